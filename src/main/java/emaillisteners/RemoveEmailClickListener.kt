package emaillisteners

import android.content.DialogInterface
import com.zallano.ui.fragments.dialogs.EmailRemoveDialog

/** The remove-email dialog's delete button: hands the address to the screen that opened it. */
class RemoveEmailClickListener(private val dialog: EmailRemoveDialog, private val address: String) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        (dialog.parentFragment as EmailRemoveDialog.OnEmailRemoveListener).onEmailRemove(address)
    }
}
