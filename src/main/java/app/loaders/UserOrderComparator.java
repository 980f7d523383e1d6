/*
 * Orders users so that those whose id appears in the given list come first, in case-insensitive
 * name order within each part; ChannelMembersLoader2 passes a channel's member ids here.
 */
package app.loaders;

import app.model.User2;

import java.util.Comparator;
import java.util.List;

public final class UserOrderComparator implements Comparator {
    /**
     * Ids are compared as Long values, and each comparison scans the list twice with contains.
     */
    public final List userIds;

    @Override
    public final int compare(Object obj, Object obj2) {
        List list = this.userIds;
        User2 user = (User2) obj;
        User2 otherUser = (User2) obj2;
        // Users contained in the list come first; within each part, order by name.
        boolean contains = list.contains(Long.valueOf(user.id));
        if (contains == list.contains(Long.valueOf(otherUser.id))) {
            // Example: list [5] with users 5 "Zoe" and 7 "Amy" sorts Zoe before Amy.
            return user.name.compareToIgnoreCase(otherUser.name);
        } else if (contains) {
            return -1;
        } else {
            return 1;
        }
    }

    public UserOrderComparator(List list) {
        this.userIds = list;
    }
}
