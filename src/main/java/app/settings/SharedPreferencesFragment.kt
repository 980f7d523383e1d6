package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.ui.base2.PreferenceHelperFragment

/**
 * Preference fragment that listens to changes of the [SharedPreferences] named by
 * [getPreferencesName] while it is resumed.
 */
abstract class SharedPreferencesFragment : PreferenceHelperFragment() {

    companion object{
        internal const val PRIVATE_MODE = Context.MODE_PRIVATE
    }

    /**
     * Set in [onResume], only when [getPreferencesName] returns a name.
     */
    private lateinit var changeListener: SharedPreferences.OnSharedPreferenceChangeListener

    override fun onPause() {
        super.onPause()
        // This must return the same value as in the preceding onResume. A name here after a null
        // at resume reads an unset changeListener and throws.
        val preferences = getPreferencesName() ?: return
        requireContext().getSharedPreferences(preferences, PRIVATE_MODE)
            .unregisterOnSharedPreferenceChangeListener(changeListener)
    }

    override fun onResume() {
        super.onResume()
        val preferences = getPreferencesName() ?: return
        // The listener is kept in a field because SharedPreferences holds change listeners only
        // weakly.
        changeListener = PreferenceRefreshListener(this)
        requireContext().getSharedPreferences(preferences, PRIVATE_MODE)
            .registerOnSharedPreferenceChangeListener(changeListener)
    }

    open fun getPreferencesName() : String? {
        return null
    }

    open fun onPreferencesReady() {}
}
