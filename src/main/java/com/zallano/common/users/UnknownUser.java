/*
 * Builds a guest-role placeholder User in the device's default time zone for an id.
 */
package com.zallano.common.users;

import com.zallano.model.User;

import java.util.TimeZone;

public final class UnknownUser {

    public static User create(long id) {
        return new User(id, "???", "?", TimeZone.getDefault().getID(), "GUEST");
    }
}
