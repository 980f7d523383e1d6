/*
 * On the add button, passes the typed address to the parent fragment, which must implement
 * OnEmailAddListener or the cast throws.
 */
package app.dialogs

import android.content.DialogInterface
import android.widget.EditText

internal class EmailAddClickListener(private val dialog: EmailAddDialog, private val input: EditText) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {

        (dialog.parentFragment as EmailAddDialog.OnEmailAddListener).onEmailAdded(input.text.toString())
    }
}
