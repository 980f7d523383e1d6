package app.util3;

/**
 * Message text of the exceptions that the adapters and dialogs throw: the text followed by the
 * offending value (Kotlin's string templates, as the callers were compiled from them).
 */
public final class Strings {
    private Strings() {
    }

    public static String concat(String text, Object value) {
        return text + value;
    }

    public static String format(String text, Object value) {
        return text + value;
    }
}
