/*
 * Builds a developer screen of checkboxes, one for each ComposerIntegrationMode value except
 * DEFAULT. Each checkbox reads its state from the ExperimentOverrides taken from the application
 * and writes changes back to it. A checkbox goes into the global or the local category according
 * to its flag's isGlobal. Changing a checkbox, or choosing reset from the menu, updates the
 * overrides and then restarts HomeActivity in a cleared task.
 */
package app.settings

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
import app.util2.ComposerIntegrationMode
import app.util2.ExperimentOverrides
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.HomeActivity

class DeveloperSettingsFragment : PreferenceFragmentCompat(),
    Preference.OnPreferenceChangeListener {

    private lateinit var featureFlagManager: ExperimentOverrides
    /**
     * Maps each flag's key to its flag. The same key becomes the checkbox's preference key, which
     * is how onPreferenceChange finds the flag. If two values share a key, associateBy keeps the
     * last one.
     */
    private val flagsByKey = ComposerIntegrationMode.values().associateBy { it.key }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set in onAttach, which runs before onCreatePreferences, so the checkboxes can read it
        // when they are built.
        featureFlagManager = (context.applicationContext as Twist).sessionManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.settings_developer_options, menu)
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // A key missing from the map is rejected, and the checkbox stays unchanged.
        val featureFlag = flagsByKey[preference.key] ?: return false
        featureFlagManager.setEnabled(featureFlag, newValue as Boolean)

        // NEW_TASK together with CLEAR_TASK removes every activity in the task before HomeActivity
        // starts.
        HomeActivity.createIntent(requireContext(), null).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }.run(::startActivity)

        // Returning false stops the preference from storing or showing the new value; after the
        // restart, isChecked is read again from the overrides.
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_reset -> {
                // reset clears the overrides, then the same restart as in onPreferenceChange
                // follows.
                featureFlagManager.reset()

                HomeActivity.createIntent(requireContext(), null).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }.run(::startActivity)
                true
            }

            else -> false
        }
    }

    override fun onStart() {
        super.onStart()
        requireActivity().setTitle(R.string.pref_developer_title)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_developer)

        // If either category is missing from the XML, no checkboxes are added at all.
        val categoryGlobal: PreferenceCategory =
            findPreference("pref_key_developer_category_global") ?: return
        val categoryLocal: PreferenceCategory =
            findPreference("pref_key_developer_category_local") ?: return

        flagsByKey.values.forEach { featureFlag ->
            if (featureFlag == ComposerIntegrationMode.DEFAULT) {
                return@forEach
            }

            // Each checkbox is built in code: its key and title come from the flag, its checked
            // state from the overrides, and this fragment is its change listener.
            CheckBoxPreference(requireActivity()).apply {
                key = featureFlag.key
                title = featureFlag.title
                isChecked = featureFlagManager.isEnabled(featureFlag)
                onPreferenceChangeListener = this@DeveloperSettingsFragment
            }.run {
                if (featureFlag.isGlobal) {
                    categoryGlobal.addPreference(this)
                } else {
                    categoryLocal.addPreference(this)
                }
            }
        }
    }
}
