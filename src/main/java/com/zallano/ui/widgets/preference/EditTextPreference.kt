/*
 * EditTextPreference with a configurable input type, length counter, empty-text rule and autofill
 * settings. createDialogFragment returns an EditTextDialogFragment that reads these fields from
 * the preference. The base onCreateDialog builds the content view and calls onBindDialogView,
 * which configures the edit text and input layout before the base binding runs. onCreateDialog
 * then sets the title and ties the positive button to the text length. onDialogClosed trims the
 * text, validates it and stores it.
 */
package com.zallano.ui.widgets.preference

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.zallano.R
import com.zallano.util.positiveButton
import androidx.core.content.res.TypedArrayUtils
import com.zallano.util.addAfterTextChanged as afterTextChanged
import com.zallano.util.withArguments
import app.ui.common.FeedbackHelper
import app.settings.DialogPreferenceFragment

class EditTextPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(context, R.attr.editTextPreferenceStyle, android.R.attr.editTextPreferenceStyle),
    defStyleRes: Int = 0
) : androidx.preference.EditTextPreference(context, attrs, defStyleAttr, defStyleRes), DialogPreferenceFragment.DialogPreferenceProvider {

    /**
     * Turns on both the visible counter and the length-based enabling of the positive button.
     */
    var counterEnabled = false
    var counterMaxLength = 0
    /**
     * When false, a blank result is rejected on close and the button range starts at 1.
     */
    var allowEmpty = false
    var inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
    /**
     * Only decides whether the summary is updated to the new text; the text itself is set either
     * way.
     */
    var persistValue = true
    /**
     * On API O and above, autofill is off for the field by default.
     */
    var importantForAutofill =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) View.IMPORTANT_FOR_AUTOFILL_NO else View.IMPORTANT_FOR_AUTOFILL_AUTO
    var autofillHints: Array<String>? = null

    /**
     * Only the key is passed; the fragment gets the preference back through getPreference().
     */
    override fun createDialogFragment(): androidx.preference.PreferenceDialogFragmentCompat {
        val fragment = EditTextDialogFragment()
        fragment.withArguments("key" to key)
        return fragment
    }

    class EditTextDialogFragment : androidx.preference.EditTextPreferenceDialogFragmentCompat() {

        /**
         * Captured in onBindDialogView and then used by onCreateDialog and onDialogClosed.
         */
        private var editText: EditText? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = super.onCreateDialog(savedInstanceState)

            // The cast throws ClassCastException if this fragment is shown for any other
            // preference type.
            val preference = this@EditTextDialogFragment.preference as EditTextPreference
            // Example: allowEmpty false and counterMaxLength 20 give the range 1..20, so an empty
            // field or 21 characters disables the button.
            if (preference.counterEnabled) {
                // The positive button stays enabled only while the text length is within this range.
                val lengthRange = IntRange(if (preference.allowEmpty) 0 else 1, preference.counterMaxLength)
                // editText is null until onBindDialogView has run; in that case no listener is added.
                editText?.afterTextChanged(TextChangeListener(dialog, lengthRange))
            }
            dialog.setTitle(preference.title)

            return dialog
        }

        override fun onBindDialogView(view: View) {
            val preference = this@EditTextDialogFragment.preference as EditTextPreference

            editText = view.findViewById<EditText>(android.R.id.edit).apply {
                inputType = preference.inputType
                maxLines = 5

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    importantForAutofill = preference.importantForAutofill
                    // Null is passed explicitly so hints from an earlier binding do not remain.
                    preference.autofillHints?.also { setAutofillHints(*it) } ?: setAutofillHints(null)
                }
            }

            view.findViewById<TextInputLayout>(R.id.input_layout).apply {
                isCounterEnabled = preference.counterEnabled
                counterMaxLength = preference.counterMaxLength

                // Exact equality: any extra flag besides plain text with the password variation
                // means no toggle icon.
                val showHidePasswordIcon = preference.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                // endIconMode is assigned only when it differs from the wanted mode.
                if (showHidePasswordIcon && endIconMode != TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
                    endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                } else if (!showHidePasswordIcon && endIconMode != TextInputLayout.END_ICON_NONE) {
                    endIconMode = TextInputLayout.END_ICON_NONE
                }
            }

            // Runs last, so the base binding works on views already configured above.
            super.onBindDialogView(view)
        }

        override fun onDialogClosed(needUpdate: Boolean) {
            // Nothing is validated or stored when the dialog closes without an update.
            if (!needUpdate) return
            val preference = this@EditTextDialogFragment.preference as EditTextPreference

            // Trimming turns whitespace-only input into an empty string, which is rejected unless
            // allowEmpty is set.
            val text = editText?.text?.toString()?.trim()
            if (text == null || !preference.allowEmpty && text.isEmpty()) {
                val context = requireContext()
                FeedbackHelper.showToastWithDuration(context, context.getString(R.string.snackbar_message_empty_edit_text), -1)
            } else {
                // The text is set only if the change listener accepts it; the summary is skipped when persistValue is false.
                if (preference.callChangeListener(text)) {
                    // Setting text on the preference stores the value, which is then also used as
                    // the summary below.
                    preference.text = text
                    if (preference.persistValue) preference.summary = text
                }
            }
        }

        /**
         * Function object given to the text watcher; it re-checks the length after every edit.
         */
        internal class TextChangeListener(private val dialog: Dialog, private val lengthRange: IntRange) : (Editable?) -> Unit {

            /**
             * A null text gives a null length, which is not in the range, so the button is
             * disabled.
             */
            override fun invoke(text: Editable?) {
                (dialog as AlertDialog).positiveButton.isEnabled = text?.length in lengthRange
            }
        }
    }
}
