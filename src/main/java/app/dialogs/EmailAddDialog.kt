/*
 * Asks for a new email address in an AlertDialog and hands it to the parent fragment through
 * EmailAddClickListener. The existing addresses arrive from showDialog as a parcelable array and
 * are copied into emails. onSaveInstanceState writes them back, so a recreated dialog restores
 * them from saved state instead of arguments. A text listener enables the add button only while
 * the field is non-empty, and a show listener receives the dialog and the field.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.zallano.util.positiveButton
import app.util2.IntentExtras
import com.zallano.util.addAfterTextChanged as afterTextChanged
import com.zallano.R
import app.model.Email

class EmailAddDialog : AppCompatDialogFragment() {

    interface OnEmailAddListener {

        fun onEmailAdded(address: String)
    }

    companion object {

        const val EMAIL_ADD_CODE = 0

        @JvmStatic
        fun showDialog(manager: FragmentManager, emails: List<Email>) {
            val dialog = EmailAddDialog()
            IntentExtras.withArguments(dialog, Pair("extras.emails", emails.toTypedArray()))
            dialog.show(manager, null)
        }
    }

    private val emails: MutableList<Email> = mutableListOf<Email>()
    @JvmField val keyboardDelay = 5L

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArray("extras.emails", this.emails.toTypedArray())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Saved state takes precedence over arguments, and both store the list under
        // extras.emails.
        val arguments = savedInstanceState ?: arguments
        if (arguments == null) throw IllegalStateException("arguments is null")

        // A missing key gives null, and the cast to Array then throws.
        val restoredEmails = (arguments.getParcelableArray("extras.emails") as Array<*>).map { it as Email }
        this.emails.addAll(restoredEmails)

        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_email_add, null, false)
        val addressView = view.findViewById<EditText>(R.id.address)
        // Here dialog is the fragment's dialog property, not the local built below; the listener
        // reads it only when the text changes, after this method has returned.
        addressView.afterTextChanged { (dialog as AlertDialog).positiveButton.isEnabled = !it.isNullOrEmpty() }

        val dialog = AlertDialog.Builder(requireContext(), theme).apply {
            setTitle(R.string.emails_add_address)
            setView(view)

            setPositiveButton(R.string.dialog_button_add, EmailAddClickListener(this@EmailAddDialog, addressView))
            setNegativeButton(R.string.dialog_button_cancel, CancelClickListener(this@EmailAddDialog))
        }.create()

        dialog.setOnShowListener(DialogShowListener(dialog, addressView, this@EmailAddDialog))

        return dialog
    }
}
