/*
 * Turns a change of the avatar preference into an action queued on the owning
 * AccountSettingsFragment's helper, which either clears the avatar or passes the new value on.
 */
package app.settings;

import androidx.preference.Preference;

import app.ui.base2.PreferenceHelperFragment;

import com.zallano.ui.fragments.ErrorTicketCallback;

import kotlin.jvm.internal.Intrinsics;

public final class AvatarPreferenceListener
    implements Preference.OnPreferenceChangeListener
{
    public final AccountSettingsFragment owner;

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        PreferenceHelperFragment helperFragment = this.owner; int i = AccountSettingsFragment.DEFAULT_CODE; Intrinsics.checkNotNullParameter(helperFragment, "this$0"); String string = (String)newValue;

        // An empty value clears the avatar
        if (string == null || string.length() == 0) {
            helperFragment.helper.execute(new FieldUpdateAction("avatar_id", ""));
        }
        else {
            // A non-empty value goes to ErrorTicketCallback with kind 1. Both branches return
            // true, which lets the preference accept the new value.
            helperFragment.helper.execute(new ErrorTicketCallback(string, 1));
        }
        return true;
    }

    public AvatarPreferenceListener(AccountSettingsFragment owner)
    {
        this.owner = owner;
    }
}
