/*
 * Asks for a password in a dialog with a text field and two buttons. The positive button is
 * enabled only while the field holds non-blank text. newInstance can pass a previously rejected
 * password and an error message. When that password is non-blank, the field is refilled with it,
 * the error is shown, and the soft keyboard is forced visible. The button clicks go to
 * ActionClickListener and DispatchClickListener with this dialog and a numeric code.
 */
package app.dialogs

import androidx.appcompat.app.AppCompatDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout
import androidx.core.os.bundleOf
import app.list.holders.ActionClickListener
import app.list.holders.DispatchClickListener
import com.zallano.R

class DeleteAccountPasswordDialog : AppCompatDialogFragment() {
    lateinit var editTextLayout: TextInputLayout
    lateinit var editText: EditText
    private lateinit var positiveButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delete_account_input_password, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        editTextLayout = view.findViewById(R.id.text_input)
        editText = view.findViewById(android.R.id.edit)
        editText.addTextChangedListener(object : TextWatcher {
            // Any edit clears the shown error. Text of only spaces, such as "   ", counts as blank
            // and disables the button.
            override fun afterTextChanged(editable: Editable?) {
                editTextLayout.error = null
                positiveButton.isEnabled = editable != null &&
                        !editable.isNullOrBlank()
            }

            override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        view.findViewById<Button>(R.id.button_negative).setOnClickListener(DispatchClickListener(this, 6))
        // positiveButton must be assigned before the prefill below, because text.replace fires
        // afterTextChanged, which reads this lateinit field.
        positiveButton = view.findViewById<Button>(R.id.button_positive).apply {
            setOnClickListener(ActionClickListener(this@DeleteAccountPasswordDialog, 5))
        }

        with(editText) {
            val userInput = text.toString()
            requireArguments().getString(EXTRA_FAILED_PASSWORD, "").also { failedPassword ->
                if (!failedPassword.isNullOrBlank()) {
                    // The prefill replaces the whole current content and fires the watcher, which
                    // clears the error and enables the button. That is why the error is set only
                    // afterwards, so it stays visible.
                    text.replace(0, userInput.length, failedPassword)
                    requestFocus()
                    editTextLayout.error = requireArguments().getString(EXTRA_ERROR_MESSAGE, "")
                }
            }
        }
        val failedPassword = requireArguments().getString(EXTRA_FAILED_PASSWORD, "")
        if(!failedPassword.isNullOrBlank()){
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    companion object {
        private const val EXTRA_FAILED_PASSWORD = ":failed_password"
        private const val EXTRA_ERROR_MESSAGE = ":error_message"
        @JvmField val TAG: String = DeleteAccountPasswordDialog::class.java.simpleName

        /**
         * Both strings are required. An empty failedPassword gives a plain dialog with no error
         * and no forced keyboard.
         */
        fun newInstance(failedPassword :String, errorMessage: String): DeleteAccountPasswordDialog {
            return DeleteAccountPasswordDialog().apply {
                arguments = bundleOf(
                    EXTRA_FAILED_PASSWORD to failedPassword,
                    EXTRA_ERROR_MESSAGE to errorMessage)
            }
        }
    }
}
