/*
 * Confirms removal of one email address and passes that address to the parent fragment through
 * EmailRemoveClickListener. showDialog stores a type and the address as arguments. onCreateDialog
 * turns the type into the message text, either a fixed string or one with the address inserted,
 * and builds an AlertDialog with delete and cancel buttons.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import format.CounterFormatter
import app.conversation.detail.DialogButtonListener
import app.util2.IntentExtras
import com.zallano.R

class EmailRemoveDialog: AppCompatDialogFragment() {

    interface OnEmailRemoveListener {

        fun onEmailRemoved(address: String)
    }

    companion object {

        const val EMAIL_REMOVE_CODE = 0

        @JvmStatic
        fun showDialog(manager: FragmentManager, type: Int, address: String) {
            val dialog = EmailRemoveDialog()
            IntentExtras.withArguments(dialog, Pair("extras.type", type), Pair("extras.email", address))
            dialog.show(manager, null)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val args = arguments
        // The address is required for both types, because the delete listener forwards it.
        val address = args?.getString("extras.email") ?: throw IllegalArgumentException("unknown address")
        // With null arguments the type is null and falls to the else branch, and a missing key
        // yields 0.
        val type = args?.getInt("extras.type")
        // 0: plain address, 1: connected address
        val description = when (type) {
            0 -> getString(R.string.email_remove_normal)
            // The address fills the email_address parameter of the connected-address message.
            1 -> CounterFormatter(requireContext().resources.getText(R.string.email_remove_connected)).apply { addParameter("email_address", address) }.build()
            else -> throw IllegalArgumentException("unknown type")
        }

        val dialog = AlertDialog.Builder(requireContext(), theme).apply {
            setTitle(R.string.email_remove_title)
            setMessage(description)
            setPositiveButton(R.string.dialog_button_delete, EmailRemoveClickListener(this@EmailRemoveDialog, address))
            setNegativeButton(R.string.dialog_button_cancel, DialogButtonListener(this@EmailRemoveDialog, 1))
        }.create()

        return dialog
    }
}
