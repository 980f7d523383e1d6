package app.settings

import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat

/**
 * Allows child [Preference] instances to provide their own instances of
 * [PreferenceDialogFragmentCompat] by implementing [DialogPreferenceProvider] instead of
 * using the default implementations of
 * [PreferenceDialogFragmentCompat].
 *
 * If a provider interface is not implemented, the default logic applies.
 */
abstract class DialogPreferenceFragment : SharedPreferencesFragment() {
    private companion object {
        private const val DIALOG_FRAGMENT_TAG = "com.zallano.ui.fragments.preference.dialog"
    }

    override fun onDisplayPreferenceDialog(preference: Preference?) {
        // A null preference is ignored. While a dialog with this tag is already in
        // parentFragmentManager, no second one is opened, for example after a quick double tap.
        if (preference != null && parentFragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG) == null) {
            if (preference is DialogPreferenceProvider) {
                // Use custom provider.
                val dialog = preference.createDialogFragment()
                dialog.apply {
                    // PreferenceDialogFragmentCompat finds its preference through the target
                    // fragment, so this fragment must be the target.
                    setTargetFragment(this@DialogPreferenceFragment, 0)
                }.show(parentFragmentManager, DIALOG_FRAGMENT_TAG)
            } else {
                super.onDisplayPreferenceDialog(preference)
            }
        }
    }

    /**
     * Implemented by preferences that create their own dialog fragment.
     */
    interface DialogPreferenceProvider {
        /** Create an appropriate dialog fragment instance for this preference. */
        fun createDialogFragment(): PreferenceDialogFragmentCompat
    }
}
