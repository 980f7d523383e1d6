/*
 * Holds the name, icon, description and create/join button views of a join-channel row, and sends
 * clicks on the button alone to the listener through a JoinChannelClickListener.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zallano.R;

import app.ui.click.JoinChannelClickListener;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class JoinChannelHolder extends BaseViewHolder {

  public static final int DEFAULT_MODE;

  @BindView(R.id.name) public TextView mNameView;
  @BindView(R.id.icon) public ImageView mIconView;
  @BindView(R.id.description) public TextView mDescriptionView;
  @BindView(R.id.create_join_button) public TextView mCreateJoinButton;

  static {
    DEFAULT_MODE = 0;
  }

  public JoinChannelHolder(ViewGroup parent, OnItemClickListener listener) {
    // The listener is not given to the superclass, so it is wired only to the button below.
    super(R.layout.list_item_join_channel, parent);

    // With a null listener the button gets no click handler; the 1 is passed to
    // JoinChannelClickListener unchanged.
    if (listener != null) {
      mCreateJoinButton.setOnClickListener(new JoinChannelClickListener(this, listener, 1));
    }
  }
}
