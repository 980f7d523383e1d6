package app.list.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zallano.R;

/**
 * NavigationHeaderViewHolder
 * wrapper for navigation header item layout
 *
 * acts as view wrapper between text data and screen representation
 * allows data binding and manipulation with view bindings
 * provides data-driven presentation of views
 */
public final class NavigationHeaderViewHolder extends BaseViewHolder {

    /**
     * Unlike the other holders' view fields, this is not final and can be reassigned after
     * construction.
     */
    public TextView titleView;

    /**
     * Constructor
     * @param parent - layout parent group
     */
    public NavigationHeaderViewHolder(ViewGroup parent) {

        // No tap listener is passed, so the header is not clickable through the base holder.
        super(R.layout.list_item_navigation_header,
                parent, null, null, 12);

        titleView = itemView.findViewById(R.id.title);
    }
}
