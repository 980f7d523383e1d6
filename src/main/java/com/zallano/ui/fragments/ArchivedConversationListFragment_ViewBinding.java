/*
 * Extends the base conversation-list binding with the archive screen's toolbar. The subclass keeps
 * its own target2 reference, so its one-shot guard works apart from the base class's target.
 */
package com.zallano.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.zallano.R;

public class ArchivedConversationListFragment_ViewBinding extends AbsConversationListFragment_ViewBinding {
  public ArchivedConversationListFragment target2;

  public ArchivedConversationListFragment_ViewBinding(ArchivedConversationListFragment target, View source) {
    super(target, source);
    this.target2 = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ArchivedConversationListFragment target = this.target2;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The toolbar is cleared before super.unbind clears the shared views, and a second call throws
    // on this guard before reaching the base.
    this.target2 = null;

    target.mToolbar = null;

    super.unbind();
  }
}
