/*
 * Holds the views of one recent-conversation row: a double avatar, a name, a description and an
 * archived label, which outside code fills. The constructor passes the layout and click listener
 * to the base holder, then hands the avatar the Glide request manager it is to load images with.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.avatar.DoubleAvatarView;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class RecentConversationHolder extends BaseViewHolder {

    @BindView(R.id.avatar) public DoubleAvatarView mAvatarView;
    @BindView(R.id.name) public TextView mNameView;
    @BindView(R.id.description) public TextView mDescriptionView;
    @BindView(R.id.archived) public TextView mArchivedView;

    public RecentConversationHolder(ViewGroup parent,
                                    RequestManager glide,
                                    OnItemClickListener onClickListener) {
        super(R.layout.list_item_recent_conversation, parent, onClickListener);
        mAvatarView.setGlide(glide);
    }
}
