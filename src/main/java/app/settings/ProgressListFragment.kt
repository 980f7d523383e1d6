package app.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import com.zallano.R

/**
 * Preference list fragment with a progress bar that can be shown in place of the list.
 */
abstract class ProgressListFragment : DialogPreferenceFragment() {
    private lateinit var progressBar: ContentLoadingProgressBar
    private lateinit var listContainer: View

    @SuppressLint("InlinedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The inflated view must contain both ids, since showList and showProgress use these
        // lateinit fields.
        progressBar = view.findViewById(R.id.progress)
        listContainer = view.findViewById(android.R.id.list_container)

        val padding = resources.getDimensionPixelSize(R.dimen.standard_small_spacing)
        // Only the top and bottom padding are replaced. With clipToPadding off, items scroll
        // through that padding instead of being cut at it.
        listView.clipToPadding = false
        listView.setPadding(
            /* left = */ listView.paddingLeft,
            /* top = */ padding,
            /* right = */ listView.paddingRight,
            /* bottom = */ padding,
        )
        listView.itemAnimator = null
    }

    /** The sync actions of the screen go through its helper. */
    val actionQueue: app.ui.base2.ErrorMenuController get() = helper

    /** The screen starts with its progress shown, until its data arrives. */
    fun setUpViews() = showProgress()

    /** The data arrived: the list shows. */
    fun updateViews() = showList()

    /**
     * Shows the list container.
     */
    fun showList() {
        progressBar.hide()
        listContainer.visibility = View.VISIBLE
    }

    /**
     * Hides the list container.
     */
    fun showProgress() {
        progressBar.show()
        listContainer.visibility = View.GONE
    }
}
