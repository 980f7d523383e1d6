/*
 * On the delete button, passes the address to the parent fragment, which must implement
 * OnEmailRemoveListener or the cast throws.
 */
package app.dialogs

import android.content.DialogInterface

internal class EmailRemoveClickListener(private val dialog: EmailRemoveDialog, private val address: String) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {

        (dialog.parentFragment as EmailRemoveDialog.OnEmailRemoveListener).onEmailRemoved(address)
    }
}
