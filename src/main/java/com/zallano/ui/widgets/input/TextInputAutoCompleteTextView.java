/*
 * Autocomplete text field that gives a connecting input method the hint of the closest enclosing
 * TextInputLayout when the field has none of its own.
 */
package com.zallano.ui.widgets.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

public class TextInputAutoCompleteTextView extends MaterialAutoCompleteTextView {

    public TextInputAutoCompleteTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // Skipped when no connection was created or a hint is already set.
        if (ic != null && outAttrs.hintText == null) {
            // If we don't have a hint and an ancestor is a TextInputLayout, use its hint for the EditorInfo.
            ViewParent parent = getParent();
            // Stops at the first TextInputLayout, or at null when there is none, in which case
            // hintText stays null.
            while (parent != null && !(parent instanceof TextInputLayout)) {
                parent = parent.getParent();
            }
            if (parent instanceof TextInputLayout) {
                outAttrs.hintText = ((TextInputLayout) parent).getHint();
            }
        }
        return ic;
    }
}
