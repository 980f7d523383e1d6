/*
 * Switches a picker's search field between open and closed: opening focuses the field, shows the
 * keyboard and sets the back icon; closing does the reverse and can clear the text; both report
 * the new state through onSearchStateChanged.
 */
package com.zallano.ui.fragments.delegates

import android.widget.EditText
import android.widget.ImageView
import com.zallano.R
import com.zallano.util.KeyboardUtils

class PickerSearchDelegate {
    var onSearchStateChanged: ((isOpened: Boolean) -> Unit)? = null
    var onQueryChanged: ((query: CharSequence) -> Unit)? = null

    /**
     * These views are lateinit and must be assigned before either method runs.
     */
    lateinit var searchView: EditText
    lateinit var actionView: ImageView
    lateinit var closeView: ImageView

    fun closeSearch(clearText: Boolean) {
        if (clearText) {
            searchView.setText("")
        }
        actionView.setImageResource(R.drawable.ic_action_search)
        searchView.clearFocus()
        KeyboardUtils.hide(searchView)
        onSearchStateChanged?.invoke(false)
    }

    fun openSearch() {
        searchView.requestFocus()
        KeyboardUtils.show(searchView)
        actionView.setImageResource(R.drawable.ic_action_back)
        onSearchStateChanged?.invoke(true)
    }
}
