package com.zallano.ui.fragments

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.zallano.R

/**
 * The search screen's banner: with results shown, the locked-history notice stays as a bar over them until
 * dismissed (the menu's next preparation dismisses it). One banner at a time.
 */
class SearchBannerController(private val fragment: Fragment) {
    private var banner: Snackbar? = null

    fun show(configure: Snackbar.() -> Unit) {
        val view = fragment.view ?: return
        banner?.dismiss()
        banner = Snackbar.make(view, R.string.premium_lock_search_content, Snackbar.LENGTH_INDEFINITE).apply(configure).also { it.show() }
    }

    fun dismiss() {
        banner?.dismiss()
        banner = null
    }
}
