/*
 * String helpers for display and URLs. They join names with commas, cap shown counts, form-encode
 * text, and build a sorted list of user names from ids and a user map.
 */
package com.zallano.util;

import com.melnolor.androist.logger.LoggerKt;
import com.zallano.model.Group;
import com.zallano.model.base.BaseUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class StringUtils {
  public static final int NONE = 0;

  /**
   * The doubled backslashes make each alternative match six characters of escape text: a
   * backslash, then u0085, u2028 or u2029. It does not match those characters themselves.
   */
  private static final Pattern FILTER_PATTERN = Pattern.compile("\\\\u0085|\\\\u2028|\\\\u2029");

  public static void appendJoined(StringBuilder sb,
                                  Collection<String> names) {
    for (String name : names) {
      // The separator depends on sb rather than on the loop, so a second call on the same builder
      // continues the list. Example: sb "Ann" with names [Bob] gives "Ann, Bob".
      if (sb.length() > 0) {
        sb.append(", ");
      }

      sb.append(name);
    }
  }

  public static String formatCount(Integer count) {
    if (count == null) {
      return "";
    }

    // counts above 99 are shown as an infinity sign
    if (count > 99) {
      return "\u221e";
    }

    return String.valueOf(count);
  }

  public static String urlEncode(String input) {
    if (input == null) {
      return "";
    }

    try {
      // Form encoding, so spaces become "+" rather than "%20". On the exception path, input comes
      // back unencoded.
      return URLEncoder.encode(input, "utf-8");
    } catch (UnsupportedEncodingException e) {
      LoggerKt.warnWithoutThrowable("URLEncoder", e.getLocalizedMessage());
    }

    return input;
  }

  /**
   * Joins the names of userIds, except myUserId, together into a
   * comma-separated string.
   */
  public static String buildNames(long[] userIds,
                                  long[] participantIds,
                                  Map<Long, ? extends BaseUser> users,
                                  Map<Long, Group> groups,
                                  long myUserId) {
    // Case-insensitive order sorts names alphabetically and keeps only the first of any names that
    // differ only in case.
    final TreeSet<String> nameSet = new TreeSet<>(
        String.CASE_INSENSITIVE_ORDER);
    final TreeSet<String> participantNameSet = new TreeSet<>(
        String.CASE_INSENSITIVE_ORDER);

    // add members
    for (long id : userIds) {
      // A myUserId of -1 skips no one. Ids missing from users are left out.
      if (myUserId != -1 && id == myUserId) {
        continue;
      }

      final BaseUser user = users.get(id);
      if (user != null) {
        participantNameSet.add(user.shortName);
      }
    }

    final StringBuilder sb = new StringBuilder();

    appendJoined(sb, nameSet);

    // build and apply members
    appendJoined(sb, participantNameSet);

    return sb.toString();
  }

  public static String getFirstUserName(long[] userIds,
                                        Map<Long, ? extends BaseUser> users) {
    // An empty userIds throws ArrayIndexOutOfBoundsException. A first id with no user gives null.
    final BaseUser first = users.get(userIds[0]);

    if (first != null) {
      return first.shortName;
    }

    return null;
  }
}
