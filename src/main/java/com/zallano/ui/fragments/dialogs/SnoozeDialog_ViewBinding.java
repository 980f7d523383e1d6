/*
 * Binds SnoozeDialog's recycler view by id and routes the negative button's clicks to
 * onCancelClick through a debouncing listener. The button view is kept so that unbind can remove
 * its listener. unbind also sets the recycler field to null, and running it a second time throws
 * IllegalStateException.
 */
package com.zallano.ui.fragments.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallano.R;

public class SnoozeDialog_ViewBinding implements Unbinder {
    public SnoozeDialog target;

    public View viewNegative;

    public SnoozeDialog_ViewBinding(SnoozeDialog target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        // The cancel button has no field of its own; it is found only to attach the click handler.
        view = Utils.findRequiredView(source, R.id.btn_negative, "method 'onCancelClick'");
        viewNegative = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        SnoozeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        // Detaching the listener stops a late tap from calling onCancelClick on a dialog whose
        // views are released.
        viewNegative.setOnClickListener(null);
        viewNegative = null;
    }
}
