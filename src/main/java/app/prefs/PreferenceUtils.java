package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Opens the app's private preference files by name; finds a screen's preferences.
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The preference under key on the fragment's screen; throws when there is none. */
    public static Preference requirePreference(PreferenceFragmentCompat fragment, CharSequence key) {
        Preference preference = fragment.findPreference(key);
        if (preference == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        return preference;
    }
}
