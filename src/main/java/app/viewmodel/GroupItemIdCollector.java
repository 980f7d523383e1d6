/*
 * Collects the ids that a user lookup reports as missing into the set passed in. Found users are
 * ignored, and a repeated id is kept once by the set.
 */
package app.viewmodel;

import users.UserLookupListener;

import java.util.Set;

public final class GroupItemIdCollector implements UserLookupListener {
    public final Set<Long> ids;

    public GroupItemIdCollector(Set<Long> set) {
        this.ids = set;
    }

    @Override
    public void onUserFound(long userId) {
    }

    @Override
    public void onUserMissing(long userId) {
        this.ids.add(userId);
    }
}
