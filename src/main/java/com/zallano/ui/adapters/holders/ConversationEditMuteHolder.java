/*
 * Holds the title, subtitle and switch of a conversation mute row and makes the whole row
 * clickable through a ClickDispatcher.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.zallano.R;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import app.list.holders.ClickDispatcher;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class ConversationEditMuteHolder extends BaseViewHolder {

  @BindView(R.id.title) public TextView mTitle;
  @BindView(R.id.subtitle) public TextView mSubTitle;
  @BindView(R.id.switch_compat) public SwitchCompat mSwitchCompat;

  /**
   * Kept on the holder instead of being handed to the superclass; it is public, so code that holds
   * this holder can reach it.
   */
  public OnItemClickListener listener;

  public ConversationEditMuteHolder(ViewGroup parent, OnItemClickListener listener) {
    super(R.layout.list_item_conversation_mute, parent);

    this.listener = listener;
    // The listener field is assigned before the dispatcher is created; the 0 is passed to
    // ClickDispatcher unchanged.
    itemView.setOnClickListener(new ClickDispatcher(this, 0));
  }
}
