/*
 * Finds the recycler view by id in the dialog's layout and assigns it onto SelectWorkspaceDialog,
 * then sets that field back to null on unbind. No click handlers are bound here. unbind may run
 * only once; a second call throws IllegalStateException.
 */
package com.zallano.ui.fragments.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class SelectWorkspaceDialog_ViewBinding implements Unbinder {
    public SelectWorkspaceDialog target;

    public SelectWorkspaceDialog_ViewBinding(SelectWorkspaceDialog target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is set to null before the field is cleared, so a repeated call fails on the
        // null check.
        SelectWorkspaceDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
