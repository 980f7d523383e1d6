/*
 * Fills the eight view fields of an InviteJoinFragment from a root view and nulls them again on
 * unbind. The fragment's setLoadingState and showInviteInfo read these fields, so they must be
 * bound before those run, and after unbind those calls would meet null views.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.MultipleAvatarView;

import butterknife.internal.Utils;

public class InviteJoinFragment_ViewBinding implements Unbinder {
  public InviteJoinFragment target;

  public InviteJoinFragment_ViewBinding(InviteJoinFragment target, View source) {
    this.target = target;

    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoView'", ImageView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.invite_title, "field 'mTitleView'", TextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.users_description, "field 'mDescriptionView'", TextView.class);
    target.mUsersAvatarView = Utils.findRequiredViewAsType(source, R.id.users_avatar, "field 'mUsersAvatarView'", MultipleAvatarView.class);
    target.mJoinButton = Utils.findRequiredViewAsType(source, R.id.join_button, "field 'mJoinButton'", Button.class);
    // mEmptyView is bound as a plain TextView, not the IllustrationEmptyView the list fragments
    // use, so the view under the empty id must be a TextView or this lookup throws.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", TextView.class);
    // The progress bar must be a ContentLoadingProgressBar, matching the fragment field's declared
    // type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    InviteJoinFragment target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogoView = null;
    target.mImageView = null;
    target.mTitleView = null;
    target.mDescriptionView = null;
    target.mUsersAvatarView = null;
    target.mJoinButton = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
  }
}
