/*
 * Text-change function that shows the clear view only while the search text is non-empty and
 * forwards each non-null text to the delegate's query callback.
 */
package com.zallano.ui.fragments.delegates

import android.view.View

class PickerSearchTextChangedListener(
    private val delegate: PickerSearchDelegate
) : (CharSequence?, Int, Int, Int) -> Unit {
    override fun invoke(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (sequence != null) {
            delegate.closeView.visibility = if (sequence.isNotEmpty()) View.VISIBLE else View.GONE
            delegate.onQueryChanged?.invoke(sequence)
        }
    }
}
