/*
 * Sets up the help and about screen. Each help or about row opens its link through a
 * DelegatingCallback, and the open-source licenses row is hidden. The about row's summary shows
 * the app version and the Android release, with " Experimental" appended when the session user is
 * an employee.
 */
package app.settings

import android.os.Build
import android.os.Bundle
import androidx.preference.Preference
import app.licenses.OpenLicensesClickListener
import app.ui.base3.BaseButterKnifePreferenceFragment
import ui.callbacks.DelegatingCallback
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.Twist

class HelpSettingsFragment : BaseButterKnifePreferenceFragment() {

    /**
     * Pairs of preference key and link target, in the order they are bound.
     */
    private val helpLinks = listOf(
        "pref_key_help_guide" to ("http://app.example/getting-started-new-users"),
        "pref_key_help_center" to ("http://app.example/help"),
        "pref_key_help_contact" to ("https://support.example/hc/en-us/requests/new"),
        "pref_key_about_blog" to ("https://blog.example"),
        "pref_key_about_privacy" to ("http://app.example/privacy"),
        "pref_key_about_security" to ("http://app.example/security"),
        "pref_key_about_tos" to ("https://app.example/terms")
    )

    override fun onStart() {
        super.onStart()
        requireActivity().setTitle(R.string.pref_help_and_feedback)
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_help)

        helpLinks.forEach { (key, url) ->
            val preference = findPreference<Preference>(key) ?: return@forEach
            preference.onPreferenceClickListener = DelegatingCallback(this, url)
        }

        // The row is hidden but still gets its click listener.
        findPreference<Preference>("pref_key_about_open_licenses")?.run {
            isVisible = false
            onPreferenceClickListener = OpenLicensesClickListener
        }

        // Phrase fills the app_version and android_version placeholders; Build.VERSION.RELEASE is
        // the device's Android release string.
        val versionDescription =
            Phrase.from(requireContext().resources.getText(R.string.pref_about_version))
        versionDescription.put("app_version", "v516")
        versionDescription.put("android_version", Build.VERSION.RELEASE)

        var version: CharSequence = versionDescription.format()
        val sessionStorage = (requireContext().applicationContext as Twist).sessionStorage
        // Staging builds always count as experimental; otherwise the session decides.
        val experimental = if ("prod" == "staging") {
            true
        } else {
            // With no session, the version is not marked experimental.
            sessionStorage.session?.isEmployee ?: false
        }
        if (experimental) {
            version = "$version Experimental"
        }

        // Nothing is shown if the about row is absent.
        findPreference<Preference>("pref_key_about")?.summary = version
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
