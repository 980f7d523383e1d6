/*
 * Binds the toolbar, chip input, divider, chip list and the Skip and Next buttons of an
 * InviteToTeamFragment from a root view, and nulls them on unbind. The fragment passes the chip
 * view, divider and list to its ChipsController, so these fields must be set before that happens.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zallano.R;
import com.zallano.ui.widgets.chips.ContactChipsView;

import butterknife.internal.Utils;

public class InviteToTeamFragment_ViewBinding implements Unbinder {
  public InviteToTeamFragment target;

  public InviteToTeamFragment_ViewBinding(InviteToTeamFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mChipView = Utils.findRequiredViewAsType(source, R.id.chip_view, "field 'mChipView'", ContactChipsView.class);
    // The divider is fetched as a plain View, so no class check applies to it.
    target.mChipDividerView = Utils.findRequiredView(source, R.id.chip_divider, "field 'mChipDividerView'");
    target.mChipRecyclerView = Utils.findRequiredViewAsType(source, R.id.chip_recycler, "field 'mChipRecyclerView'", RecyclerView.class);
    target.mSkipButton = Utils.findRequiredViewAsType(source, R.id.skip_button, "field 'mSkipButton'", Button.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'mNextButton'", Button.class);
  }

  @Override
  public void unbind() {
    InviteToTeamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, since target is already null.
    this.target = null;

    target.mToolbar = null;
    target.mChipView = null;
    target.mChipDividerView = null;
    target.mChipRecyclerView = null;
    target.mSkipButton = null;
    target.mNextButton = null;
  }
}
