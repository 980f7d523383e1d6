/*
 * Keeps a save button enabled only while the text differs from the owner's content.
 */
package app.dialogs

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

internal class ContentWatcher(private val button: Button, private val allowEmpty: Boolean, private val owner: EditContentDialog) : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {

        // Empty text disables the button unless allowEmpty is set, and text equal to the original
        // also disables it.
        button.isEnabled = if (s.isNotEmpty() || allowEmpty) s.toString() != owner.content else false
    }
}
