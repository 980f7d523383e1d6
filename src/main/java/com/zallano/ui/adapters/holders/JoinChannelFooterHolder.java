/*
 * Holds the single text view of the join-channel footer row; no click listener is passed to the
 * superclass, so this class gives the footer no item click handling.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zallano.R;

import com.zallano.ui.adapters.holders.BaseViewHolder;

public class JoinChannelFooterHolder extends BaseViewHolder {

  @BindView(R.id.text)
  public TextView mTextView;

  public JoinChannelFooterHolder(ViewGroup parent) {
    super(R.layout.list_item_join_channel_footer, parent);
  }
}
