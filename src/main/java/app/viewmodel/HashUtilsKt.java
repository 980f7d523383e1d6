/*
 * Returns (set.hashCode() + offset) * factor; int overflow wraps silently.
 */
package app.viewmodel;

import java.util.Set;

public final class HashUtilsKt {
    public static int combineHash(Set set, int offset, int factor) {
        return (set.hashCode() + offset) * factor;
    }
}
