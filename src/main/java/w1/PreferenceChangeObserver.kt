package w1

import android.content.SharedPreferences
import com.zallano.ui.fragments.preference.ObserveSharedPreferenceFragment

/**
 * Sets the settings screen's preferences up again whenever a value of the observed preferences
 * file changes.
 */
class PreferenceChangeObserver(private val fragment: ObserveSharedPreferenceFragment) :
    SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Changes that arrive after the screen left its view are ignored.
        if (fragment.isAdded) {
            fragment.onPreferenceSetup()
        }
    }
}
