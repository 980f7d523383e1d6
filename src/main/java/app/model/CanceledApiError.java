/*
 * ApiError with the fixed code -11 and message "canceled", shared through INSTANCE.
 */
package app.model;

public final class CanceledApiError extends ApiError {
    public static final CanceledApiError INSTANCE = new CanceledApiError();

    public CanceledApiError() {
        super(-11, "canceled", null);
    }
}
