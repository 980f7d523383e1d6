/*
 * Binds AbstractChipsView's edit text and search view from the given source view by resource id,
 * and unbind later sets both fields to null. findRequiredView and castView are given a field
 * description for use when a view is missing or has the wrong type.
 */
package com.zallano.ui.widgets.chips.core;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallano.R;

@SuppressWarnings("ALL")
public class AbstractChipsView_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); a second call to unbind() throws.
     */
    public AbstractChipsView target;

    @SuppressWarnings("UnusedParameters")
    public AbstractChipsView_ViewBinding(AbstractChipsView target, View source) {
        this.target = target;

        View view;
        // Each assignment both finds the view by id and checks that it has the expected type.
        target.mEditText = Utils.castView(view = Utils.findRequiredView(source, R.id.chips_edit_text, "field 'mEditText'"), R.id.chips_edit_text, "field 'mEditText'", EditText.class);
        target.mSearchView = Utils.castView(view = Utils.findRequiredView(source, R.id.chips_search_view, "field 'mSearchView'"), R.id.chips_search_view, "field 'mSearchView'", ChipSearchView.class);
    }

    @Override
    public void unbind() {
        AbstractChipsView target = this.target;
        // Reading target into a local and nulling the field first makes a second unbind fail at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.mSearchView = null;
    }
}
