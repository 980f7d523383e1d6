/*
 * Static helpers for flags: pass overrides only to client flags, reject blank names, and rethrow a
 * caught exception unchecked.
 */
package io.rollout.flags;

public final class ClientFlagUtils {
    private ClientFlagUtils() {}

    public static void setOverrides(RoxStringBase flag, FlagOverrides overrides) {
        // Any other RoxStringBase is skipped without error.
        if (flag instanceof ClientFlag) {
            ((ClientFlag) flag).setOverrides(overrides);
        }
    }

    public static void checkFlagName(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("Flag name cannot be null or empty");
        }
    }

    /**
     * Rethrows a runtime exception as it is, any other wrapped.
     */
    public static void handleUncheckedException(Exception e) {
        if (e instanceof RuntimeException) {
            throw (RuntimeException) e;
        }
        // Never returns normally, so callers such as FreezeContext.call still need their own
        // return statement after it to satisfy Java.
        throw new RuntimeException(e);
    }
}
