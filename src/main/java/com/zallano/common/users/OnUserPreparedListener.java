/*
 * Callback reporting whether a user id resolved to a stored user.
 */
package com.zallano.common.users;

public interface OnUserPreparedListener {
    void onUserLoaded(long userId);

    void onUserLoadFailed(long userId);
}
