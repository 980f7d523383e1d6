/*
 * Holds the title and subtitle views of a conversation title row; the layout, parent and click
 * listener all go to the superclass, and this class adds no behavior.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zallano.R;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class ConversationEditTitleHolder extends BaseViewHolder {

  @BindView(R.id.title) public TextView mTitle;
  @BindView(R.id.subtitle) public TextView mSubTitle;

  public ConversationEditTitleHolder(ViewGroup parent, OnItemClickListener listener) {
    super(R.layout.list_item_conversation_title, parent, listener);
  }
}
