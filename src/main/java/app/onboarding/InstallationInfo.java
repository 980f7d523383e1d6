/*
 * Records the first-launch time in the "installation_info" preferences: constructing the object
 * writes the current time in milliseconds when the stored "time" value still reads -1, and keeps
 * any earlier time.
 */
package app.onboarding;

import android.content.Context;
import android.content.SharedPreferences;


import app.prefs.PreferenceUtils;
import kotlin.properties.ReadWriteProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import app.util2.LongPrefDelegate;

public final class InstallationInfo {
    /**
     * One-entry property table whose first element is handed to the delegate's getValue and
     * setValue as the installTime property reference.
     */
    public static final KProperty<?>[] properties = {Reflection.property1(new PropertyReference1Impl(InstallationInfo.class, "installTime", "getInstallTime()J", 0))};
    public final ReadWriteProperty installTimePreference;

    public InstallationInfo(Context context) {
        SharedPreferences preferences = PreferenceUtils.getPreferences(context, "installation_info");
        this.installTimePreference = new LongPrefDelegate(preferences, "time", -1L);
        KProperty<?>[] propertyRefs = properties;
        // the first launch stores the install time
        if (((Number) ((LongPrefDelegate) this.installTimePreference).getValue(this, propertyRefs[0])).longValue() == -1L) {
            long currentTimeMillis = System.currentTimeMillis();
            ((LongPrefDelegate) this.installTimePreference).setValue(this, propertyRefs[0], currentTimeMillis);
        }
    }
}
