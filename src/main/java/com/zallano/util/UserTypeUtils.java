/*
 * Maps the user type names ADMIN, USER and GUEST to ids 1, 2 and 3, and back. Anything else throws
 * IllegalArgumentException in either direction.
 */
package com.zallano.util;

public final class UserTypeUtils {

    public static long getUserTypeId(String type) {
        // Matching is case-sensitive, and a null type throws NullPointerException from the string
        // switch.
        switch (type) {
            case "ADMIN":
                return 1;
            case "USER":
                return 2;
            case "GUEST":
                return 3;
            default:
                throw new IllegalArgumentException("unknown user type: " + type);
        }
    }

    public static String getUserTypeName(long id) {
        if (id == 1) {
            return "ADMIN";
        } else if (id == 2) {
            return "USER";
        } else if (id == 3) {
            return "GUEST";
        }

        throw new IllegalArgumentException("unknown user type id: " + id);
    }
}
