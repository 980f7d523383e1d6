package app.sync;

/**
 * The string-building step that the compiler outlined from the sync tasks' id templates: appends
 * the value, the separator and the number, and returns the whole string.
 */
public final class AppendStringHelper {
    private AppendStringHelper() {
    }

    public static String build(StringBuilder builder, long value, char separator, int number) {
        return builder.append(value).append(separator).append(number).toString();
    }
}
