/*
 * Holds the avatar, title and description views of a contact row and gives the avatar the Glide
 * RequestManager it will use to load images.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class ContactHolder extends BaseViewHolder {

  @BindView(R.id.photo) public AvatarView mPhotoView;
  @BindView(R.id.title) public TextView mTitleView;
  @BindView(R.id.description) public TextView mDescriptionView;

  public ContactHolder(ViewGroup parent, RequestManager glide, OnItemClickListener listener) {
    super(R.layout.list_item_contact, parent, listener);

    // Relies on the superclass constructor having bound mPhotoView; passing the caller's
    // RequestManager ties avatar loads to the lifecycle that manager follows.
    mPhotoView.setGlide(glide);
  }
}
