/*
 * Shows email addresses as a single-choice list with save and cancel buttons. On first creation
 * the emails and the selected email come from the arguments. After recreation they come from the
 * saved state, which onSaveInstanceState writes under the same keys so the selection survives.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.model.Email
import com.zallano.R

/**
 * @see R.string.emails_workspace_header
 */
class EmailSelectDialog : androidx.appcompat.app.AppCompatDialogFragment() {

    @JvmField var emails: Array<Email>? = null
    @JvmField var selectedEmail: Email? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(ARGUMENT_EMAIL, selectedEmail)
        outState.putParcelableArray(ARGUMENT_EMAILS, emails)
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // A non-null bundle means the fragment is being recreated, so saved state takes precedence
        // over the original arguments.
        if (bundle != null) {
            selectedEmail = bundle.getParcelable(ARGUMENT_EMAIL)
            emails = bundle.getParcelableArray(ARGUMENT_EMAILS)?.map { it as Email }?.toTypedArray()
        } else {
            selectedEmail = requireArguments().getParcelable(ARGUMENT_EMAIL)
            emails = requireArguments().getParcelableArray(ARGUMENT_EMAILS) as Array<Email>
        }

        return AlertDialog.Builder(requireContext(), theme).apply {
            setTitle(R.string.emails_workspace_header)

            val emailAddresses = requireNotNull(emails)
                .map(Email::address)
                .toTypedArray()

            // -1 when the selected email is null or not in the list, which leaves no item checked.
            val selectedIndex = requireNotNull(emails).indexOfFirst { it == selectedEmail }

            setSingleChoiceItems(emailAddresses, selectedIndex, DialogClickListener(this@EmailSelectDialog, 0))

            setPositiveButton(R.string.dialog_button_save, ChoiceItems(this@EmailSelectDialog, 0))
            setNegativeButton(R.string.dialog_button_cancel, DismissClickListener(this@EmailSelectDialog))
        }.create()
    }

    interface OnEmailSelectedListener {
        fun onEmailSelected(email: Email)
    }
}

private val EmailSelectDialog.ARGUMENT_EMAIL: String
    get() = "extras.email"

private val EmailSelectDialog.ARGUMENT_EMAILS: String
    get() = "extras.emails"
