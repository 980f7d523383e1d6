/*
 * Fixed API error, code -8, for a response that can't be parsed.
 */
package app.model;

public final class ApiParseError extends ApiError {
    public static final ApiParseError INSTANCE = new ApiParseError();

    public ApiParseError() {
        super(-8, "can't parse api error", null);
    }
}
