package app.utils;

import androidx.preference.EditTextPreference;

/**
 * The same helper class as ComposeStateUtils under the name NullProvider (the host state type) and
 * the profile settings screen use; it adds the preference text binding.
 */
public class PreferenceUtils extends ComposeStateUtils {

    /** Shows value as the preference's text (what its edit dialog starts with). */
    public static void bindText(EditTextPreference preference, String value) {
        preference.setText(value);
    }
}
