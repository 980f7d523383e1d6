/*
 * Builds an alert dialog with one text field and a save button that is enabled only while the text
 * length lies between one and the layout's counter maximum. The button starts disabled once the
 * view is posted, and each text change recomputes its state. Pressing save hands the entered text
 * to the parent fragment through OnJobAddSuccessListener.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.zallano.util.positiveButton
import com.zallano.util.addAfterTextChanged as afterTextChanged
import com.google.android.material.textfield.TextInputLayout
import com.zallano.R

class AddAboutDialog : AppCompatDialogFragment() {

    interface OnJobAddSuccessListener {

        fun onJobAdded(about: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.dialog_add_job, null, false)
        val editText: EditText? = dialogView.findViewById(R.id.edit)
        val inputLayout: TextInputLayout = dialogView.findViewById(R.id.input_layout)
        // Inclusive range: with a counter maximum of 140, lengths 1 to 140 enable saving, while 0
        // or 141 do not; a maximum of 0 or less gives an empty range, so the button never enables.
        val range = 1..inputLayout.counterMaxLength
        // Saving is only possible for a non-empty text within the counter limit
        editText?.afterTextChanged {
            val positiveButton = (dialog as AlertDialog).positiveButton
            // A null Editable gives a null length, which is not in the range, so the button stays
            // disabled.
            positiveButton.isEnabled = it?.length in range
        }
        // Posted so it runs after the dialog has been created and its buttons exist; the save
        // button then stays off until a text change enables it.
        dialogView.post {
            val positiveButton = (dialog as AlertDialog).positiveButton
            positiveButton.isEnabled = false
        }
        val builder = AlertDialog.Builder(context, theme)
        builder.setView(dialogView)
        builder.setTitle(R.string.pref_profile_about)
        builder.setPositiveButton(R.string.dialog_button_save) { _, _ ->
            val listener = parentFragment as OnJobAddSuccessListener
            listener.onJobAdded(editText!!.text.toString())
        }
        builder.setNegativeButton(R.string.dialog_button_cancel, DialogButtonClickListener(this, 0))
        return builder.create()
    }

    companion object
}
