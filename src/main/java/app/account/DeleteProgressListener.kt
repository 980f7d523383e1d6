package app.account

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.dialogs.DeleteAccountPasswordDialog
import app.settings.AccountSettingsFragment

/**
 * The account screen's answer to its deletion progress dialog: an empty result (the account is deleted) signs out; a
 * failure ("result:password", "result:error_message") opens the password dialog again with both.
 */
class DeleteProgressListener(private val fragment: AccountSettingsFragment) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val password = result.getString("result:password")
        if (password == null) {
            fragment.onLogout()
        } else {
            DeleteAccountPasswordDialog.newInstance(password, result.getString("result:error_message").orEmpty())
                .show(fragment.childFragmentManager, null)
        }
    }
}
