/*
 * Exposes a launch count kept as an int under "counter" in the "launch_counter" preferences,
 * defaulting to 0. Reads go through the delegate with properties[0] as the property reference;
 * nothing in this class increments it.
 */
package app.onboarding;

import android.content.Context;
import android.content.SharedPreferences;


import app.prefs.PreferenceUtils;
import kotlin.properties.ReadWriteProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import app.util2.IntPreferenceDelegate;

public final class LaunchCounter {
    public static final KProperty<?>[] properties = {Reflection.property1(new PropertyReference1Impl(LaunchCounter.class, "counter", "getCounter()I", 0))};
    public final ReadWriteProperty counterPreference;
    /** The delegate and its property table, under the names the engine's launch count update uses. */
    public final ReadWriteProperty countDelegate;
    /**
     * The same array as properties, so either one serves as the table for the shared delegate.
     */
    public static final KProperty<?>[] delegatedProperties = properties;

    public LaunchCounter(Context context) {
        SharedPreferences preferences = PreferenceUtils.getPreferences(context, "launch_counter");
        this.counterPreference = new IntPreferenceDelegate(preferences, "counter", 0);
        // One delegate object under two names, so a write through countDelegate is what getCounter
        // reads back.
        this.countDelegate = counterPreference;
    }

    public final int getCount() {
        return getCounter();
    }

    public final int getCounter() {
        return ((Number) this.counterPreference.getValue(this, properties[0])).intValue();
    }
}
