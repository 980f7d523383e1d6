/*
 * Asks the user to confirm logging out, and on confirmation notifies the hosting activity through
 * OnLogoutListener.
 */
package com.zallano.ui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.zallano.R

class LogoutDialog : AppCompatDialogFragment() {

    interface OnLogoutListener {
        fun onLogout()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext(), theme).apply {
            setTitle(R.string.logout_dialog_title)
            setMessage(R.string.logout_dialog_message)
            setNegativeButton(R.string.dialog_button_cancel) { _, _ -> dismiss() }
            // Does nothing unless the hosting activity implements OnLogoutListener.
            setPositiveButton(R.string.logout) { _, _ -> (activity as? OnLogoutListener)?.onLogout() }
        }.create()
    }
}
