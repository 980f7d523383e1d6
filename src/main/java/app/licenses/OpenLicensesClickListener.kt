package app.licenses

import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import com.zallano.R

/** The "open licenses" preference of the help screen: a dialog about the open-source software the app is built with. */
object OpenLicensesClickListener : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        AlertDialog.Builder(preference.context)
            .setTitle(preference.title)
            .setMessage(R.string.pref_about_open_licenses_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
        return true
    }
}
