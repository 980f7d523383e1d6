package text;

/**
 * Joins three strings, as the intent-argument checks build their messages ("action - message").
 */
public final class ConcatHelper {

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat(String first, String second, String third) {
        return join(first, second, third);
    }
}
