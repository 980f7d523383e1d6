/*
 * Shows the given emails as a single-choice list with the one flagged primary checked. The emails
 * come from saved state or the arguments into selectedEmails and are saved back for recreation.
 * The save button hands selectedEmails and the user id to PrimaryEmailClickListener.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.model.Email
import com.zallano.R
import com.zallano.Twist
import com.zallano.util.withArguments as applyArguments

/**
 * @see R.string.emails_primary_email_header
 */
class EmailSelectPrimaryDialog : androidx.appcompat.app.AppCompatDialogFragment() {

    val selectedEmails = ArrayList<Email>()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelableArray(ARGUMENT_EMAILS, selectedEmails.toTypedArray())
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // Saved state wins over arguments. If neither is present it throws IllegalStateException,
        // and a bundle without the array fails at !!.
        selectedEmails.addAll(
            (bundle ?: arguments ?: throw IllegalStateException("arguments is null"))
                .getParcelableArray(ARGUMENT_EMAILS)!!.map { it as Email }
        )

        // Read from the application's authStore and passed to the save listener as emailId.
        val emailId = (requireContext().applicationContext as Twist).authStore.userId

        return AlertDialog.Builder(requireContext(), theme).apply {
            setTitle(R.string.emails_primary_email_header)

            val emailAddresses = selectedEmails
                .map(Email::address)
                .toTypedArray()

            // -1 when no email is flagged primary, which leaves no item checked.
            val primaryEmailIndex = selectedEmails.indexOfFirst { it.primary }

            setSingleChoiceItems(
                emailAddresses,
                primaryEmailIndex,
                ListItemClickListener(this@EmailSelectPrimaryDialog, 0),
            )
            setPositiveButton(
                R.string.dialog_button_save,
                PrimaryEmailClickListener(
                    this@EmailSelectPrimaryDialog,
                    emailId,
                )
            )
            setNegativeButton(R.string.dialog_button_cancel, DismissDialogClickListener(this@EmailSelectPrimaryDialog))
        }.create()
    }

    interface OnPrimaryEmailAddressSelectedListener {
        fun onPrimaryEmailSelected(email: String)
    }

    companion object {
        @JvmStatic
        fun show(manager: FragmentManager, emails: List<Email>) {
            // Stores the emails as an array under ARGUMENT_EMAILS, the key that onCreateDialog and
            // onSaveInstanceState also use. The dialog is shown without a tag.
            val dialog = EmailSelectPrimaryDialog()
            dialog.applyArguments(ARGUMENT_EMAILS to emails.toTypedArray())
            dialog.show(manager, null)
        }
    }
}

private const val ARGUMENT_EMAILS = "extras.emails"
