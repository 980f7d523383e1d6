/*
 * Finds TextDialog's title, content and positive button views by id in its layout, casts them and
 * assigns them onto the dialog, then sets them back to null on unbind. No click listeners are
 * attached here, because the dialog sets the button's listener itself. unbind works only once; a
 * second call throws IllegalStateException.
 */
package com.zallano.ui.fragments.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.zallano.R;

public class TextDialog_ViewBinding implements Unbinder {
    public TextDialog target;

    public TextDialog_ViewBinding(TextDialog target, View source) {
        this.target = target;

        target.mTitleView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'", TextView.class);
        target.mContentView = Utils.castView(Utils.findRequiredView(source, R.id.text, "field 'mContentView'"), R.id.text, "field 'mContentView'", TextView.class);
        // The required lookup throws an exception naming mPositiveButton if the layout has no view
        // with this id.
        target.mPositiveButton = Utils.castView(Utils.findRequiredView(source, R.id.btn_positive, "field 'mPositiveButton'"), R.id.btn_positive, "field 'mPositiveButton'", Button.class);
    }

    @Override
    public void unbind() {
        TextDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail on the check above.
        this.target = null;

        target.mTitleView = null;
        target.mContentView = null;
        target.mPositiveButton = null;
    }
}
