/*
 * Shared singleton for code -6, which ApiError.CREATOR returns as INSTANCE when unparcelling.
 */
package app.model;

// @formatter:off
public final class BatchParseError extends ApiError {

    public static final BatchParseError INSTANCE = new BatchParseError();

    public BatchParseError() {
        super(-6, "unparsable batched api response", null);
    }

}
