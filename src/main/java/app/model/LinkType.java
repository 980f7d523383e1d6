package app.model;

/**
 * Each kind pairs a prefix char, a scheme and an id. GENERAL alone has id -1. Reference(LinkType)
 * copies this id.
 */
public enum LinkType {
    GENERAL('/', "twist-android-virtual-scheme", -1L),
    USER('@', "twist-mention", 2L),
    CHANNEL('#', "twist-channel", 0L),
    POST('+', "twist-thread", 1L);

    public final char prefix;
    public final String scheme;
    public final long id;

    LinkType(char prefix, String scheme, long id) {
        this.prefix = prefix;
        this.scheme = scheme;
        this.id = id;
    }

    /** The prefix under the name Kotlin callers of the com twin (com.zallano.model.ReferenceType) read: `type.symbol`. */
    public char getSymbol() {
        return prefix;
    }
}
