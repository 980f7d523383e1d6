/*
 * Holds the snooze offsets and parses a stored snooze time with AppUtils.parseDndDate.
 */
package app.util2;

import app.AppLog;
import app.util6.AppUtils;

import java.text.ParseException;
import java.util.Date;

public final class SnoozeUtils {
    // Snooze offsets in seconds.
    public static final int[] SNOOZE_OFFSETS = {-1, 1800, 3600, 7200, 14400, 28800};

    public static final Date parseSnoozeTime(String time) {
        Date snoozeTime;
        try {
            // A string that fails to parse is logged and yields null, so callers must handle a
            // missing time.
            snoozeTime = AppUtils.parseDndDate(time);
        } catch (ParseException e) {
            AppLog.logError("SnoozeUtils", "can't parse time: " + time, e);
            snoozeTime = null;
        }
        return snoozeTime;
    }
}
