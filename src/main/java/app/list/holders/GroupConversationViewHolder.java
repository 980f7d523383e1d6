/*
 * Group conversation row. TextRowViewHolder supplies the title, description, information, muted
 * icon and bold handling, and this class adds a DoubleAvatarView.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.DoubleAvatarView;
import com.bumptech.glide.RequestManager;

public final class GroupConversationViewHolder extends TextRowViewHolder {
    public final DoubleAvatarView avatarView;

    /**
     * @param bold Whether title and description should be displayed in bold
     */
    public GroupConversationViewHolder(
            ViewGroup parent,
            RequestManager glide,
            OnItemClickListener clickListener,
            OnItemLongClickListener longClickListener,
            boolean bold
    ) {
        super(R.layout.list_item_conversation_group, parent, clickListener, longClickListener, bold);

        final DoubleAvatarView avatarView = itemView.findViewById(R.id.avatar);
        // The avatar view gets the Glide request manager once, here. Images are loaded through the
        // public avatarView field.
        avatarView.setGlide(glide);

        this.avatarView = avatarView;
    }
}
