/*
 * Toggles a search field between active and inactive. It moves focus, shows or hides the soft
 * keyboard, swaps the action icon between search and back, and reports the new state through
 * `onSearchActiveChanged`.
 */
package app.reaction2

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.zallano.R

class SearchBarController {
    /**
     * These views must be assigned before `collapseSearch` or `expandSearch` runs, or the first
     * access throws `UninitializedPropertyAccessException`.
     */
    lateinit var actionView: ImageView
    lateinit var searchView: EditText
    lateinit var iconView: ImageView
    var onSearchActiveChanged: ((Boolean) -> Unit)? = null
    var onQueryChanged: ((CharSequence) -> Unit)? = null

    fun collapseSearch(clear: Boolean) {
        // The text is cleared only when `clear` is true; otherwise the query stays in the field
        // after collapsing.
        if (clear) searchView.setText("")
        actionView.setImageResource(R.drawable.reaction_picker_search)
        searchView.clearFocus()
        val imm = searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchView.windowToken, 0)
        onSearchActiveChanged?.invoke(false)
    }

    fun expandSearch() {
        // Focus is requested before `showSoftInput`, because the input method opens for the view
        // that holds focus.
        searchView.requestFocus()
        val imm = searchView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(searchView, 0)
        actionView.setImageResource(R.drawable.reaction_picker_back)
        onSearchActiveChanged?.invoke(true)
    }
}
