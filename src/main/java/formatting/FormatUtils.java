package formatting;

/**
 * The last step of the row models' toString: appends the last boolean field and the closing character.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    public static String appendBooleanAndClose(StringBuilder builder, boolean value, char close) {
        return builder.append(value).append(close).toString();
    }
}
