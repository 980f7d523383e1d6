package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;
import com.bumptech.glide.RequestManager;

/**
 * WorkspaceItemViewHolder
 * wrapper for navigation workspace item layout
 * <p>
 * acts as view wrapper between workspace data and screen representation
 * allows data binding and manipulation with view bindings
 * provides data-driven presentation of views
 * <p>
 * sets up on-click listeners and tuning views
 */
public final class WorkspaceItemViewHolder extends BaseViewHolder {

    public final AvatarView avatarView;
    public final TextView unreadView;

    public final TextView titleView;

    public WorkspaceItemViewHolder(
            ViewGroup parent, RequestManager glide,
            OnItemClickListener onClickListener) {

        // Only a tap listener is registered; the long-tap slot is null.
        super(R.layout.list_item_navigation_item_workspace, parent, onClickListener, null, 8);

        // set up view bindings

        AvatarView avatarView = itemView.findViewById(R.id.avatar);
        // The layout must contain R.id.avatar, since the loader is set before the field is
        // assigned and there is no null check.
        avatarView.setGlide(glide);

        this.avatarView = avatarView;
        titleView = itemView.findViewById(R.id.title);
        unreadView = itemView.findViewById(R.id.unread);
    }
}
