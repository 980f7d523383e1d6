/*
 * Holds a banner row with primary, secondary and close controls. Each control gets its own
 * listener, wrapped in a BannerClickListener together with the index 0, 1 or 2.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.zallano.R;

import listeners.BannerClickListener;

public class OldPeopleListBannerHolder extends BaseViewHolder {
	public static final int VIEW_TYPE = 0;

	@BindView(R.id.button_primary) public Button mPrimaryButton;
	@BindView(R.id.button_secondary) public Button mSecondaryButton;
	@BindView(R.id.close) public View   mCloseView;

	public OldPeopleListBannerHolder(ViewGroup parent, OnItemClickListener primaryButtonListener,
			OnItemClickListener secondaryButtonListener, OnItemClickListener closeListener) {
		super(R.layout.list_item_people_banner_old, parent);

		// The bound view fields must already be set by the base constructor at this point, or
		// these calls would throw NullPointerException.
		mPrimaryButton.setOnClickListener(
				new BannerClickListener(this, primaryButtonListener, 0));
		mSecondaryButton.setOnClickListener(
				new BannerClickListener(this, secondaryButtonListener, 1));
		mCloseView.setOnClickListener(
				new BannerClickListener(this, closeListener, 2));
	}
}
