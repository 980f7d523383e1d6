/*
 * Builds an alert dialog with one text field whose Save button is enabled only while the text
 * length is between one and the layout's counter maximum. Save and Cancel are handed to
 * SaveJobClickListener and CancelClickListener, which both receive this fragment. The title
 * depends on the NEW_MOBILE_LAYOUT feature flag. OnJobAddSuccessListener declares the callback
 * that takes the entered text.
 */
package com.zallano.ui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.zallano.R
import com.zallano.Twist
import com.zallano.util.FeatureFlag
import com.zallano.util.addAfterTextChanged
import com.zallano.util.getPositiveButton
import tasks.FocusRunnable
import handlers.CancelClickListener
import listeners.SaveJobClickListener

class AddAboutDialog : AppCompatDialogFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_add_job, null, false)

        val editView: EditText? = contentView.findViewById(R.id.edit)
        val inputLayout = contentView.findViewById<TextInputLayout>(R.id.input_layout)

        val minLength = 1
        // The range is inclusive at both ends. With a counter maximum of 50, lengths 1 to 50
        // enable Save, while 0 or 51 disable it.
        val validLengthRange = minLength..inputLayout.counterMaxLength

        if (editView != null) {
            // Save is only enabled while the text length is within the allowed range
            editView.addAfterTextChanged { editable: Editable? ->
                val alertDialog = dialog as AlertDialog
                val positiveButton: Button = getPositiveButton(alertDialog)
                val length = editable?.length
                // A null editable disables Save as well as an out-of-range length does.
                positiveButton.isEnabled = (length != null && validLengthRange.contains(length))
            }
        }

        // Posting defers FocusRunnable until after this method returns and the view is attached.
        contentView.post(FocusRunnable(this))

        val alertDialogBuilder = AlertDialog.Builder(context, theme)
        alertDialogBuilder.setView(contentView)

        // The application context must be Twist, or this cast throws; an enabled flag picks the
        // about title over the job title.
        val resId = (if ((context.applicationContext as Twist).featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)) {
            R.string.pref_profile_about
        } else {
            R.string.pref_profile_job
        })

        alertDialogBuilder.setTitle(resId)
        // editView may be null when the layout lacks the field, and it is passed on unchanged.
        alertDialogBuilder.setPositiveButton(R.string.dialog_button_save, SaveJobClickListener(this, editView))
        alertDialogBuilder.setNegativeButton(R.string.dialog_button_cancel, CancelClickListener(this))

        return alertDialogBuilder.create()
    }

    interface OnJobAddSuccessListener {
        fun onJobAdded(s: String)
    }
}
