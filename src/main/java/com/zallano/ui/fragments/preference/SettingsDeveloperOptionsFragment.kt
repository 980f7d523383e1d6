/*
 * Developer screen that builds one checkbox per feature flag at runtime, skipping DEFAULT. Each
 * box goes under the global or the local category according to the flag's global field. Toggling a
 * box or choosing reset writes through FeatureFlagManager and then restarts HomeActivity in a
 * fresh task.
 */
package com.zallano.ui.fragments.preference

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.HomeActivity
import com.zallano.util.FeatureFlag
import com.zallano.util.FeatureFlagManager

class SettingsDeveloperOptionsFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {
    /**
     * Set in onAttach, which runs before onCreatePreferences, so the checkboxes can read the
     * current values.
     */
    lateinit var featureFlagManager: FeatureFlagManager
    /**
     * Maps each preference key to its flag. It is used both to build the checkboxes and to find
     * the flag in onPreferenceChange, and flags that share a key collapse to the last one.
     */
    private val flagsByKey = FeatureFlag.values().associateBy { it.key }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_developer)
        // If either category is missing from the XML, no checkboxes are added at all.
        val globalCategory = findPreference<PreferenceCategory>("pref_key_developer_category_global") ?: return
        val localCategory = findPreference<PreferenceCategory>("pref_key_developer_category_local") ?: return

        for ((_, feature) in flagsByKey) {
            if (feature == FeatureFlag.DEFAULT) continue

            val preference = CheckBoxPreference(activity).apply {
                key = feature.key
                title = feature.title
                isChecked = featureFlagManager.isEnabled(feature)
                onPreferenceChangeListener = this@SettingsDeveloperOptionsFragment
            }

            (if (feature.global) globalCategory else localCategory).addPreference(preference)
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // Keys that are not in the map are refused. Returning false even after saving stops the
        // library from updating and persisting the checkbox itself, and the restart rebuilds the
        // screen from the manager's values.
        val feature = flagsByKey[preference.key] ?: return false
        featureFlagManager.setEnabled(feature, newValue as Boolean)
        startActivity(HomeActivity.createIntent(requireContext(), null).apply {
            // NEW_TASK combined with CLEAR_TASK discards the current back stack, so the app
            // restarts from a single HomeActivity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        featureFlagManager = Twist.getFeatureFlagManager(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.settings_developer_options, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_reset -> {
                featureFlagManager.reset()
                startActivity(HomeActivity.createIntent(requireContext(), null).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
                true
            }
            else -> false
        }
    }

    override fun onStart() {
        super.onStart()
        requireActivity().setTitle(R.string.pref_developer_title)
    }

}
