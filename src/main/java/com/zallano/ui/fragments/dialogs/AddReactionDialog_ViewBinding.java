/*
 * Binds AddReactionDialog's views: the constructor stores the recycler in the dialog's
 * mRecyclerView and makes btn_negative dismiss the dialog, and unbind undoes both.
 */
package com.zallano.ui.fragments.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zallano.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddReactionDialog_ViewBinding implements Unbinder {
  public AddReactionDialog target;

  public View negativeButton;

  public AddReactionDialog_ViewBinding(final AddReactionDialog target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_negative, "method 'onCancelClick'");
    negativeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    AddReactionDialog target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // The listener is removed so the button keeps no reference to the dialog after unbinding.
    negativeButton.setOnClickListener(null);
    negativeButton = null;
  }
}
