/*
 * Preference listener that sends the new value as the "timezone" user setting through the
 * SyncService of the fragment's view model engine. It then returns true, so the preference keeps
 * the new value.
 */
package com.zallano.ui.fragments;

import androidx.preference.Preference;

import app.viewmodel.SettingsPreferencesViewModel;

public final class TimezonePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final AccountSettingsFragment fragment;

    public TimezonePreferenceChangeListener(AccountSettingsFragment accountSettingsFragment) {
        this.fragment = accountSettingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingsPreferencesViewModel viewModel = fragment.getViewModel();
        viewModel.engine.syncService.updateUserSetting("timezone", newValue, 1);
        return true;
    }
}
