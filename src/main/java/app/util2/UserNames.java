package app.util2;

import app.base.BaseUser;

import java.util.Map;
import java.util.TreeSet;

/**
 * Conversation titles made from member names, over the app-side users (app.base.BaseUser): what
 * com.zallano.util.StringUtils' getFirstUserName / buildNames give for the com users.
 */
public final class UserNames {

    /** The short name of the first user id; null when that user is unknown. userIds must not be empty. */
    public static String formatUserName(long[] userIds, Map<Long, ? extends BaseUser> users) {
        BaseUser first = users.get(userIds[0]);
        return first != null ? first.shortName : null;
    }

    /**
     * The short names of the known users, except myUserId (-1 skips nobody), sorted ignoring case
     * (names that differ only in case once) and joined with ", ".
     */
    public static String formatUserNames(long[] userIds, long[] participantIds, Map<Long, ? extends BaseUser> users,
                                         Map<Long, ?> groups, long myUserId) {
        TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (long id : userIds) {
            if (myUserId != -1 && id == myUserId) {
                continue;
            }
            BaseUser user = users.get(id);
            if (user != null) {
                names.add(user.shortName);
            }
        }
        return String.join(", ", names);
    }
}
