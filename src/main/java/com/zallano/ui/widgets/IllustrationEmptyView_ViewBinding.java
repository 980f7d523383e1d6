/*
 * Connects an IllustrationEmptyView to its child views by id and later releases them. The
 * illustration, title and body are required and throw if missing. The two buttons come from a
 * plain findViewById instead, so a layout without them leaves those fields null.
 */
package com.zallano.ui.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class IllustrationEmptyView_ViewBinding implements Unbinder {
  public IllustrationEmptyView target;

  public IllustrationEmptyView_ViewBinding(IllustrationEmptyView target, View source) {
    this.target = target;

    target.mIllustrationView = Utils.castView(Utils.findRequiredView(source, R.id.illustration, "field 'mIllustrationView'"), R.id.illustration, "field 'mIllustrationView'", ImageView.class);
    target.mTitleTextView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitleTextView'"), R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mBodyTextView = Utils.castView(Utils.findRequiredView(source, R.id.body, "field 'mBodyTextView'"), R.id.body, "field 'mBodyTextView'", TextView.class);
    // castView lets a null lookup through, which is why the widget's setTextOrHide checks for null
    // views.
    target.mPrimaryButton = Utils.castView(source.findViewById(R.id.primary_button), R.id.primary_button, "field 'mPrimaryButton'", Button.class);
    target.mSecondaryButton = Utils.castView(source.findViewById(R.id.secondary_button), R.id.secondary_button, "field 'mSecondaryButton'", Button.class);
  }

  @Override
  public void unbind() {
    IllustrationEmptyView target = this.target;
    // Because target is dropped on the first call, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIllustrationView = null;
    target.mTitleTextView = null;
    target.mBodyTextView = null;
    target.mPrimaryButton = null;
    target.mSecondaryButton = null;
  }
}
