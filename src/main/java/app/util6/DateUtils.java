package app.util6;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the app/ models: stored times (0 for none) and ISO calendar dates.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /**
     * Zero stands for no date.
     */
    public static Date toNullableDate(long millis) {
        return millis == 0 ? null : new Date(millis);
    }

    public static String formatIsoDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
