/*
 * Property delegate that stores a long array as one comma-joined string under a single preference
 * key. For example, {3, 10, 42} is stored as "3,10,42". Assigning null removes the key. A read
 * returns the last value set through this delegate, or otherwise parses the stored string.
 */
package app.util2;

import android.content.SharedPreferences;

import java.util.ArrayList;

public final class LongArrayPrefDelegate implements kotlin.properties.ReadWriteProperty<Object, long[]> {
    /*
     * prefs
     */
    public final SharedPreferences prefs;
    /*
     * key
     */
    public final String key;
    /*
     * cachedValue
     */
    public long[] cachedValue;

    @Override
    public void setValue(Object thisRef, kotlin.reflect.KProperty property, long[] value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
        // The cache is updated before the preference write, so reads through this delegate see the
        // new value even though apply writes to disk in the background.
        cachedValue = value;
        if (value != null) {
            SharedPreferences.Editor edit = prefs.edit();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(edit, "editor");
            // A limit of -1 means the join is never truncated, so the "..." marker is never
            // appended.
            edit.putString(key, kotlin.collections.ArraysKt.joinToString(value, ",", "", "", -1, "...", null));
            edit.apply();
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.remove(key);
        editor.apply();
    }

    @Override
    public long[] getValue(Object thisRef, kotlin.reflect.KProperty property) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(property, "property");
        long[] values = cachedValue;
        // A parsed result is not stored back into cachedValue, so until a value is set, each read
        // splits and parses the string again.
        if (values == null) {
            String string = this.prefs.getString(key, null);
            if (string == null) {
                values = null;
            } else {
                Iterable<String> parts = kotlin.text.StringsKt.split(string, new String[]{","}, false, 0);
                ArrayList<String> nonEmptyParts = new ArrayList<>();
                for (String part : parts) {
                    // Empty pieces are dropped, so "3,,10" reads as [3, 10]. A stored empty array
                    // (written as "") reads back as an empty array, not as null.
                    if (part.length() > 0) {
                        nonEmptyParts.add(part);
                    }
                }
                ArrayList<Long> numbers = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(nonEmptyParts, 10));
                for (String part : nonEmptyParts) {
                    // A piece that is not a decimal long makes parseLong throw
                    // NumberFormatException out of getValue.
                    numbers.add(Long.valueOf(Long.parseLong(part)));
                }
                values = kotlin.collections.CollectionsKt.toLongArray(numbers);
            }
        }
        return values;
    }

    public LongArrayPrefDelegate(SharedPreferences sharedPreferences, String key) {
        this.prefs = sharedPreferences;
        this.key = key;
    }
}
