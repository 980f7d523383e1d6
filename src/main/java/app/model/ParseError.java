/*
 * Shared singleton for code -7; ApiError.CREATOR returns INSTANCE when reading it back.
 */
package app.model;

// @formatter:off
public final class ParseError extends ApiError {

    public static final ParseError INSTANCE = new ParseError();

    public ParseError() {
        super(-7, "can't parse api error", null);
    }

}
