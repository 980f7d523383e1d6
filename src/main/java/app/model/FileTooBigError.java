/*
 * Fixed API error with code -9 for a file that is too big.
 */
package app.model;

public final class FileTooBigError extends ApiError {
    public static final FileTooBigError INSTANCE = new FileTooBigError();

    public FileTooBigError() {
        super(-9, "file size to big", null);
    }
}
