/*
 * Forwards a changed preference value to a fragment, chosen by kind: 0 queues a FieldUpdateAction
 * for name on an AccountSettingsFragment's helper, and any other kind passes the value to a
 * ProfileFragment as email_visible. Both branches return true, so the preference accepts the new
 * value.
 */
package app.settings;

import androidx.preference.Preference;

import app.ui.base2.PreferenceHelperFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceChangeHandler
    implements Preference.OnPreferenceChangeListener
{
    public final Object target;
    /**
     * Decides which cast onPreferenceChange applies to target: target must be an
     * AccountSettingsFragment for 0 and a ProfileFragment otherwise, or the cast throws.
     */
    public final int kind;

    public PreferenceChangeHandler(ProgressListFragment fragment, int kind)
    {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        switch (this.kind) {
        case 0:
            PreferenceHelperFragment helperFragment = (AccountSettingsFragment)this.target; int i = AccountSettingsFragment.DEFAULT_CODE; Intrinsics.checkNotNullParameter(helperFragment, "this$0"); Intrinsics.checkNotNullExpressionValue(newValue, "newValue"); helperFragment.helper.execute(new FieldUpdateAction("name", newValue));
            return true;
        default:
            ProfileFragment profileFragment = (ProfileFragment)this.target; int j = ProfileFragment.DEFAULT_REQUEST_CODE; Intrinsics.checkNotNullParameter(profileFragment, "this$0"); Intrinsics.checkNotNullExpressionValue(newValue, "newValue"); profileFragment.updateField("email_visible", newValue);
            return true;
        }
    }
}
