/*
 * Assigns and clears the single icon field of a ChannelGuestBannerHolder.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class ChannelGuestBannerHolder_ViewBinding implements Unbinder {
  public ChannelGuestBannerHolder target;

  public ChannelGuestBannerHolder_ViewBinding(
      ChannelGuestBannerHolder target,
      View source
  ) {
    this.target = target;

    // The field is a plain View, so no cast is needed, but a missing R.id.icon still fails the
    // lookup.
    target.mIconView = Utils.findRequiredView(source, R.id.icon, "field 'mIconView'");
  }

  @Override
  public void unbind() {
    ChannelGuestBannerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes a repeated unbind() throw instead of running twice.
    this.target = null;

    target.mIconView = null;
  }
}
