package prefs

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

/** The preference of this screen under [key]; the screen's XML must hold it. */
fun PreferenceFragmentCompat.bindPreference(key: String): Preference =
    requireNotNull(findPreference<Preference>(key)) { "no preference $key" }
