/*
 * Routes preference dialog requests. Preferences that implement the nested factory supply their
 * own dialog fragment, shown under a fixed tag, and all others fall back to the library's default
 * handling.
 */
package com.zallano.ui.fragments.preference

import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat

abstract class DialogPreferenceFragment : ObserveSharedPreferenceFragment() {
    interface PreferenceDialogFragmentFactory {
        fun createDialog(): PreferenceDialogFragmentCompat
    }

    override fun onDisplayPreferenceDialog(preference: Preference?) {
        if (preference == null) return

        val tag = "com.zallano.ui.fragments.preference.dialog"
        // If a dialog already sits under this tag, the request is dropped, so repeated taps never
        // stack two dialogs.
        if (parentFragmentManager.findFragmentByTag(tag) != null) return

        when (preference) {
            is PreferenceDialogFragmentFactory -> {
                val dialogFragment = preference.createDialog()
                // The library's dialog fragment finds its preference through the target fragment.
                dialogFragment.setTargetFragment(this, 0)
                dialogFragment.show(parentFragmentManager, tag)
            }
            else -> {
                super.onDisplayPreferenceDialog(preference)
            }
        }
    }
}
