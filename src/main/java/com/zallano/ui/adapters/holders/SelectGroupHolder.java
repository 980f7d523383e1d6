/*
 * Holds the name and double avatar of one list row. The constructor passes the group selection
 * layout and click listener to the base holder, which must bind both fields before the avatar
 * receives its Glide request manager.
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

public class SelectGroupHolder extends BaseViewHolder {

    @BindView(R.id.name) public TextView mNameView;
    @BindView(R.id.avatar) public DoubleAvatarView mDoubleAvatarView;

    public SelectGroupHolder(ViewGroup parent,
                             RequestManager glide,
                             OnItemClickListener onClickListener) {
        super(R.layout.list_item_select_group_conversation, parent, onClickListener);
        mDoubleAvatarView.setGlide(glide);
    }
}
