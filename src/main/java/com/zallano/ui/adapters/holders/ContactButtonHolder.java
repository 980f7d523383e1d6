/*
 * Holds the icon, title and description views of a contact button row, with the icon image fixed
 * at construction from a drawable resource id.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zallano.R;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class ContactButtonHolder extends BaseViewHolder {

  @BindView(R.id.icon) public ImageView mIconView;
  @BindView(R.id.title) public TextView mTitleView;
  @BindView(R.id.description) public TextView mDescriptionView;

  public ContactButtonHolder(ViewGroup parent, int iconRes, OnItemClickListener listener) {
    super(R.layout.list_item_contact_button, parent, listener);

    // The icon is set only here, so it stays the iconRes chosen by the code that creates the
    // holder; mIconView must already be bound by the superclass constructor.
    mIconView.setImageResource(iconRes);
  }
}
