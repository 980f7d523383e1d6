/*
 * Shows an announcement as an alert dialog whose title, positive-button text and body layout come
 * from fragment arguments. The negative-button text is fixed. showDialog stores these values under
 * the companion keys, and onCreateDialog reads them back. Both buttons use
 * AnnouncementClickListener with the banner string, told apart by 0 for positive and 1 for
 * negative.
 */
package com.zallano.ui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.zallano.R
import com.zallano.util.ArgumentUtils
import listeners.AnnouncementClickListener

class AnnouncementDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments or a missing banner fail fast, so the dialog must be created through
        // showDialog.
        val args = arguments ?: throw IllegalStateException("arguments is null")
        val str = args.getString("extras.banner") ?: throw IllegalArgumentException("argument for extras.banner is null")
        // getInt returns 0 for an absent key, so the title, button text and layout are not
        // checked.
        val title = args.getInt("extras.title")
        val positive = args.getInt("extras.positive_button_text")
        val layout = args.getInt("extras.layout")

        val builder = AlertDialog.Builder(requireContext(), theme)
        builder.setTitle(title)
        builder.setView(layout)
        builder.setPositiveButton(positive, AnnouncementClickListener(this, str, 0))
        builder.setNegativeButton(R.string.announcement_button_negative, AnnouncementClickListener(this, str, 1))
        return builder.create()
    }

    fun interface OnAnnouncementDoneListener {
        fun onAnnouncementDone(banner: String, isDone: Boolean)
    }

    companion object {
        @JvmStatic
        fun showDialog(fragmentManager: FragmentManager, banner: String, @StringRes title: Int, @StringRes positiveButtonText: Int, @LayoutRes layout: Int) {
            // The values are stored as arguments rather than fields so they survive the fragment
            // being recreated.
            val dialog = AnnouncementDialog().apply {
                ArgumentUtils.withArguments(
                    this,
                    KEY_BANNER to banner,
                    KEY_TITLE to title,
                    KEY_POSITIVE_BUTTON_TEXT to positiveButtonText,
                    KEY_LAYOUT to layout
                )
            }
            // It is shown without a tag, so repeated calls add separate dialogs.
            dialog.show(fragmentManager, null)
        }

        /**
         * These strings must match the literals read in onCreateDialog.
         */
        private const val KEY_BANNER = "extras.banner"
        private const val KEY_TITLE = "extras.title"
        private const val KEY_POSITIVE_BUTTON_TEXT = "extras.positive_button_text"
        private const val KEY_LAYOUT = "extras.layout"
    }
}
