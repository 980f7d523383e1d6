/*
 * Holds one row of the types table. It has an event id and a key, plus four optional numeric ids
 * that may each be null.
 */
package analytics;

public final class TypeEntity {
    public final String eventId;
    public final String key;
    public final Long workspaceId;
    public final Long channelId;
    public final Long postId;
    public final Long conversationId;

    public TypeEntity(String eventId, String key, Long workspaceId, Long channelId, Long postId, Long conversationId) {
        this.eventId = eventId;
        this.key = key;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;
        this.conversationId = conversationId;
    }

    // Bits of defaultsMask mark arguments that fall back to their defaults.
    public TypeEntity(String eventId, String key, Long workspaceId, Long channelId, Long postId, Long conversationId, int defaultsMask) {
        // Only bits 4, 8, 0x10 and 0x20 are tested, nulling workspaceId, channelId, postId and
        // conversationId in turn. For example, mask 0x30 keeps workspaceId and channelId but nulls
        // the other two, and eventId and key always pass through.
        this(eventId, key, (defaultsMask & 4) != 0 ? null : workspaceId, (defaultsMask & 8) != 0 ? null : channelId, (defaultsMask & 0x10) != 0 ? null : postId,
                (defaultsMask & 0x20) != 0 ? null : conversationId);
    }
}
