package app.util;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.model.Channel;

/**
 * Members of an app channel, as the channel requests update them (twin of
 * com.zallano.util.ModelUtils for com.zallano.model.Channel).
 */
public final class ChannelUtils {
    private ChannelUtils() {
    }

    /** Adds the ids after the present ones; ids already there are not skipped. */
    public static void appendUserIds(Channel channel, long... userIds) {
        long[] ids = Arrays.copyOf(channel.userIds, channel.userIds.length + userIds.length);
        System.arraycopy(userIds, 0, ids, channel.userIds.length, userIds.length);
        channel.userIds = ids;
    }

    /** Removes the ids; repeated remaining ids collapse to one. */
    public static void removeUserIds(Channel channel, long... userIds) {
        Set<Long> remaining = new LinkedHashSet<>();
        for (long id : channel.userIds) {
            remaining.add(id);
        }
        for (long id : userIds) {
            remaining.remove(id);
        }
        long[] ids = new long[remaining.size()];
        int i = 0;
        for (long id : remaining) {
            ids[i++] = id;
        }
        channel.userIds = ids;
    }

    /** joined: whether the user is a member; a null user counts every channel as joined. */
    public static Channel setContainsUser(Channel channel, Long userId) {
        boolean joined = userId == null;
        if (!joined) {
            for (long id : channel.userIds) {
                if (id == userId) {
                    joined = true;
                    break;
                }
            }
        }
        channel.joined = joined;
        return channel;
    }

    public static List<? extends Channel> setContainsUserForAll(List<? extends Channel> channels, Long userId) {
        for (Channel channel : channels) {
            setContainsUser(channel, userId);
        }
        return channels;
    }
}
