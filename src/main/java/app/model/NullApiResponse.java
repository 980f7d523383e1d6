/*
 * An ApiError with code -3 and a fixed message, shared through INSTANCE.
 */
package app.model;

public final class NullApiResponse extends ApiError {

    public static final NullApiResponse INSTANCE = new NullApiResponse();

    public NullApiResponse() {
        super(-3, "nullable api response", null);
    }

}
