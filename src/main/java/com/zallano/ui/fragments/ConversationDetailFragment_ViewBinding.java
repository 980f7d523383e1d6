/*
 * Binds a ConversationDetailFragment's recycler, toolbar, progress bar and empty view to its
 * fields, in the style of ButterKnife. The constructor looks up each view by id in the source
 * view, casts it to the field's type and assigns it. unbind clears all four fields and the target
 * reference.
 */
package com.zallano.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.AvatarToolbar;
import com.zallano.ui.widgets.ConversationEmptyView;

public class ConversationDetailFragment_ViewBinding implements Unbinder
{
    public ConversationDetailFragment target;

    public ConversationDetailFragment_ViewBinding(ConversationDetailFragment target, View source)
    {
        this.target = target;
        // findRequiredView throws if the id is missing from the layout, and castView throws if the
        // view is not of the expected class, so a layout mismatch fails at bind time.
        target.mRecyclerView = Utils.castView(
                Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"),
                R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolbar = Utils.castView(
                Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"),
                R.id.toolbar, "field 'mToolbar'", AvatarToolbar.class);
        target.mProgressBar = Utils.castView(
                Utils.findRequiredView(source, R.id.progress, "field 'mProgressBar'"),
                R.id.progress, "field 'mProgressBar'", ProgressBar.class);
        target.mEmptyView = Utils.castView(
                Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'"),
                R.id.empty, "field 'mEmptyView'", ConversationEmptyView.class);
    }

    @Override
    public void unbind()
    {
        ConversationDetailFragment target = this.target;
        // Because target is cleared below, a second unbind call reaches this check and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mToolbar = null;
        target.mProgressBar = null;
        target.mEmptyView = null;
    }
}
