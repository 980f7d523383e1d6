/*
 * Adapts up to three optional lambdas to Android's TextWatcher, so a caller supplies only the
 * callbacks it needs; each override invokes its lambda when present and otherwise does nothing.
 */
package com.zallano.util

import android.text.Editable
import android.text.TextWatcher

class TextWatcherAdapter(
        private val beforeTextChanged: ((text: CharSequence?, start: Int, count: Int, after: Int) -> Unit)?,
        private val onTextChanged: ((text: CharSequence?, start: Int, before: Int, count: Int) -> Unit)?,
        private val afterTextChanged: ((editable: Editable?) -> Unit)?
) : TextWatcher {
    /**
     * The elvis to Unit keeps the expression's type Unit when the lambda is null.
     */
    override fun afterTextChanged(s: Editable?) = afterTextChanged?.invoke(s) ?: Unit
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = beforeTextChanged?.invoke(s, start, count, after) ?: Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = onTextChanged?.invoke(s, start, before, count) ?: Unit
}
