/*
 * Holds the avatar, name and description views of a group row and gives the avatar the Glide
 * RequestManager it loads with.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.SmartListTextView;
import com.zallano.ui.widgets.avatar.AvatarView;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class GroupHolder extends BaseViewHolder {

  @BindView(R.id.avatar) public AvatarView avatar;
  @BindView(R.id.name) public TextView name;
  /**
   * Typed as SmartListTextView, so the layout must supply that widget under R.id.description, not
   * a plain TextView.
   */
  @BindView(R.id.description) public SmartListTextView description;

  public GroupHolder(ViewGroup parent, RequestManager glide, OnItemClickListener listener) {
    super(R.layout.list_item_group, parent, listener);

    // Needs avatar already bound by the superclass constructor, or this throws a
    // NullPointerException.
    avatar.setGlide(glide);
  }
}
