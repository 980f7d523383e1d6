/*
 * Returns the object index stored for a workspace and object. When none is cached, it sends a
 * waiting sync command for the message and reads the index again.
 */
package app.repo

import app.database.readFirstNullableLong

private suspend fun MessageRepository.getOrLoadObjectIndexContinuation(
    workspaceId: Long,
    objectId: Long,
    messageId: Long,
): Long? {
    val cached = database.findObjectIndex(workspaceId, objectId)
        .readFirstNullableLong()
    if (cached != null) {
        return cached
    }
    sendWaitingCommand(
        "sync.messages_get_one_missed",
        LongClickListener(messageId, workspaceId, objectId),
        ReactionClickListener(this, messageId, workspaceId, objectId, null),
    )
    // This can still be null if the command stored no index.
    return database.findObjectIndex(workspaceId, objectId)
        .readFirstNullableLong()
}
