/*
 * Hides a TextInputLayout's error as soon as its text starts to change, by switching error display
 * off before each edit.
 */
package com.zallano.ui

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

class TextInputLayoutErrorDisableTextWatcher(val textInputLayout: TextInputLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // This runs on every change, including deletions and pastes, so any shown error disappears
        // on the first edit.
        textInputLayout.isErrorEnabled = false
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }
}
