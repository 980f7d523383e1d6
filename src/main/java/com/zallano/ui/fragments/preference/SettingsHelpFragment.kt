/*
 * Builds the help-and-feedback settings screen from the preference_help XML. When the new mobile
 * layout flag is on, it disables every preference. It attaches click listeners to keyed help
 * entries and writes a version summary. Feature flags and the session are read from the
 * application object cast to Twist, so the app's application class must be that type.
 */
package com.zallano.ui.fragments.preference

import android.os.Build
import android.os.Bundle
import androidx.preference.Preference
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.fragments.knife.ButterKnifePreferenceFragment
import com.zallano.util.FeatureFlag
import listeners.ReactionSelectionListener
import handlers.ListPhraseOptions

class SettingsHelpFragment : ButterKnifePreferenceFragment() {

    /**
     * Runs on every resume, so the title is reapplied after returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.pref_help_and_feedback)
    }

    /**
     * Each first value must match a key in preference_help; a key that is not found is skipped
     * without error.
     */
    val helpLinks: List<Pair<String, String>> = listOf(
        Pair(
            first = "pref_key_help_guide",
            second = "http://chatapp.example/getting-started-new-users",
        ),
        Pair(
            first = "pref_key_help_center",
            second = "http://chatapp.example/help",
        ),
        Pair(
            first = "pref_key_help_contact",
            second = "https://helpdesk.example/hc/en-us/requests/new",
        ),
        Pair(
            first = "pref_key_about_blog",
            second = "https://blog.company.example",
        ),
        Pair(
            first = "pref_key_about_privacy",
            second = "http://chatapp.example/privacy",
        ),
        Pair(
            first = "pref_key_about_security",
            second = "http://chatapp.example/security",
        ),
        Pair(
            first = "pref_key_about_tos",
            second = "https://chatapp.example/terms",
        ),
    )

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_help)
        val featureFlags = (requireContext().applicationContext as Twist).featureFlags

        val isNewMobileLayoutOn = featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)

        // The walk reaches nested groups, so with the flag on all preferences are disabled, while
        // the click listeners below are still attached.
        preferenceScreen.forEachPreference { preference ->
            preference.isEnabled = !isNewMobileLayoutOn
        }

        helpLinks.forEach { (key, value) ->
            val preference = findPreference<Preference>(key) ?: return@forEach
            preference.onPreferenceClickListener = ReactionSelectionListener(this, value)
        }

        // Marked selectable explicitly, then given the shared ListPhraseOptions.defaults listener.
        findPreference<Preference>("pref_key_about_open_licenses")?.apply {
            isSelectable = true
            onPreferenceClickListener = ListPhraseOptions.defaults
        }

        // Fills the two placeholders of pref_about_version with a fixed app version string and the
        // device's Android release.
        var version: CharSequence = Phrase.from(requireContext(), R.string.pref_about_version)
            .put("app_version", "v337")
            .put("android_version", Build.VERSION.RELEASE)
            .format()

        val sessionStorage = (requireContext().applicationContext as Twist).sessionStorage

        // Staging builds always count as experimental; otherwise the session decides.
        val isStaffUser = if ("prod" == "staging") {
            true
        } else {
            // No session counts as not staff.
            sessionStorage.getSession()?.isStaff ?: false
        }

        // String interpolation turns the formatted text into a plain String with " Experimental"
        // appended.
        if (isStaffUser) {
            version = "$version Experimental"
        }

        findPreference<Preference>("pref_key_about")?.apply {
            summary = version
        }
    }

    companion object
}
