/*
 * Empty state for a conversation. The constructor inflates its layout into the view itself, and
 * onFinishInflate then binds the avatar, title and tooltip children into the public fields.
 * setGlide hands the image loader on to the avatar view, so it must run after binding.
 */
package com.zallano.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.avatar.MultipleAvatarView;

public class ConversationEmptyView extends LinearLayout {
    public static final int DEFAULT_TOOLTIP_MODE = 0;

    @BindView(R.id.avatar)
    public MultipleAvatarView mAvatarView;

    @BindView(R.id.title)
    public TextView mTitleView;

    @BindView(R.id.tooltip)
    public TextView mTooltipTextView;

    public CharSequence emptyText;
    public int emptyFlags;

    public ConversationEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_conversation_empty, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);

        mTooltipTextView.setOnClickListener(v -> {

        });
    }

    /**
     * Needs mAvatarView bound first; before onFinishInflate the field is still null.
     */
    public void setGlide(RequestManager glide) {
        mAvatarView.setGlide(glide);
    }

}
