/*
 * Holds the avatar, name, description, pending, time-off and message views of a people row.
 * listener goes to the superclass, while clicks on the message icon go to a separate
 * messageListener through a ListItemClickListener. The avatar is given the caller's Glide
 * RequestManager for image loads.
 */
package com.zallano.ui.adapters.holders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

import app.ui.click.ListItemClickListener;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class PeopleHolder extends BaseViewHolder {

  public static final int DEFAULT_MODE;

  @BindView(R.id.avatar)
  public AvatarView mAvatar;

  @BindView(R.id.name)
  public TextView mName;

  @BindView(R.id.description)
  public TextView mDescription;

  @BindView(R.id.pending)
  public TextView mPending;

  @BindView(R.id.time_off)
  public TextView mTimeOffView;

  @BindView(R.id.message)
  public ImageView mSendMessage;

  static {
    DEFAULT_MODE = 0;
  }

  public PeopleHolder(
      ViewGroup parent,
      RequestManager glide,
      OnItemClickListener listener,
      OnItemClickListener messageListener) {
    super(R.layout.list_item_people, parent, listener);

    // Needs the superclass constructor to have bound mAvatar, or this throws a
    // NullPointerException.
    mAvatar.setGlide(glide);

    // A null messageListener leaves the message icon without a click handler; the 2 is passed to
    // ListItemClickListener unchanged.
    if (messageListener != null) {
      mSendMessage.setOnClickListener(new ListItemClickListener(this, messageListener, 2));
    }
  }
}
