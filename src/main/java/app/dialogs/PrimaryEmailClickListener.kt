/*
 * On the save button, passes the result of findPrimaryEmail over the dialog's selectedEmails and
 * emailId to the parent fragment, which must implement OnPrimaryEmailAddressSelectedListener. It
 * then dismisses the dialog.
 */
package app.dialogs

import android.content.DialogInterface

class PrimaryEmailClickListener(
    private val primaryEmailDialog: EmailSelectPrimaryDialog,
    private val emailId: Long,
) : DialogInterface.OnClickListener {

    /**
     * @see [DialogInterface.OnClickListener.onClick]
     */
    override fun onClick(di: DialogInterface, i: Int) {
        with(primaryEmailDialog) {
            val fragment = parentFragment
            (fragment as EmailSelectPrimaryDialog.OnPrimaryEmailAddressSelectedListener)
                .onPrimaryEmailSelected(findPrimaryEmail(selectedEmails, emailId))

            dismiss()
        }
    }
}
