package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallano.R;
import com.bumptech.glide.RequestManager;

/**
 * NavigationItemViewHolder
 * wrapper for navigation item layout
 *
 * acts as view wrapper between text data and screen representation
 * allows data binding and manipulation with view bindings
 * provides data-driven presentation of views
 *
 * sets up on-click listeners and tuning views
 */
public final class NavigationItemViewHolder extends BaseViewHolder {

    public final RequestManager glide;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView unreadView;

    /**
     * The caller chooses the layout, so each field below is null when that layout lacks the
     * matching id.
     */
    public NavigationItemViewHolder(
            int layoutResId, ViewGroup parent, RequestManager glide, OnItemClickListener onClickListener){

        super(layoutResId, parent, onClickListener, null);

        // The image loader is kept on the holder rather than handed to a view in the constructor.
        this.glide = glide;

        // set up view bindings

        iconView = itemView.findViewById(R.id.icon);
        titleView = itemView.findViewById(R.id.title);
        subtitleView = itemView.findViewById(R.id.subtitle);
        unreadView = itemView.findViewById(R.id.unread);
    }
}
