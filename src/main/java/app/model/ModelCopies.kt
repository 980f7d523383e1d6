package app.model

import java.util.Date

// The named-argument constructors and copies the Kotlin sync tasks call on the app models (which are Java classes).

fun Session.copy(
    name: String = this.name,
    timezone: String = this.timeZone,
    offDays: List<*>? = this.offDays,
    defaultWorkspaceId: Long = this.defaultWorkspaceId,
    avatarId: String? = this.avatarId,
    snoozeDndStart: String? = this.snoozeDndStart,
    snoozeDndEnd: String? = this.snoozeDndEnd,
    snoozeUntil: Long? = this.snoozeUntil,
    awayMode: AwayMode? = this.awayMode,
    emails: List<Email> = this.emails,
    scheduledBanners: List<String> = this.scheduledBanners
): Session {
    @Suppress("UNCHECKED_CAST")
    return copy(id, defaultWorkspaceId, name, shortName, avatarId, token, cometChannel, cometServer, emails, timezone,
        snoozeUntil, snoozeDndStart, snoozeDndEnd, awayMode, offDays as List<Int>?, scheduledBanners, setupPending, version,
        isEmployee, featureFlags)
}

fun SystemMessage(type: String, initiatorId: Long?): SystemMessage =
    SystemMessage(type, null, null, null, null, initiatorId, null, null, null, null, null, null, null, null, null, null, null,
        null, null)

/** A comment written on this device (the local constructor); the draft's attachments are the com models. */
fun Comment(
    commentId: Long, creator: Long, content: String, postId: Long, channelId: Long, workspaceId: Long, created: Date,
    users: LongArray, groups: LongArray, mentions: LongArray, attachments2: Array<com.zallano.model.Attachment>
): Comment = Comment(commentId, creator, content, postId, channelId, workspaceId, created, users, groups, mentions,
    attachments2.map { it.toAppModel() }.toTypedArray())

fun com.zallano.model.Attachment.toAppModel() = Attachment(attachmentId, title, url, urlType, fileName, fileSize,
    underlyingType, description, image, imageWidth, imageHeight, duration, null, null, null, null)

/** A message written on this device (the local constructor). */
fun Message2(
    messageId: Long, workspaceId: Long, conversationId: Long, userId: Long, content: String, created: Date,
    mentions: LongArray, attachments2: Array<com.zallano.model.Attachment>
): Message2 = Message2(messageId, workspaceId, conversationId, userId, content, created, mentions,
    attachments2.map { it.toAppModel() }.toTypedArray())

/**
 * A conversation built before it has a server id (as com.zallano.model.Conversation's local constructor): the id is
 * the negated IdGenerator.elapsedNanos(), the users are also the snippet creators, last active is the creation time,
 * no title, last object index and version -1, not muted; isChannel is its archived flag.
 */
fun Conversation(workspaceId: Long, userId: Long, userIds: LongArray, dateCreated: Date, isPrivate: Boolean,
                 isChannel: Boolean): Conversation =
    Conversation(-com.zallano.util.IdGenerator.elapsedNanos(), workspaceId, userId, userIds, null, userIds, dateCreated,
        dateCreated, -1L, 0L, isPrivate, isChannel, -1L, null)
