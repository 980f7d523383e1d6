package app.onboarding;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.u0_2;

import app.prefs.PreferenceUtils;
import app.properties.ValueDelegate;
import app.reflect.PropertyRef;
import app.util2.IntPreferenceDelegate;

/**
 * Reads a count from the launch_counter preferences file and never writes it. A missing value
 * reads as 0.
 */
public final class LaunchCounter {
    /**
     * Property reference passed to the delegate on every read.
     */
    public static final PropertyRef<Object>[] properties = {u0_2.b(LaunchCounter.class, "counter", "getCounter()I", 0)};
    public final ValueDelegate counterPreference;

    public LaunchCounter(Context context) {
        SharedPreferences preferences = PreferenceUtils.getPreferences(context, "launch_counter");
        this.counterPreference = new IntPreferenceDelegate(preferences, "counter", 0);
    }

    public final int getCounter() {
        return ((Number) this.counterPreference.getValue(this, properties[0])).intValue();
    }
}
