/*
 * Binds the channel-detail screen's toolbar, list, action button, banner container, banner button
 * and text, progress bar and empty view from the inflated layout into the fragment's fields. Each
 * lookup is a required one, so a missing id makes construction fail. unbind nulls the same eight
 * fields and can run only once.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zallano.R;
import com.zallano.ui.widgets.IllustrationEmptyView;

public class ChannelDetailFragment_ViewBinding implements Unbinder {
  public ChannelDetailFragment target;

  public ChannelDetailFragment_ViewBinding(ChannelDetailFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    // The banner container is looked up without a type check, so any view class may back this id;
    // the banner's button and text view are checked against Button and TextView.
    target.mBannerContainer = Utils.findRequiredView(source, R.id.banner_container, "field 'mBannerContainer'");
    target.mBannerButton = Utils.findRequiredViewAsType(source, R.id.banner_button, "field 'mBannerButton'", Button.class);
    target.mBannerTextView = Utils.findRequiredViewAsType(source, R.id.banner_text, "field 'mBannerTextView'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    // The empty view must be an IllustrationEmptyView, not just any view with this id.
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", IllustrationEmptyView.class);
  }

  @Override
  public void unbind() {
    ChannelDetailFragment target = this.target;
    // target is nulled just below, so a repeated unbind throws here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mFab = null;
    target.mBannerContainer = null;
    target.mBannerButton = null;
    target.mBannerTextView = null;
    target.mProgress = null;
    target.mEmpty = null;
  }
}
