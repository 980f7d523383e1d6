/*
 * Shows the account preferences screen and keeps the theme row's summary in step with the current
 * day/night theme. onCreatePreferences inflates the preference XML and binds three rows: the theme
 * row opens ThemeActivity on click, and the default workspace and time zone rows get change
 * listeners that are handed this fragment. Each onResume retitles the activity and recomputes the
 * theme summary, so a choice made in ThemeActivity shows on return. Once the view exists, the view
 * model's state is observed for the view's lifetime.
 */
package com.zallano.ui.fragments

import android.content.Intent
import com.zallano.ui.activities.ThemeActivity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.ui.widgets.preference.TimeZonesPreference
import prefs.bindPreference
import app.settings.SharedPreferencesFragment
import app.util5.AppUtils
import app.observers.ObserverDispatcher
import app.viewmodel.SettingsPreferencesViewModel

class AccountSettingsFragment : SharedPreferencesFragment() {

    /**
     * Java callers see this property as getViewModel.
     */
    @get:JvmName("getViewModel")
    val settingsViewModel by viewModels<SettingsPreferencesViewModel>()

    private lateinit var imageLoader: RequestManager

    private lateinit var themePreference: Preference
    lateinit var timeZonePreference: TimeZonesPreference
    lateinit var defaultWorkspacePreference: ListPreference

    override fun onResume() {
        super.onResume()

        requireActivity().title = preferenceScreen.title

        val themeValues = resources.getStringArray(R.array.themes_day_night_values)
        val themeEntries = resources.getStringArray(R.array.themes_day_night_entries)
        // Pairs each stored theme value with its display entry by index; zip stops at the shorter
        // array.
        val themesMap = themeValues.zip(themeEntries)

        // first throws NoSuchElementException if the current day/night theme is not among the
        // values.
        themePreference.summary = themesMap.first { it.first == AppUtils.getDayNightTheme(requireContext()) }.second
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_preferences)

        themePreference = bindPreference("pref_preferences_theme").apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                startActivity(Intent(requireContext(), ThemeActivity::class.java))
                true
            }
        }

        defaultWorkspacePreference = (bindPreference("pref_account_default_workspace") as ListPreference).apply {
            onPreferenceChangeListener = DefaultWorkspaceChangeListener(this@AccountSettingsFragment)
        }

        timeZonePreference = (bindPreference("pref_account_time_zone") as TimeZonesPreference).apply {
            onPreferenceChangeListener = TimezonePreferenceChangeListener(this@AccountSettingsFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        imageLoader = Glide.with(requireContext())

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        settingsViewModel.state.observe(viewLifecycleOwner, ObserverDispatcher(this, 4))
    }
}
