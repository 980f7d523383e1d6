/*
 * String helpers for list text: joining names with commas, capping badge counts, URL-encoding
 * values and building participant names from id arrays.
 */
package app.util2;

import app.AppLog;
import app.base.BaseUser;
import app.model.UserGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class TextFormatUtils {
    public static final int DEFAULT_COUNT;

    static {
        DEFAULT_COUNT = 0;
        Pattern.compile("\\\\u0085|\\\\u2028|\\\\u2029");
    }

    public static void appendJoined(StringBuilder builder, Collection<String> values) {
        for (String value : values) {
            // The separator depends on the builder's length, so values appended to a non-empty
            // builder get a leading ", ".
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(value);
        }
    }

    public static String formatBadgeCount(Integer count) {
        // Null gives an empty string. Counts up to 99, negatives included, are printed as they
        // are, and 100 or more show a single fixed symbol.
        return count == null ? "" : count.intValue() <= 99 ? String.valueOf(count) : "\u221e";
    }

    public static String urlEncode(String value) {
        // Null becomes an empty string, and URLEncoder encodes spaces as '+'. If the encoding call
        // fails, the value comes back unencoded.
        if (value == null) {
            return "";
        }
        try {
            value = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.log("URLEncoder", e.getLocalizedMessage());
        }
        return value;
    }

    /** urlEncode under the name UrlBuilder calls. */
    public static String getEncoded(String value) {
        return urlEncode(value);
    }

    // Joins the names of the given users, skipping excludedUserId unless it is -1.
    public static String buildParticipantNames(long[] userIds, long[] groupIds, Map<Long, ? extends BaseUser> users,
            Map<Long, UserGroup> groups, long excludedUserId) {
        // Case-insensitive TreeSets sort the names and keep only one of any names that differ just
        // in case, such as "ann" and "Ann".
        TreeSet<String> groupNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        TreeSet<String> userNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (long userId : userIds) {
            if (excludedUserId == -1L || userId != excludedUserId) {
                BaseUser user = users.get(userId);
                // Ids missing from users are skipped.
                if (user != null) {
                    userNames.add(user.shortName);
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        appendJoined(builder, groupNames);
        appendJoined(builder, userNames);
        return builder.toString();
    }

    public static String firstUserName(long[] userIds, Map<Long, ? extends BaseUser> users) {
        // Only the first id is read, so an empty array throws; an unknown user gives null.
        BaseUser user = users.get(userIds[0]);
        if (user != null) {
            return user.shortName;
        }
        return null;
    }
}
