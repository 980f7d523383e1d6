/*
 * Calls refreshAccountInfo on its AccountSettingsFragment whenever any SharedPreferences value
 * changes.
 */
package app.settings;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceUpdateListener
    implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public final AccountSettingsFragment owner;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // The key is ignored, so every change to any key refreshes the account info. A null owner
        // fails the not-null check before the refresh runs.
        AccountSettingsFragment accountSettingsFragment = this.owner; int i = AccountSettingsFragment.DEFAULT_CODE; Intrinsics.checkNotNullParameter(accountSettingsFragment, "this$0"); accountSettingsFragment.refreshAccountInfo();
    }

    public PreferenceUpdateListener(AccountSettingsFragment owner)
    {
        this.owner = owner;
    }
}
