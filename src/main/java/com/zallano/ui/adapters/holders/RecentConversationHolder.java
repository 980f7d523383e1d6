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

    @BindView public DoubleAvatarView mAvatarView;
    @BindView public TextView mNameView;
    @BindView public TextView mDescriptionView;
    @BindView public TextView mArchivedView;

    public RecentConversationHolder(ViewGroup parent,
                                    RequestManager glide,
                                    OnItemClickListener onClickListener) {
        super(R.layout.list_item_recent_conversation, parent, onClickListener);
        // Glide is handed to the avatar once per holder, not on every bind, and the view must
        // already be bound by super.
        mAvatarView.setGlide(glide);
    }
}
