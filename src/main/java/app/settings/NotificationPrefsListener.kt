/*
 * Applies changes to five notification preferences to the fragment's settings object. Push, notify
 * and email changes build a modified copy, store it in fragment.settings, call
 * fragment.scheduleRefresh() and return false. Sound and vibrate toggles save their copy at once
 * through AppUtils.saveNotificationsSettings for fragment.workspaceId and return true. When
 * fragment.settings is null, or the new value matches the current one, nothing is changed, saved
 * or refreshed.
 */
package app.settings

import androidx.preference.Preference
import app.util3.AppUtils

/**
 * Reads and writes fragment.settings directly, and takes the fragment's value constants,
 * workspaceId and context from it.
 */
class NotificationPrefsListener(private val fragment: NotificationsSettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // Any key outside these five branches throws IllegalArgumentException, so this listener
        // may be attached only to these preferences.
        when (preference.key) {
            "pref_key_notifications_push" -> {
                var settings = fragment.settings
                // A newValue that is not a String throws ClassCastException here.
                val choice = newValue as String
                if (settings != null) {
                    // Compared with fragment.getPushValue(settings), so picking the choice already
                    // derived from the current settings leaves them untouched and skips the
                    // refresh below.
                    if (choice != fragment.getPushValue(settings)) {
                        // The choice is tested against the fragment's constants in order. Any
                        // other choice reaches else, where each flag is true only if the choice
                        // equals the constant named on its line.
                        settings = when (choice) {
                            fragment.valueAll -> settings.copy(
                                pushMessages = true, pushMentions = true, pushThreads = true, pushDirectMessages = true, pushPrivateGroups = true)
                            fragment.valueNothing -> settings.copy(
                                pushMessages = false, pushMentions = false, pushThreads = false, pushDirectMessages = false, pushPrivateGroups = false)
                            fragment.valueMentionsAndPrivate -> settings.copy(
                                pushMessages = false, pushMentions = false, pushThreads = false, pushDirectMessages = true, pushPrivateGroups = true)
                            else -> settings.copy(
                                pushMessages = choice == fragment.valueThreads,
                                pushMentions = choice == fragment.valueThreads,
                                pushThreads = choice == fragment.valueMessages,
                                pushDirectMessages = choice == fragment.valueMentions,
                                pushPrivateGroups = choice == fragment.valuePrivate)
                        }
                    }
                }
                // Copies made with copy() compare by value. A null or unchanged settings object
                // therefore schedules no refresh.
                if (settings != fragment.settings) {
                    fragment.settings = settings
                    fragment.scheduleRefresh()
                }
                // Returning false stops the preference from storing newValue itself, so the only
                // change is the one made to fragment.settings.
                return false
            }
            "pref_key_notifications_notify" -> {
                var settings = fragment.settings
                // The string must hold an integer, for example "30" becomes 30. Any other text
                // throws NumberFormatException.
                val pushDelay = (newValue as String).toInt()
                if (settings != null) {
                    if (pushDelay != settings.pushDelay) {
                        settings = settings.copy(pushDelay = pushDelay)
                    }
                }
                if (settings != fragment.settings) {
                    fragment.settings = settings
                    fragment.scheduleRefresh()
                }
                return false
            }
            "pref_key_notifications_email" -> {
                var settings = fragment.settings
                val choice = newValue as String
                if (settings != null) {
                    // The email choice is checked the same way as push, but against
                    // fragment.getEmailValue(settings), and it sets the email flags instead.
                    if (choice != fragment.getEmailValue(settings)) {
                        settings = when (choice) {
                            fragment.valueAll -> settings.copy(
                                emailDirectMessages = true, emailMentions = true, emailThreads = true, emailPrivateGroups = true, emailNewUsers = true)
                            fragment.valueNothing -> settings.copy(
                                emailDirectMessages = false, emailMentions = false, emailThreads = false, emailPrivateGroups = false, emailNewUsers = false)
                            fragment.valueMentionsAndPrivate -> settings.copy(
                                emailDirectMessages = false, emailMentions = false, emailThreads = false, emailPrivateGroups = true, emailNewUsers = true)
                            else -> settings.copy(
                                emailDirectMessages = choice == fragment.valueThreads,
                                emailMentions = choice == fragment.valueThreads,
                                emailThreads = choice == fragment.valueMessages,
                                emailPrivateGroups = choice == fragment.valueMentions,
                                emailNewUsers = choice == fragment.valuePrivate)
                        }
                    }
                }
                if (settings != fragment.settings) {
                    fragment.settings = settings
                    fragment.scheduleRefresh()
                }
                return false
            }
            "pref_key_notifications_sound" -> {
                val settings = fragment.settings
                val sound = newValue as Boolean
                if (settings != null) {
                    if (sound != settings.sound) {
                        val updated = settings.copy(sound = sound)
                        // requireContext() throws if the fragment is not attached. The updated
                        // copy is saved first and only then assigned to fragment.settings.
                        AppUtils.saveNotificationsSettings(fragment.requireContext(), fragment.workspaceId, updated)
                        fragment.settings = updated
                    }
                }
                // Returning true lets the preference store the toggle. The change is saved right
                // away through AppUtils rather than through a refresh; fragment.settings is kept in step.
                return true
            }
            "pref_key_notifications_vibrate" -> {
                val settings = fragment.settings
                val vibrate = newValue as Boolean
                if (settings != null) {
                    if (vibrate != settings.vibrate) {
                        val updated = settings.copy(vibrate = vibrate)
                        AppUtils.saveNotificationsSettings(fragment.requireContext(), fragment.workspaceId, updated)
                        fragment.settings = updated
                    }
                }
                // Toggles the same way as sound: the preference keeps the new value, and the copy
                // has already been saved and assigned above.
                return true
            }
            else -> throw IllegalArgumentException("unknown key: ${preference.key}")
        }
    }
}
