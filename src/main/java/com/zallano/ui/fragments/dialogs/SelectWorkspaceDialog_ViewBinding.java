package com.zallano.ui.fragments.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import app.click.c_2;

import com.zallano.R;

/**
 * Binds the workspace list view. A second unbind call throws.
 */
public class SelectWorkspaceDialog_ViewBinding implements Unbinder {
    public SelectWorkspaceDialog target;

    public SelectWorkspaceDialog_ViewBinding(SelectWorkspaceDialog target, View source) {
        this.target = target;

        target.mRecyclerView = c_2.a(c_2.b(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectWorkspaceDialog target = this.target;
        // target is cleared first, so unbind works only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
