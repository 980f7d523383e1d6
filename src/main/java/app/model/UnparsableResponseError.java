/*
 * Fixed ApiError that passes -5 and "unparsable api response" to its base; the shared instance is
 * INSTANCE.
 */
package app.model;

public final class UnparsableResponseError extends ApiError {

    public static final UnparsableResponseError INSTANCE =
            new UnparsableResponseError();

    public UnparsableResponseError() {
        super(-5, "unparsable api response", null);
    }

}
