/*
 * Shared singleton for code -2; unparcelling returns this same INSTANCE.
 */
package app.model;

// @formatter:off
public final class TimeoutError extends ApiError {

    public static final TimeoutError INSTANCE = new TimeoutError();

    public TimeoutError() {
        super(-2, "app timeout error", null);
    }

}
