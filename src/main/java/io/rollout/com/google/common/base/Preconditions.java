/*
 * Null checks that hand back the reference unchanged, so a call can be used inline in an
 * assignment or return.
 */
package io.rollout.com.google.common.base;

import java.util.Objects;

public final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns a null message into the text "null" instead of failing a second
            // time.
            throw new NullPointerException(String.valueOf(errorMessage));
        }

        return reference;
    }
}
