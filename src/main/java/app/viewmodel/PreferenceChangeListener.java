/*
 * Listener that republishes the settings view model's preferences on every SharedPreferences
 * change, whatever key changed.
 */
package app.viewmodel;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SettingsPreferencesViewModel owner;

    public PreferenceChangeListener(SettingsPreferencesViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        SettingsPreferencesViewModel viewModel = this.owner;
        // Throws if the owner is null, so publishPreferences is never reached with a null owner.
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        viewModel.publishPreferences();
    }
}
