/*
 * Static string helpers: a join with a separator and an ISO 8601 UTC parser.
 */
package io.rollout.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class StringUtils {
    private StringUtils() {}

    /**
     * join("|", [a, b]) gives a|b, and an empty list gives an empty string.
     */
    public static String join(String separator, List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts.get(i));
        }
        return sb.toString();
    }

    /**
     * Parses an ISO 8601 UTC time such as 2020-01-31T12:00:00.000Z.
     */
    public static Date utcStringToDate(String utc) throws ParseException {
        // The pattern with fractional seconds is chosen only when the text contains a dot. The Z
        // is a quoted literal, so the UTC zone must be set or the time would be read in the
        // default zone. A new format is made on each call, which avoids sharing SimpleDateFormat,
        // since it is not thread-safe.
        String pattern = utc.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(utc);
    }
}
