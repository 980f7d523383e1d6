package com.melnolor.androist.reactionpicker.delegate

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * Shows the close button only while the search query is not empty and forwards query changes.
 */
class PickerSearchTextWatcher(private val delegate: PickerSearchDelegate) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence is ignored. An empty query hides the close button and a non-empty one
        // shows it, then the query is forwarded.
        sequence?.let {
            delegate.closeView.visibility = if (it.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            delegate.onQueryChanged?.invoke(it)
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
