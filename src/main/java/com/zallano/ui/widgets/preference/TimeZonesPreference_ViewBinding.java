/*
 * Binds and unbinds TimeZonesPreference's three dialog views for ButterKnife.bind.
 */
package com.zallano.ui.widgets.preference;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

public class TimeZonesPreference_ViewBinding implements Unbinder {
    public TimeZonesPreference target;

    public TimeZonesPreference_ViewBinding(TimeZonesPreference target, View source) {
        this.target = target;

        // Each view is looked up in source by id and must exist; castView also checks its type and
        // fails with the field name in the message.
        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
        target.mEmptyView = Utils.castView(Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'"), R.id.empty, "field 'mEmptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        TimeZonesPreference target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Clearing the fields drops the preference's references to the dialog views.
        target.mRecyclerView = null;
        target.mProgressView = null;
        target.mEmptyView = null;
    }
}
