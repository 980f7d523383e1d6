/*
 * Keeps a shared-preferences change listener registered only while the fragment is resumed, for
 * subclasses that name a preferences file through getPreferencesName. A null name, which is the
 * default, skips observation entirely.
 */
package com.zallano.ui.fragments.preference

import android.content.Context
import android.content.SharedPreferences
import com.zallano.ui.fragments.engine.EnginePreferenceFragment
import w1.PreferenceChangeObserver

abstract class ObserveSharedPreferenceFragment : EnginePreferenceFragment() {
    lateinit var changeListener: SharedPreferences.OnSharedPreferenceChangeListener

    override fun onResume() {
        super.onResume()
        val name = getPreferencesName() ?: return
        // A new listener is built on each resume. onPause unregisters that same instance, so both
        // callbacks must get the same answer from getPreferencesName, or the lateinit field is
        // read before it is set.
        changeListener = PreferenceChangeObserver(this)
        requireContext().getSharedPreferences(name, PREFERENCES_MODE).registerOnSharedPreferenceChangeListener(changeListener)
    }

    override fun onPause() {
        super.onPause()
        val name = getPreferencesName() ?: return
        requireContext().getSharedPreferences(name, PREFERENCES_MODE).unregisterOnSharedPreferenceChangeListener(changeListener)
    }

    open fun onPreferenceSetup() {
    }

    open fun getPreferencesName(): String? {
        return null
    }

    companion object {
        const val PREFERENCES_MODE = Context.MODE_PRIVATE
    }
}
