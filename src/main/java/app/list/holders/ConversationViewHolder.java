/*
 * Conversation row holder: TextRowViewHolder inflates list_item_conversation with the click,
 * long-click and flag arguments. This class adds the avatar view, which is given the Glide request
 * manager before it is stored so it can load images when bound.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

public final class ConversationViewHolder extends TextRowViewHolder {

    public final AvatarView avatarView;

    public ConversationViewHolder(ViewGroup viewGroup, RequestManager glide, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener, boolean flag) {
        super(R.layout.list_item_conversation, viewGroup, itemClickListener, itemLongClickListener, flag);
        AvatarView avatarView = (AvatarView) this.itemView.findViewById(R.id.avatar);
        avatarView.setGlide(glide);
        this.avatarView = avatarView;
    }
}
