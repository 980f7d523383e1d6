/*
 * Builds the banner row at the head of a list, with two buttons and a close control. At
 * construction each one is wired to one of the three item click listeners the caller passes in.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.zallano.R;

import app.ui.click.ReferenceButtonClickListener;
import app.ui.click.IntentLaunchClickListener;
import app.ui.click.JoinChannelClickListener;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class PeopleListBannerHolder extends BaseViewHolder {

    public static final int DEFAULT_TYPE = 0;

    @BindView(R.id.button_primary) public Button mPrimaryButton;
    @BindView(R.id.button_secondary) public Button mSecondaryButton;
    @BindView(R.id.close) public View mCloseView;

    public PeopleListBannerHolder(ViewGroup parent,
                                  OnItemClickListener joinChannelListener,
                                  OnItemClickListener channelsListener,
                                  OnItemClickListener closeBanner) {
        super(R.layout.list_item_people_banner, parent);
        // The button fields are used right after super returns, so the base constructor must
        // already have inflated the layout and bound them; otherwise these calls would hit null
        // fields.
        mPrimaryButton.setOnClickListener(new IntentLaunchClickListener(this, joinChannelListener, 2));
        mSecondaryButton.setOnClickListener(new JoinChannelClickListener(this, channelsListener, 2));
        mCloseView.setOnClickListener(new ReferenceButtonClickListener(this, closeBanner, 1));
    }
}
