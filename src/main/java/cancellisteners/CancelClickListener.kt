package cancellisteners

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/** A dialog's cancel button: closes the dialog, nothing else. */
class CancelClickListener(private val dialog: DialogFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
