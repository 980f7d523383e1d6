/*
 * Backs a Kotlin delegated Int property with one SharedPreferences key, returning defaultValue
 * when the key is absent and saving writes asynchronously with apply.
 */
package app.util2;

import android.content.SharedPreferences;

public final class IntPreferenceDelegate implements kotlin.properties.ReadWriteProperty {
    public final SharedPreferences preferences;
    public final String key;
    public final int defaultValue;

    public IntPreferenceDelegate(SharedPreferences preferences, String key, int defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public void setValue(Object thisRef, kotlin.reflect.KProperty property, Object newValue) {
        // Any Number is accepted and narrowed with intValue, so a Long of 5000000000 would be
        // stored as 705032704.
        int intValue = ((Number) newValue).intValue();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, intValue);
        editor.apply();
    }

    @Override
    public Object getValue(Object thisRef, kotlin.reflect.KProperty property) {
        return preferences.getInt(key, defaultValue);
    }
}
