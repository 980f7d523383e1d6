/*
 * Sends a changed contact-info value to the ProfileFragment and adjusts the EditTextPreference it
 * came from: whether that preference persists the value and, once the value is emptied, which
 * summary it shows.
 */
package app.settings;

import androidx.preference.Preference;

import com.zallano.R;
import com.zallano.ui.widgets.preference.EditTextPreference;

import kotlin.jvm.internal.Intrinsics;

public final class ContactInfoPreferenceListener
    implements Preference.OnPreferenceChangeListener
{
    public final EditTextPreference preference;
    public final ProfileFragment owner;

    @Override
    public final boolean onPreferenceChange(Preference changedPreference, Object newValue)
    {
        // newValue is cast to String and CharSequence below, so the preference must deliver text,
        // and a null value fails the not-null check before updateField runs.
        ProfileFragment profileFragment = this.owner; EditTextPreference editTextPreference = this.preference; int i = ProfileFragment.DEFAULT_REQUEST_CODE; Intrinsics.checkNotNullParameter(profileFragment, "this$0"); Intrinsics.checkNotNullParameter(editTextPreference, "$this_apply"); Intrinsics.checkNotNullExpressionValue(newValue, "newValue"); profileFragment.updateField("contact_info", newValue);
        boolean hasValue = ((String)newValue).length() > 0;
        // An empty string sets persistValue to false and restores the phone summary string. A
        // non-empty string turns persisting on and leaves the summary as it is.
        editTextPreference.setPersistValue(hasValue);
        int j = 0;

        if (((CharSequence)newValue).length() == 0) { j = 1;
        }
        if (j != 0) {
            editTextPreference.setSummary(profileFragment.getString(R.string.pref_profile_phone_summary));
        }
        return true;
    }

    public ContactInfoPreferenceListener(ProfileFragment owner, EditTextPreference preference)
    {
        this.owner = owner;
        this.preference = preference;
    }
}
