/*
 * A user lookup listener that adds the id of each missing user to the given set and ignores found
 * users. Because it adds to a Set, a repeated id is stored once.
 */
package app.viewmodel;

import users.UserLookupListener;

import java.util.Set;

public final class IdCollector implements UserLookupListener {
    public final Set ids;

    public IdCollector(Set set) {
        this.ids = set;
    }

    @Override
    public void onUserMissing(long userId) {
        this.ids.add(Long.valueOf(userId));
    }

    @Override
    public void onUserFound(long userId) {
    }
}
