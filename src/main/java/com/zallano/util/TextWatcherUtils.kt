/*
 * Builds TextWatcherAdapter instances from optional lambdas and, through EditText extensions,
 * registers them on a field in one call. Every entry point ends in the three-argument top-level
 * createTextWatcher.
 */
package com.zallano.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * The watcher is not returned, so the caller cannot later pass it to removeTextChangedListener;
 * each call adds another watcher alongside earlier ones.
 */
fun EditText.addTextWatcher(
        beforeTextChanged: ((text: CharSequence?, start: Int, count: Int, after: Int) -> Unit)? = null,
        onTextChanged: ((text: CharSequence?, start: Int, before: Int, count: Int) -> Unit)? = null,
        afterTextChanged: ((editable: Editable?) -> Unit)? = null
) = addTextChangedListener(createTextWatcher(beforeTextChanged, onTextChanged, afterTextChanged))

/**
 * Shorthand for when only the text after each change matters.
 */
fun EditText.addAfterTextChanged(func: (editable: Editable?) -> Unit) = addTextWatcher(null, null, func)

/**
 * beforeTextChanged has no default, so Kotlin callers must pass it, even as null.
 */
fun createTextWatcher(
        beforeTextChanged: ((text: CharSequence?, start: Int, count: Int, after: Int) -> Unit)?,
        onTextChanged: ((text: CharSequence?, start: Int, before: Int, count: Int) -> Unit)? = null,
        afterTextChanged: ((editable: Editable?) -> Unit)? = null
): TextWatcher = TextWatcherAdapter(beforeTextChanged, onTextChanged, afterTextChanged)

/**
 * createTextWatcher for callers that name the class and leave out the callbacks they don't need.
 */
object TextWatcherUtils {
    // The fully qualified name is required: an unqualified createTextWatcher here would resolve to
    // this member and call itself endlessly. @JvmStatic lets Java call it on TextWatcherUtils
    // without going through INSTANCE.
    @JvmStatic
    fun createTextWatcher(
            beforeTextChanged: ((text: CharSequence?, start: Int, count: Int, after: Int) -> Unit)? = null,
            onTextChanged: ((text: CharSequence?, start: Int, before: Int, count: Int) -> Unit)? = null,
            afterTextChanged: ((editable: Editable?) -> Unit)? = null
    ): TextWatcher = com.zallano.util.createTextWatcher(beforeTextChanged, onTextChanged, afterTextChanged)
}

/** A watcher that reports only the text after each change (the post composer's title). */
fun createTextWatcher(onChange: (editable: Editable?) -> Unit): TextWatcher = createTextWatcher(null, null, onChange)
