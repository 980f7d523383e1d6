/*
 * Fixed ApiError that passes -10 and "network not found" to its base; the shared instance is
 * INSTANCE.
 */
package app.model;

public final class NetworkNotFoundError extends ApiError {

    public static final NetworkNotFoundError INSTANCE =
            new NetworkNotFoundError();

    public NetworkNotFoundError() {
        super(-10, "network not found", null);
    }
}
