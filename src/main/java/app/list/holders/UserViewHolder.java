package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.ui.common.UserSelection;
import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;
import com.bumptech.glide.RequestManager;

/**
 * UserViewHolder
 * wrapper for user list item layout
 * <p>
 * acts as view wrapper between user data and screen representation
 * allows data binding and manipulation with view bindings
 * provides data-driven presentation of views
 * <p>
 * sets up on-click, long-click listeners and tuning views
 */
public final class UserViewHolder extends InflatingViewHolder {

    public final AvatarView avatarView;
    public final TextView nameView;
    public final TextView descriptionView;
    public final TextView pendingView;
    public final TextView timeOffView;

    /**
     * Constructor
     * @param parent - layout parent group
     * @param glide - for avatar loading
     * @param onClickListener - on item tap listener ref
     * @param onLongClickListener - long tap listener, replaced by null when flag 8 is set in mask
     * @param onSelectionListener - list item selection handler, replaced by null when flag 0x10 is set in mask
     * @param targetId - not used
     * @param mask - flags of arguments to replace with defaults
     */
    public UserViewHolder(
            ViewGroup parent, RequestManager glide,
            OnItemClickListener onClickListener,
            OnItemLongClickListener onLongClickListener,
            UserSelection onSelectionListener,
            long targetId, int mask) {

        // Bit 8 of mask drops the long-tap listener and bit 0x10 drops the selection listener
        // before they reach the base holder. Other bits are not checked here.
        super(R.layout.list_item_users, parent,
                onClickListener, (mask & 8) != 0 ? null : onLongClickListener,
                (mask & 0x10) != 0 ? null : onSelectionListener);

        // set up view bindings
        // and add listeners

        avatarView = itemView.findViewById(R.id.avatar);

        // The layout must contain R.id.avatar; there is no null check.
        avatarView.setGlide(glide);
        nameView = itemView.findViewById(R.id.tv_name);
        descriptionView = itemView.findViewById(R.id.description);
        pendingView = itemView.findViewById(R.id.pending);
        timeOffView = itemView.findViewById(R.id.time_off);
    }

    /**
     * Fills list item with contact object data
     */
    public final void bind(
            long id, CharSequence name, CharSequence title, Avatar avatar,
            boolean pending, long myId, CharSequence timeOff) {

        // A null avatar leaves the currently shown avatar unchanged.
        if (avatar != null) {
            avatarView.setAvatar(avatar);
        }

        View pendingView = this.pendingView;
        pendingView.setVisibility(pending ? View.VISIBLE : View.GONE);

        timeOffView.setText(timeOff);

        View timeOffView = this.timeOffView;
        // Time-off text shows only when it is non-null; an empty string still shows.
        timeOffView.setVisibility(timeOff != null ? View.VISIBLE : View.GONE);

        descriptionView.setText(title);
        TextView nameView = this.nameView;
        CharSequence charSequence = name;
        // The current user's own row shows the current_user_name string instead of the given name.
        if (id == myId) {
            String string = nameView.getContext().getString(R.string.current_user_name);
            charSequence = string;
        }
        nameView.setText(charSequence);
        nameView.requestLayout();
    }

    /**
     * Constructor without long tap and selection listeners
     * @param parent - layout parent group
     * @param glide - for avatar loading
     * @param clickListener - on item tap listener ref
     */
    public UserViewHolder(ViewGroup parent, RequestManager glide, OnItemClickListener clickListener) {
        // 56 is 0x38, which sets bits 8 and 0x10 (and 0x20), so both the long-tap and the
        // selection listener become null.
        this(parent, glide, clickListener, null, null, 0L, 56);
    }

    /**
     * Constructor
     * @param parent - layout parent group
     * @param glide - for avatar loading
     * @param clickListener - on item tap listener ref
     * @param onLongClickListener - long tap listener
     * @param onSelectionListener - list item selection handler
     */
    public UserViewHolder(
            ViewGroup parent, RequestManager glide, OnItemClickListener clickListener,
            OnItemLongClickListener onLongClickListener, UserSelection onSelectionListener) {
        // 32 is 0x20, which sets neither bit 8 nor bit 0x10, so both given listeners are kept.
        this(parent, glide, clickListener, onLongClickListener, onSelectionListener, 0L, 32);
    }
}
