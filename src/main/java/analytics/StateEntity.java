package analytics;

public final class StateEntity {
    public final String eventId;
    public final String name;
    public final Integer errorCode;
    public final String errorMessage;
    public final String errorId;

    public StateEntity(String eventId, String name, Integer errorCode, String errorMessage, String errorId) {
        this.eventId = eventId;
        this.name = name;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorId = errorId;
    }

    // Bits of defaultsMask mark arguments that fall back to their defaults.
    public StateEntity(String eventId, String name, Integer errorCode, String errorMessage, String errorId, int defaultsMask) {
        // Bit 4 nulls errorCode and bit 8 nulls errorMessage, so mask 12 clears both. errorId is
        // passed through as given.
        this(eventId, name, (defaultsMask & 4) != 0 ? null : errorCode, (defaultsMask & 8) != 0 ? null : errorMessage, errorId);
    }
}
