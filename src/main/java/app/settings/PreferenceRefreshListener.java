/*
 * Listens for any SharedPreferences change and calls onPreferencesReady on its owning
 * SharedPreferencesFragment.
 */
package app.settings;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceRefreshListener
    implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public final SharedPreferencesFragment owner;

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Neither the preferences object nor the key is inspected, so every change triggers the
        // same refresh. A null owner fails the not-null check and throws.
        SharedPreferencesFragment sharedPreferencesFragment = this.owner; int i = SharedPreferencesFragment.PRIVATE_MODE; Intrinsics.checkNotNullParameter(sharedPreferencesFragment, "this$0"); sharedPreferencesFragment.onPreferencesReady();
    }

    public PreferenceRefreshListener(SharedPreferencesFragment owner)
    {
        this.owner = owner;
    }
}
