/*
 * Shared singleton for code -1; unparcelling returns this same INSTANCE.
 */
package app.model;

// @formatter:off
public final class InternalError extends ApiError {

    public static final InternalError INSTANCE = new InternalError();

    public InternalError() {
        super(-1, "app internal error", null);
    }

}
