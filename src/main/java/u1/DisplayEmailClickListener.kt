package u1

import android.content.DialogInterface
import com.zallano.ui.fragments.dialogs.EmailSelectDisplayDialog

/**
 * The display-email dialog's clicks, by kind: 0 a row (it becomes the selection), 1 save (the selection goes to
 * the screen that opened the dialog), any other the cancel button (closes it).
 */
class DisplayEmailClickListener(private val dialog: EmailSelectDisplayDialog, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (kind) {
            0 -> dialog.selectedEmail = dialog.emails?.getOrNull(which)
            1 -> dialog.selectedEmail?.let {
                (dialog.parentFragment as EmailSelectDisplayDialog.OnDisplayEmailAddressSelectedListener).onEmailAddressSelected(it)
            }
            else -> dialog.dismiss()
        }
    }
}
