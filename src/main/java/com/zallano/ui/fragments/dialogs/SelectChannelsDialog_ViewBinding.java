/*
 * Wires SelectChannelsDialog's title view, recycler view and two buttons to the views of its
 * inflated layout by id. The negative and positive buttons call onNegative and onPositive through
 * debouncing click listeners. The button views are kept so that unbind can remove those listeners.
 * unbind sets the target's view fields to null and works only once; a second call throws
 * IllegalStateException.
 */
package com.zallano.ui.fragments.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallano.R;

public class SelectChannelsDialog_ViewBinding implements Unbinder {
    public SelectChannelsDialog target;

    public View viewNegative;
    public View viewPositive;

    public SelectChannelsDialog_ViewBinding(SelectChannelsDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the id is missing from
        // the layout.
        target.mTvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'"), R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        // Neither button has a field on the dialog; each is found only so its click handler can be
        // attached and later removed.
        view = Utils.findRequiredView(source, R.id.btn_negative, "method 'onNegative'");
        viewNegative = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegative();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_positive, "method 'onPositive'");
        viewPositive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositive();
            }
        });
    }

    @Override
    public void unbind() {
        SelectChannelsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRecyclerView = null;

        // The listeners are removed before the references are dropped, so a late click cannot
        // reach the dialog after its views are gone.
        viewNegative.setOnClickListener(null);
        viewNegative = null;
        viewPositive.setOnClickListener(null);
        viewPositive = null;
    }
}
