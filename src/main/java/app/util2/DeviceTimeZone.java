/*
 * Holds the device's default time-zone id, read once when the class initializes.
 */
package app.util2;

import java.util.TimeZone;

public final class DeviceTimeZone {
    /*
     * EMPTY
     */
    public static final String         EMPTY     = null;
    /*
     * timeZoneId
     */
    public static final String         timeZoneId = TimeZone.getDefault().getID();
}
