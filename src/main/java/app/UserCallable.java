/*
 * A Callable that wraps the source's current user in a new UserInfo on every call.
 */
package app;

import ga.UserInfo;

import java.util.concurrent.Callable;

public final class UserCallable implements Callable {
    public final UserSource source;

    public UserCallable(UserSource source) {
        this.source = source;
    }

    @Override
    public final Object call() {
        UserSource source = this.source;
        return new UserInfo(source.user);
    }
}
