/*
 * Settings screen that loads its preferences from XML and wires three of them to a view model: a
 * theme click calls onThemeClick, and new workspace and time zone values go to it as strings. On
 * each resume it sets the activity title and shows the current day-night theme's display name as
 * the theme summary. Once the view exists, the view model's loading state shows or hides the
 * progress indicator.
 */
package com.zallano.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.fragments.preference.ProgressPreferenceFragment
import com.zallano.ui.widgets.preference.TimeZonesPreference
import com.zallano.util.requirePreference
import com.zallano.util.ThemeUtils
import com.zallano.viewmodel.SettingsPreferencesViewModel

class SettingsPreferencesFragment : ProgressPreferenceFragment() {

    private lateinit var workspacePreference: ListPreference
    private lateinit var themePreference: Preference
    private lateinit var timeZonePreference: TimeZonesPreference

    private lateinit var requestManager: RequestManager

    private val viewModel: SettingsPreferencesViewModel by viewModels()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_preferences)
        themePreference = requirePreference("pref_preferences_theme")
        // Returning true marks the click as handled.
        themePreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            viewModel.onThemeClick()
            true
        }
        workspacePreference = requirePreference("pref_account_default_workspace")
        // The new value is cast to String, and returning true lets the preference keep it.
        workspacePreference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            viewModel.setDefaultWorkspace(newValue as String)
            true
        }
        timeZonePreference = requirePreference("pref_account_time_zone")
        timeZonePreference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            viewModel.setTimeZone(newValue as String)
            true
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.preferences)

        // This is used to find the summary of the selected day-night theme
        val dayNightThemes: List<Pair<String, String>> = resources
            .getStringArray(R.array.themes_day_night_values)
            .zip(resources.getStringArray(R.array.themes_day_night_entries))

        // zip pairs each stored value with the display name at the same index, so values ["a","b"]
        // and names ["A","B"] give a summary of "B" for the value "b"; first throws if the current
        // theme matches no value.
        dayNightThemes
            .first { (theme, _) -> theme == ThemeUtils.getDayNightTheme(requireContext()) }
            .also { (_, nameTheme) -> themePreference.summary = nameTheme }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestManager = Glide.with(requireContext())

        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner) { state: SettingsPreferencesViewModel.State ->
            setProgressVisible(state.isLoading)
        }
    }

    companion object
}
