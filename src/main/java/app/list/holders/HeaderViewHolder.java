/*
 * Section header row with one title view. The view is looked up after inflation and the row has no
 * listeners.
 */
package app.list.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import com.zallano.R;

public final class HeaderViewHolder extends BaseViewHolder {

    public TextView titleView;

    public HeaderViewHolder(ViewGroup parent) {
        super(R.layout.list_item_header, parent);
        titleView = itemView.findViewById(R.id.title);
    }
}
