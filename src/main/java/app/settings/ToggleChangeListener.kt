/*
 * Connects the owner's delegate when a switch turns on and revokes access when it turns off;
 * returning true always lets the change persist.
 */
package app.settings

import androidx.preference.Preference

class ToggleChangeListener(private val target: AccountSettingsFragment) :
    Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (newValue as Boolean) {
            target.delegate.connect()
        } else {
            target.delegate.revokeAccess(false)
        }
        return true
    }
}
