/*
 * Binds the single toolbar of the empty-workspace layout into NoWorkspacesFragment.mToolbar and
 * clears it on unbind. A layout without R.id.toolbar, or with a non-Toolbar under that id, makes
 * the constructor throw.
 */
package com.zallano.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.zallano.R;

public class NoWorkspacesFragment_ViewBinding implements Unbinder {
    public NoWorkspacesFragment fragment;

    public NoWorkspacesFragment_ViewBinding(NoWorkspacesFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mToolbar = Utils.findRequiredViewAsType(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        NoWorkspacesFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field so the guard above rejects any repeat call.
        this.fragment = null;

        fragment.mToolbar = null;
    }
}
