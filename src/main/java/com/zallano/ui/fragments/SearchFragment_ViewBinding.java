package com.zallano.ui.fragments;

import android.view.View;

import butterknife.internal.Utils;

import com.zallano.R;
import com.zallano.ui.widgets.IllustrationEmptyView;

/**
 * Extends the tab-fragment binding: the superclass constructor binds its own views first, then
 * this class adds the required empty view, typed as IllustrationEmptyView.
 */
public class SearchFragment_ViewBinding extends AbsTabFragment_ViewBinding {
    public SearchFragment target;

    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", IllustrationEmptyView.class);
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // This null check runs before super.unbind, so a second call throws here; the empty view
        // is cleared before the superclass clears its fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyView = null;

        super.unbind();
    }
}
