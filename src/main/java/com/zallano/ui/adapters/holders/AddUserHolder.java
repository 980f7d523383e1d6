/*
 * Holds the icon and title views of one add-users row, which AddUserHolder_ViewBinding fills in
 * and later clears.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zallano.R;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class AddUserHolder extends BaseViewHolder {

  @BindView(R.id.icon)
  public ImageView mIcon;

  @BindView(R.id.title)
  public TextView mTitle;

  /**
   * Hands the row layout, parent and click listener to the superclass; this class adds no setup of
   * its own.
   */
  public AddUserHolder(ViewGroup parent, OnItemClickListener listener) {
    super(R.layout.list_item_add_users, parent, listener);
  }
}
