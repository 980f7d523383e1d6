/*
 * Property delegate that stores one long under a preference key. Each read goes to the preferences
 * and returns defaultValue when the key is absent. Each write stores the value with apply.
 */
package app.util2;

import android.content.SharedPreferences;

public final class LongPrefDelegate implements kotlin.properties.ReadWriteProperty {
    /*
     * prefs
     */
    public final SharedPreferences prefs;
    /*
     * key
     */
    public final String key;
    /*
     * defaultValue
     */
    public final long defaultValue;

    @Override
    public void setValue(Object thisRef, kotlin.reflect.KProperty property, Object value) {
        // The value is unboxed through Number, so any numeric box is accepted and a non-number
        // throws ClassCastException. This happens before the property check.
        long longValue = ((Number) value).longValue();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
        SharedPreferences.Editor edit = prefs.edit();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(edit, "editor");
        edit.putLong(key, longValue);
        edit.apply();
    }

    @Override
    public Object getValue(Object thisRef, kotlin.reflect.KProperty property) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
        // There is no cache here. A value written with apply is already visible to this read
        // because apply updates the in-memory preferences at once.
        return Long.valueOf(prefs.getLong(key, defaultValue));
    }

    public LongPrefDelegate(SharedPreferences sharedPreferences, String key, long defaultValue) {
        this.prefs = sharedPreferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
