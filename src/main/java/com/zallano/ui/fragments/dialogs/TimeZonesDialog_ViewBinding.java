/*
 * Binds the four view fields of TimeZonesDialog from the inflated layout, and clears them again on
 * unbind. ButterKnife's required lookups throw if an id is missing or its view has the wrong type.
 * The error message names the field.
 */
package com.zallano.ui.fragments.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class TimeZonesDialog_ViewBinding implements Unbinder
{
    public TimeZonesDialog target;


    public TimeZonesDialog_ViewBinding(TimeZonesDialog target, View source)
    {
        this.target = target;

        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressView = Utils.findRequiredView(source, R.id.progress, "field 'mProgressView'");
        target.mEmptyView = Utils.castView(Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'"), R.id.empty, "field 'mEmptyView'", TextView.class);
        target.mCancelButton = Utils.castView(Utils.findRequiredView(source, R.id.button_negative, "field 'mCancelButton'"), R.id.button_negative, "field 'mCancelButton'", Button.class);
    }


    @Override
    public void unbind()
    {
        TimeZonesDialog target = this.target;
        // Each binding can be unbound once. A second call throws because target is already null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Target is cleared before the fields, so any repeated call fails at the check above.
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
        target.mRecyclerView = null;
        target.mProgressView = null;
        target.mEmptyView = null;
        target.mCancelButton = null;
    }
}
