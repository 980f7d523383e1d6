/*
 * Reads the chosen default workspace id from the preference's string value, sends it as a session
 * update through the API client, and always accepts the change.
 */
package com.zallano.ui.fragments

import androidx.preference.Preference
import com.zallano.Twist

class DefaultWorkspaceChangeListener(val fragment: AccountSettingsFragment) :
    Preference.OnPreferenceChangeListener {

  override fun onPreferenceChange(preference: Preference, value: Any?): Boolean {
    val viewModel = fragment.settingsViewModel
    // A value that is not a numeric string throws here before any update is sent.
    val workspaceId = (value as String).toLong()
    Twist.getAppComponent(preference.context).apiClient.updateSession("default_workspace", workspaceId, 1)
    return true
  }
}
