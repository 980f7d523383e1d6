/*
 * Holds the icon and name views of a multi-select row; the layout, parent and click listener go to
 * the superclass, which is all the construction this class does.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zallano.R;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class MultiSelectableHolder extends BaseViewHolder {

  @BindView(R.id.icon) public ImageView mIconView;
  @BindView(R.id.name) public TextView mNameView;

  public MultiSelectableHolder(ViewGroup parent, OnItemClickListener listener) {
    super(R.layout.list_item_multi_selectable, parent, listener);
  }
}
