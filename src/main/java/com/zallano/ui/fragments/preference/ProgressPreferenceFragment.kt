/*
 * Adds a loading state to the preference list: subclasses switch between a progress bar and the
 * list container, both looked up from the inflated view in onViewCreated, so showContent and
 * showProgress must not run before that.
 */
package com.zallano.ui.fragments.preference

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import com.zallano.R

abstract class ProgressPreferenceFragment : DialogPreferenceFragment() {
    lateinit var progressBar: ContentLoadingProgressBar
    lateinit var listContainer: View

    fun showContent() {
        progressBar.hide()
        listContainer.visibility = View.VISIBLE
    }

    fun showProgress() {
        progressBar.show()
        listContainer.visibility = View.GONE
    }

    @SuppressLint("InlinedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progress)
        listContainer = view.findViewById(android.R.id.list_container)

        val padding = resources.getDimensionPixelSize(R.dimen.standard_small_spacing)
        // With clipToPadding off, rows scroll through the added top and bottom padding. Removing
        // the item animator stops rows from animating when the list changes.
        listView.clipToPadding = false
        listView.setPadding(listView.paddingLeft, padding, listView.paddingRight, padding)
        listView.itemAnimator = null
    }
}
