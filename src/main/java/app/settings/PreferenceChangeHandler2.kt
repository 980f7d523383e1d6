/*
 * Validates and forwards preference changes for one of two owner fragments, chosen by the kind
 * given at construction. For a password, a value of at least eight characters is dispatched as a
 * command through the owner's helper, while shorter values show a pluralised error toast and are
 * rejected. Otherwise the new value is written to the owner's profession field.
 */
package app.settings

import androidx.preference.Preference
import app.ui.common.FeedbackHelper
import com.zallano.R
import com.zallano.ui.fragments.CommandRunner
import com.squareup.phrase.Phrase

class PreferenceChangeHandler2(owner: ProgressListFragment, kind: Int) :
    Preference.OnPreferenceChangeListener {
    private val owner: Any
    private val kind: Int

    // kind 0 handles the password, any other kind the profession.
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            0 -> {
                val owner = owner as AccountSettingsFragment
                val password = newValue as String
                // A seven-character value fails here, so the toast shows and returning false keeps
                // the previously stored value.
                if (password.length != 0 && password.length >= 8) {
                    val command = CommandRunner(password, 1)
                    owner.helper.dispatch(command)
                } else {
                    // Quantity 8 picks the plural form, and Phrase fills its counter key with the
                    // same 8.
                    val plurals = owner.resources.getQuantityString(
                        R.plurals.error_short_password,
                        8
                    )
                    val formatter = Phrase.from(plurals)
                    formatter.put("counter", 8)
                    FeedbackHelper.showFragmentToast(
                        owner,
                        formatter.format(),
                        -1
                    )
                    return false
                }
                return true
            }

            else -> {
                val owner = this.owner as ProfileFragment
                val value = newValue as Any
                owner.updateField("profession", value)
                return true
            }
        }
    }

    init {
        this.owner = owner
        this.kind = kind
    }
}
