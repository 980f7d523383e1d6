/*
 * ApiError with the fixed code -4 and message "nullable batched api response", shared through
 * INSTANCE.
 */
package app.model;

public final class NullBatchedApiError extends ApiError {
    public static final NullBatchedApiError INSTANCE = new NullBatchedApiError();

    public NullBatchedApiError() {
        super(-4, "nullable batched api response", null);
    }
}
