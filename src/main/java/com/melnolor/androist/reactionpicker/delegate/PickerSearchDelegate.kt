/*
 * Switches a search bar between open and closed. Opening focuses the EditText, raises the soft
 * keyboard and swaps the action icon to back, and closing reverses each step. searchView and
 * actionView must be assigned before either call.
 */
package com.melnolor.androist.reactionpicker.delegate

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.zallano.R

class PickerSearchDelegate {

    lateinit var searchView: EditText
    lateinit var actionView: ImageView
    lateinit var closeView: ImageView

    var onSearchVisibilityChanged: ((visible: Boolean) -> Unit)? = null
    var onQueryChanged: ((query: CharSequence) -> Unit)? = null

    fun showSearch() {
        searchView.requestFocus()
        (searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(searchView, 0)
        actionView.setImageResource(R.drawable.reaction_picker_back)
        onSearchVisibilityChanged?.invoke(true)
    }

    fun hideSearch(isClosedManually: Boolean) {
        // Only a manual close clears the query; if a PickerSearchTextWatcher is attached, that
        // clear hides closeView and forwards an empty query.
        if (isClosedManually) searchView.setText("")
        actionView.setImageResource(R.drawable.reaction_picker_search)
        searchView.clearFocus()
        (searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(searchView.windowToken, 0)
        onSearchVisibilityChanged?.invoke(false)
    }
}
