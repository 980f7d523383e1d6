/*
 * Builds a logout confirmation alert with a title, a message and two buttons. The cancel button is
 * wired to CloseDialogClickListener for this fragment, and the logout button to
 * DialogButtonClickListener with the constant DEFAULT_LOGOUT_CALLBACK.
 */
package app.dialogs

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
        val builder = AlertDialog.Builder(requireContext(), theme)
        builder.setTitle(R.string.logout_dialog_title)
        builder.setMessage(R.string.logout_dialog_message)
        builder.setNegativeButton(R.string.dialog_button_cancel, CloseDialogClickListener(this))
        builder.setPositiveButton(
            R.string.logout,
            DialogButtonClickListener(this, DEFAULT_LOGOUT_CALLBACK)
        )
        return builder.create()
    }

    companion object {

        private const val DEFAULT_LOGOUT_CALLBACK = 1
    }
}
