package app.dialogs

import android.content.DialogInterface

/**
 * The save button of EmailSelectDialog (kind 0): the chosen address goes to the parent fragment,
 * which listens with EmailSelectDialog.OnEmailSelectedListener; with no address chosen nothing is
 * reported.
 */
class ChoiceItems(private val dialog: EmailSelectDialog, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        val email = dialog.selectedEmail ?: return
        (dialog.parentFragment as? EmailSelectDialog.OnEmailSelectedListener)?.onEmailSelected(email)
    }
}
