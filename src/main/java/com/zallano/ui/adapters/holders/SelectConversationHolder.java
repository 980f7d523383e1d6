/*
 * Holds the name label and avatar of one list row. Construction hands the layout and click
 * listener to the base holder, then gives the avatar the Glide request manager it loads its images
 * with.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class SelectConversationHolder extends BaseViewHolder {

    @BindView(R.id.name) public TextView mNameView;
    @BindView(R.id.avatar) public AvatarView mAvatarView;

    public SelectConversationHolder(ViewGroup parent,
                                    RequestManager glide,
                                    OnItemClickListener onClickListener) {
        super(R.layout.list_item_select_conversation, parent, onClickListener);
        mAvatarView.setGlide(glide);
    }
}
