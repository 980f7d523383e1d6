package app.text;

/**
 * Preference keys kept per object: the key name followed by the object's id, e.g.
 * default_channel_id12.
 */
public final class KeyFormat {
    private KeyFormat() {
    }

    public static String withId(String key, long id) {
        return key + id;
    }
}
