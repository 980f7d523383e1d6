/*
 * Backs a Kotlin delegated Boolean property with one SharedPreferences key fixed at construction;
 * thisRef and property are ignored. Reads return the stored value, or defaultValue when the key is
 * absent. Writes go through apply, which saves to disk asynchronously while the in-memory value
 * updates at once.
 */
package app.util2;

import android.content.SharedPreferences;

public final class BooleanPreferenceDelegate implements kotlin.properties.ReadWriteProperty {
    public final SharedPreferences preferences;
    public final String key;
    public final boolean defaultValue;

    public BooleanPreferenceDelegate(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public void setValue(Object thisRef, kotlin.reflect.KProperty property, Object newValue) {
        boolean booleanValue = (Boolean) newValue;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, booleanValue);
        editor.apply();
    }

    @Override
    public Object getValue(Object thisRef, kotlin.reflect.KProperty property) {
        return preferences.getBoolean(key, defaultValue);
    }
}
