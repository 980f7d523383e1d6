/*
 * Binds ImageViewerFragment's toolbar, image view and progress bar from an inflated layout,
 * throwing if any is missing or has another type, and clears them once on unbind.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.ImagePreviewView;

public class ImageViewerFragment_ViewBinding implements Unbinder {
  private ImageViewerFragment target;

  public ImageViewerFragment_ViewBinding(ImageViewerFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mImageView = Utils.castView(Utils.findRequiredView(source, R.id.image_view, "field 'mImageView'"), R.id.image_view, "field 'mImageView'", ImagePreviewView.class);
    target.mProgress = Utils.castView(Utils.findRequiredView(source, R.id.progress, "field 'mProgress'"), R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ImageViewerFragment target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mImageView = null;
    target.mProgress = null;
  }
}
