/*
 * Binds the text field of a SimpleTextDialogHolder by id and type from the row view, and clears it
 * on unbind. A missing or mistyped view fails at construction, and a second unbind throws instead
 * of clearing again.
 */
package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class SimpleTextDialogHolder_ViewBinding implements Unbinder {
    public SimpleTextDialogHolder target;

    public SimpleTextDialogHolder_ViewBinding(SimpleTextDialogHolder target, View source) {
        this.target = target;

        target.mTextView = Utils.castView(Utils.findRequiredView(source, R.id.text, "field 'mTextView'"), R.id.text, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SimpleTextDialogHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
    }
}
