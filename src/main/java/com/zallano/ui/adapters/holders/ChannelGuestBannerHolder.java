/*
 * Holds the icon view of a channel guest banner row and sends clicks on that icon, not on the
 * whole row, to the given listener through an IntentLaunchClickListener.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zallano.R;

import app.ui.click.IntentLaunchClickListener;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class ChannelGuestBannerHolder extends BaseViewHolder {

  public static final int DEFAULT_MODE;

  @BindView(R.id.icon)
  public View mIconView;

  static {
    DEFAULT_MODE = 0;
  }

  public ChannelGuestBannerHolder(ViewGroup parent, OnItemClickListener listener) {
    // No listener goes to the superclass here; only the icon gets a click handler below.
    super(R.layout.list_item_channel_guest_banner, parent);

    // mIconView must already be bound by the superclass constructor, or this line throws a
    // NullPointerException; the 1 is passed to IntentLaunchClickListener unchanged.
    mIconView.setOnClickListener(new IntentLaunchClickListener(this, listener, 1));
  }
}
