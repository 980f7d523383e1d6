/*
 * Extends DbAdapter with forwards that give its reads and writes the names used by app/ callers,
 * plus a few of its own queries built through query(...) and db.writer. App models enter through
 * the companion's toModel extensions, which build the com.zallano model field by field. The
 * SendStatus arguments become the ModelState at the same ordinal through the state property.
 * Writes that touch several rows or tables run inside inTransaction so they land together. caches
 * is the only state this class adds, and it holds whatever list it was last given.
 */
package app.database

import android.content.Context
import android.database.Cursor
import app.entity.NativeNotification
import app.model.Message2
import app.model.UserGroup
import app.model.User2
import app.model.SendStatus
import com.zallano.db.DbAdapter
import com.zallano.model.ModelState

/**
 * The app/ side's name of the one query layer (Twist.getFileStore()): the same object as
 * com.zallano.db.DbAdapter, with the members app/ code calls under other names, or with SendStatus
 * where com.zallano passes the same states as ModelState.
 */
open class ChatRepository(context: Context, onWipe: Function0<Unit>) : DbAdapter(context, onWipe) {

    /** The sync queues (SyncScheduler.processors, tasks.Cache), handed in by SyncService; QuerySizeProvider sums their sizes. */
    @JvmField var caches: List<Any> = emptyList()

    // ---- other names of DbAdapter's reads ----

    fun queryWorkspaces(): Cursor = queryAllWorkspaces()
    /**
     * From here to getChannelPosts, each function makes a single DbAdapter call and returns its
     * result as is. Returned Cursors are the caller's to close.
     */
    fun queryUserIds(workspaceId: Long): Cursor = queryWorkspaceUserIds(workspaceId)
    fun queryActiveUsers(workspaceId: Long): Cursor = queryActiveWorkspaceUsers(workspaceId)
    fun queryDefaultChannel(workspaceId: Long): Cursor = queryWorkspaceDefaultChannel(workspaceId)
    fun queryChannelsByWorkspace(workspaceId: Long): Cursor = queryWorkspaceChannels(workspaceId)
    /** The user's row in the workspace: AppUtils.getChannelName(workspaceId, userId) reads the user's type from it. */
    fun queryChannel(workspaceId: Long, userId: Long): Cursor = queryUserInWorkspace(workspaceId, userId)
    /**
     * Spreads the ids into the vararg of queryJoinedChannelsByIds, which queryJoinedChannelById
     * also calls with a single id.
     */
    fun queryActiveChannelsByIds(vararg ids: Long): Cursor = queryJoinedChannelsByIds(*ids)
    /**
     * The names cross over: queryJoinedUnarchivedChannels calls queryActiveChannels, which
     * getChannels also reads, while queryJoinedChannels calls queryJoinedWorkspaceChannels.
     */
    fun queryJoinedUnarchivedChannels(workspaceId: Long): Cursor = queryActiveChannels(workspaceId)
    fun queryJoinedChannels(workspaceId: Long): Cursor = queryJoinedWorkspaceChannels(workspaceId)
    /** The joined channel row of one id (ProcessPostAddedTask: a comet thread is stored only into a joined channel). */
    fun queryJoinedChannelById(channelId: Long): Cursor = queryJoinedChannelsByIds(channelId)
    /**
     * queryGroup and queryGroupById make the same call.
     */
    fun queryGroup(groupId: Long): Cursor = queryGroups(groupId)
    fun queryGroupById(groupId: Long): Cursor = queryGroups(groupId)
    fun queryGroupsByName(workspaceId: Long, query: String): Cursor = searchGroups(workspaceId, query)
    /**
     * queryMessageVersions and queryMessageTimestamp below both run queryMessageVersion, and
     * queryCommentVersions and queryCommentTimestamp both run queryCommentVersion.
     */
    fun queryPostVersions(postId: Long): Cursor = queryPostVersionsByIds(postId)
    fun queryCommentVersions(commentId: Long): Cursor = queryCommentVersion(commentId)
    fun queryMessageVersions(messageId: Long): Cursor = queryMessageVersion(messageId)
    // The reaction requests' names (reactions.ReactionTarget) for the reacted message's, comment's or thread's version.
    fun queryMessageTimestamp(messageId: Long): Cursor = queryMessageVersion(messageId)
    /**
     * The timestamp writes go to the version columns through updateMessageVersion,
     * updateCommentVersion and updateThreadVersion.
     */
    fun updateMessageTimestamp(messageId: Long, version: Long) = updateMessageVersion(messageId, version)
    fun queryCommentTimestamp(commentId: Long): Cursor = queryCommentVersion(commentId)
    fun updateCommentTimestamp(commentId: Long, version: Long) = updateCommentVersion(commentId, version)
    /**
     * A post's timestamp is read from its thread version, not from queryPostVersionsByIds, which
     * queryPostVersions uses.
     */
    fun queryPostTimestamp(postId: Long): Cursor = queryThreadVersion(postId)
    fun updatePostTimestamp(postId: Long, version: Long) = updateThreadVersion(postId, version)
    fun queryPostResponderIds(postId: Long): Cursor = queryPostResponders(postId)
    fun queryPostUnreadIdsByWorkspace(workspaceId: Long): Cursor = queryPostUnreadsByWorkspace(workspaceId)
    fun queryPostUnreadIdsByChannel(channelId: Long): Cursor = queryPostUnreadsByChannel(channelId)
    /**
     * Converts status to its ModelState before the call.
     */
    fun queryPostModelStatesByChannel(workspaceId: Long, channelId: Long, postIds: LongArray, status: SendStatus): Cursor =
        queryPostModelStates(workspaceId, channelId, postIds, status.state)
    fun queryPostUnreadsWithMentions(workspaceId: Long): Cursor = queryMentionedPosts(workspaceId)
    /** The thread search names the signed-in user too; post_unreads.mentions already counts that user's mentions. */
    fun queryPostUnreadsWithMentions(workspaceId: Long, userId: Long): Cursor = queryMentionedPosts(workspaceId)
    fun queryUnreadPostIdsInInbox(workspaceId: Long): Cursor = queryInboxPostUnreads(workspaceId)
    fun queryConversationUnreadCount(workspaceId: Long): Cursor = queryUnreadConversationCount(workspaceId)
    fun queryConversationIdsByUsers(workspaceId: Long, userIds: LongArray, isPrivate: Boolean): Cursor =
        findConversationWithUsers(workspaceId, userIds, isPrivate)
    fun queryLastMessageObjIndex(conversationId: Long): Cursor = queryLatestMessageIndex(conversationId)
    fun queryModelStateCount(): Cursor = queryUnreadModelStateCount()
    fun querySnippetCommentsByPost(postId: Long): Cursor = querySnippetComments(postId)
    fun querySnippetCommentsByPosts(postIds: LongArray): Cursor = querySnippetCommentAttachments(postIds)
    fun querySnippetMessagesByConversation(conversationId: Long): Cursor = querySnippetMessages(conversationId)
    /**
     * Reads the workspace's second data version, the same row that updateSnippetVersion writes and
     * that the mark-read and mark-unread requests rewrite.
     */
    fun querySnippetVersions(workspaceId: Long): Cursor = queryDataVersionTwo(workspaceId)
    /**
     * The attachment id string goes to the file-id lookup unchanged.
     */
    fun queryAttachmentsById(attachmentId: String): Cursor = queryAttachmentsByFileId(attachmentId)
    fun queryOldestObjectIndex(workspaceId: Long, channelId: Long): Cursor = queryChannelOptions(workspaceId, channelId)
    /**
     * This four-id overload forwards to queryCommentModelStates with the comment id.
     */
    fun queryPostModelStates(workspaceId: Long, channelId: Long, postId: Long, commentId: Long): Cursor =
        queryCommentModelStates(workspaceId, channelId, postId, commentId)
    /**
     * These two take the same six ids in the order workspace, channel, post, comment,
     * conversation, message, which is the order buildModelStateSelection uses.
     */
    fun queryModelStates(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long, messageId: Long): Cursor =
        queryAttachmentModelStates(workspaceId, channelId, postId, commentId, conversationId, messageId)
    fun queryReactions(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long, messageId: Long): Cursor =
        queryReactionUsers(workspaceId, channelId, postId, commentId, conversationId, messageId)
    fun queryFirstFreeObjIndex(workspaceId: Long, mergeObjType: Long, skipRelated: Long, conversationId: Long): Cursor =
        queryFirstFreeObjIndexes(workspaceId, mergeObjType, skipRelated, conversationId)
    fun readFirstFreeObjIndex(workspaceId: Long, channelId: Long, postId: Long, conversationId: Long): Cursor =
        queryFirstFreeObjIndexes(workspaceId, channelId, postId, conversationId)
    fun getChannelPosts(channelId: Long): Cursor = queryPostsByChannel(channelId)

    /**
     * The LEFT JOIN keeps every participant row, but posts.archived=0 then drops rows without a
     * matching post, since a NULL archived value is not 0. Only ids of existing, unarchived posts
     * remain.
     */
    fun queryUnarchivedParticipantPosts(workspaceId: Long, userId: Long): Cursor = query(
        "posts_participants LEFT JOIN posts ON posts_participants.post_id=posts._id", arrayOf("posts_participants.post_id"),
        "posts_participants.workspace_id=? AND posts_participants.user_id=? AND posts.archived=0", args(workspaceId, userId))

    /**
     * Ascending order with limit 1 gives the conversation's smallest obj_index. The cursor is
     * empty when the conversation has no messages.
     */
    fun queryOldestMessageIndex(conversationId: Long): Cursor =
        query("messages", arrayOf("obj_index"), "conversation_id=?", args(conversationId), orderBy = "obj_index ASC", limit = 1)
    fun queryOldestObjectIndex(conversationId: Long): Cursor = queryOldestMessageIndex(conversationId)
    fun queryNewestObjectIndex(conversationId: Long): Cursor = queryLatestMessageIndex(conversationId)
    fun queryUnreadObjectIndex(conversationId: Long): Cursor = queryConversationUnreadIndexes(conversationId)
    /**
     * Uses a one-element range: objIndex 42 gives 42..42, so the range query's >= and <= both test
     * 42.
     */
    fun queryMessage(workspaceId: Long, conversationId: Long, objIndex: Long): Cursor =
        queryMessagesInRange(workspaceId, conversationId, objIndex..objIndex)

    /** The messages of the conversation whose object index is in the range, oldest first. */
    fun queryMessagesInRange(serverId: Long, conversationId: Long, range: LongRange): Cursor = query(messagesJoin, messageColumns,
        "messages.workspace_id=? AND messages.conversation_id=? AND messages.obj_index>=? AND messages.obj_index<=?",
        args(serverId, conversationId, range.first, range.last), orderBy = "messages.obj_index ASC")

    /** The post's newest comment. */
    fun queryLastComment(postId: Long): Cursor =
        query(commentsJoin, commentColumns, "comments.post_id=?", args(postId), orderBy = "comments.obj_index DESC", limit = 1)

    /** The conversation's newest message: its snippet, which conversations/get and getone bring (as the loaders' twins read it). */
    fun queryLastMessage(conversationId: Long): Cursor = querySnippetMessages(conversationId)

    /** The workspace's users, those whose name or email holds the query when there is one. */
    fun buildUsersQuery(workspaceId: Long, query: String?): Cursor = queryWorkspaceUsers(workspaceId, query)

    /**
     * Starts from DbAdapter's six-id selection and rewrites its text. The literal fragments
     * model_states.user_id=-1 and model_states.group_id=-1 get the given ids, so a default -1
     * leaves them as they were; userId 7, for example, makes the first one model_states.user_id=7.
     * A non-null attachment id replaces the escaped NO_ATTACHMENT text with the escaped id. If
     * modelStateSelection does not emit a fragment in exactly that form, its replace changes
     * nothing.
     */
    @JvmOverloads
    fun buildModelStateSelection(workspaceId: Long, channelId: Long = -1, postId: Long = -1, commentId: Long = -1,
                                 conversationId: Long = -1, messageId: Long = -1, userId: Long = -1, groupId: Long = -1,
                                 attachmentId: String? = null): String =
        modelStateSelection(workspaceId, channelId, postId, commentId, conversationId, messageId)
            .replace("model_states.user_id=-1", "model_states.user_id=$userId")
            .replace("model_states.group_id=-1", "model_states.group_id=$groupId")
            .let { if (attachmentId == null) it else it.replace(escapeSql(NO_ATTACHMENT), escapeSql(attachmentId)) }

    /** The channels the user sees in the list: the joined, unarchived ones of the workspace. */
    fun getChannels(workspaceId: Long, userId: Long, userType: String?): List<app.model.Channel> =
        CursorReader.readItemList(queryActiveChannels(workspaceId))

    /**
     * use closes the cursor once its count is read. Any archived channel in the workspace gives
     * true.
     */
    fun hasArchivedChannels(workspaceId: Long, userId: Long): Boolean = queryArchivedChannels(workspaceId).use { it.count > 0 }

    /** The user's own row in the workspace. */
    fun getLocalUser(workspaceId: Long, userId: Long): User2 = requireNotNull(CursorReader.readFirstGroup(queryUser(workspaceId, userId)))

    /** How many of the workspace's objects are not synced yet. */
    fun getCountOfUnsyncedMessages(workspaceId: Long): Long =
        query("model_states", arrayOf("COUNT(*)"), "workspace_id=? AND model_state!=?", args(workspaceId, ModelState.SYNCED.ordinal))
            .use { if (it.count == 0) 0L else it.getLong(0) }

    // ---- other names of DbAdapter's writes ----

    fun deleteSyncTasks(action: String, workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long,
                        messageId: Long) = deleteSyncTask(action, workspaceId, channelId, postId, commentId, conversationId, messageId)

    /** Empties every table (the session ended). */
    fun clear() = inTransaction { db.writer.clearAll() }

    /**
     * Each write forward down to syncPostResponders is a single DbAdapter call, with the arguments
     * in the same order.
     */
    fun archiveInbox(workspaceId: Long) = markAllInboxPostsArchived(workspaceId)
    fun removeWorkspaceId(postId: Long) = deletePostsByIds(postId)
    fun removeConversation(conversationId: Long) = deleteConversation(conversationId)
    fun removeUserFromWorkspace(workspaceId: Long, userId: Long) = markUserRemoved(workspaceId, userId)
    fun saveAvatar(attachmentId: String, path: String) = insertFileForUpload(attachmentId, path)
    fun updateConversationLastUpdated(conversationId: Long, lastUpdated: Long) = updateConversationLastActive(conversationId, lastUpdated)
    fun updateSnippetCreators(conversationId: Long, creatorId: Long) = addSnippetCreator(conversationId, creatorId)
    fun updateSnippetVersion(workspaceId: Long, version: Long) = upsertDataVersionTwo(workspaceId, version)
    fun updateDataVersionOne(workspaceId: Long, version: Long) = upsertDataVersionOne(workspaceId, version)
    fun insertTableUsers(table: String, userIds: LongArray, workspaceId: Long, channelId: Long, postId: Long) =
        insertUserLinks(table, userIds, workspaceId, channelId, postId)
    fun syncPostResponders(workspaceId: Long, channelId: Long, postId: Long, responderId: Long) =
        addPostResponder(workspaceId, channelId, postId, responderId)

    /**
     * insertReaction and deleteReaction pass their eight arguments unchanged to upsertReaction and
     * removeReaction.
     */
    fun insertReaction(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long, messageId: Long,
                       userId: Long, reaction: String?) =
        upsertReaction(workspaceId, channelId, postId, commentId, conversationId, messageId, userId, reaction)

    fun deleteReaction(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long, messageId: Long,
                       userId: Long, reaction: String?) =
        removeReaction(workspaceId, channelId, postId, commentId, conversationId, messageId, userId, reaction)

    /**
     * Writes all notifications in one transaction, one putNativeNotification per item, so an empty
     * collection writes nothing.
     */
    fun upsertNotifications(notifications: Collection<NativeNotification>) = inTransaction {
        for (n in notifications) putNativeNotification(n.id, n.type, n.workspaceId, n.channelId, n.postId, n.commentId,
            n.conversationId, n.messageId, n.initiator, n.fallbackCreator, n.fallbackTitle, n.fallbackBody, n.sound,
            n.displayed, n.groupId, n.startTime)
    }

    // ---- the app/ models: written as the com.zallano model with the same fields ----

    fun upsertPost(post: app.model.Post, breaksSequence: Boolean, status: SendStatus) =
        upsertPost(post.toModel(), breaksSequence, status.state)
    /**
     * savePost is upsertPost under another name.
     */
    fun savePost(post: app.model.Post, breaksSequence: Boolean, status: SendStatus) = upsertPost(post, breaksSequence, status)

    /**
     * Only the comment model and the state are converted; isArchived passes through as given.
     */
    fun upsertComment(comment: app.model.Comment, isArchived: Boolean, status: SendStatus) =
        upsertComment(comment.toModel(), isArchived, status.state)
    fun upsertSnippetComment(comment: app.model.Comment, status: SendStatus) = upsertSnippetComment(comment.toModel(), status.state)
    fun upsertCommentDraft(comment: app.model.Comment, status: SendStatus) = upsertCommentDraft(comment.toModel(), status.state)

    fun upsertMessage(message: Message2, isArchived: Boolean, status: SendStatus) =
        upsertMessage(message.toModel(), isArchived, status.state)
    fun upsertSnippetMessage(message: Message2, status: SendStatus) = upsertSnippetMessage(message.toModel(), status.state)
    /** An edited message: its content and state, in the list and in the snippet. */
    fun updateMessage(message: Message2) = inTransaction {
        // Content and version are written in one transaction, content first.
        updateMessageContent(message.modelId, message.content)
        updateMessageVersion(message.modelId, message.version)
    }

    fun upsertChannel(channel: app.model.Channel, status: SendStatus) = upsertChannel(channel.toModel(), status.state)
    fun upsertChannels(channels: Array<out app.model.Channel>, status: SendStatus) = inTransaction {
        // Wraps the per-channel upserts in one transaction. The List overload builds an array with
        // toTypedArray and takes this path.
        for (channel in channels) upsertChannel(channel, status)
    }
    fun upsertChannels(channels: List<app.model.Channel>, status: SendStatus) = upsertChannels(channels.toTypedArray(), status)

    fun upsertConversation(conversation: app.model.Conversation, status: SendStatus) =
        upsertConversation(conversation.toModel(), status.state)
    fun upsertConversations(conversations: Array<out app.model.Conversation>, status: SendStatus) = inTransaction {
        // Wraps the conversation upserts in one transaction as well.
        for (conversation in conversations) upsertConversation(conversation, status)
    }

    /**
     * Builds the group here field by field, because the companion has no toModel for UserGroup.
     */
    fun upsertGroup(group: UserGroup, status: SendStatus) = upsertGroup(
        com.zallano.model.Group(group.modelId, group.text, group.conversationId, group.recipients, group.lastEdited), status.state)

    fun upsertUser(workspaceId: Long, user: User2) = upsertUser(workspaceId, user.toModel())

    /** The team with its security settings, stored as their csv text. */
    fun upsertWorkspace(workspace: app.base.Workspace) = inTransaction {
        // The model constructor takes no settings, so they go to the security column in a second
        // update inside the same transaction.
        upsertWorkspace(com.zallano.model.Workspace(workspace.modelId, workspace.name, workspace.slug, workspace.description,
            workspace.creator, workspace.defaultChannel, workspace.defaultConversation, workspace.version, workspace.created))
        // Without settings, the security column keeps its old value.
        workspace.settings?.let { settings ->
            db.writer.update("workspaces", android.content.ContentValues().apply {
                // Joins the three settings with commas and no spaces, in the order invite, guests,
                // integrations: values a, b and c give "a,b,c".
                put("security", "${settings.usersCanInvite},${settings.guestsSupported},${settings.usersCanInstallIntegrations}")
            }, "_id=?", args(workspace.modelId))
        }
    }

    fun upsertProfile(profile: app.model.WorkspaceProfile) = upsertProfile(profile.toModel())
    fun updateUserProfile(userId: Long, profile: app.model.WorkspaceProfile) = updateProfileUser(userId, profile.toModel())

    fun saveSession(session: app.model.Session) = inTransaction {
        // Changes only these four columns of the users row whose _id is the session id.
        db.writer.update("users", android.content.ContentValues().apply {
            put("name", session.name)
            put("short_name", session.shortName)
            put("avatar_id", session.avatarId)
            put("time_zone", session.timeZone)
        }, "_id=?", args(session.id))
        val awayMode = session.awayMode
        // Without an away mode, the type and both dates are passed as null.
        saveAwayMode(session.id, awayMode?.type, awayMode?.fromDate, awayMode?.untilDate)
    }

    /**
     * These convert the AttachmentInfo with its toModel and pass the Boolean flags through
     * unchanged.
     */
    fun queryAttachments(info: app.model.AttachmentInfo, includeUsers: Boolean): Cursor = queryAttachments(info.toModel(), includeUsers)
    fun buildAttachmentSelection(info: app.model.AttachmentInfo, parentOnly: Boolean): String = buildAttachmentWhere(info.toModel(), parentOnly)
    fun removeAttachments(info: app.model.AttachmentInfo, parentOnly: Boolean) = deleteAttachments(info.toModel(), parentOnly)
    /**
     * breaksSequence and order pass through unchanged; only the attachment and its info are
     * converted.
     */
    fun upsertAttachment(attachment: app.model.Attachment, info: app.model.AttachmentInfo, breaksSequence: Boolean, order: Int) =
        upsertAttachment(attachment.toModel(), info.toModel(), breaksSequence, order)

    /** Whether the object and every one of its attachments are synced. */
    fun isObjectSynced(info: app.model.AttachmentInfo): Boolean {
        // substringBefore cuts away the attachment condition and everything after it, so the
        // selection covers the object's own row and all its attachment rows. If the text has no
        // such condition, the whole selection is kept.
        val selection = buildModelStateSelection(info.workspaceId, info.channelId, info.postId, info.commentId, info.conversationId,
            info.messageId).substringBefore(" AND model_states.attachment_id=")
        // True when no matching row is in a state other than SYNCED. This includes an object with
        // no model_states rows at all.
        return query("model_states", arrayOf("model_state"), "$selection AND model_state!=?", args(ModelState.SYNCED.ordinal))
            .use { it.count == 0 }
    }

    // ---- the same writes with SendStatus (ModelState's states in the same order) ----

    fun insertPostModelState(workspaceId: Long, channelId: Long, postId: Long, status: SendStatus) =
        upsertPostModelState(workspaceId, channelId, postId, status.state)
    fun updatePostModelState(workspaceId: Long, channelId: Long, postId: Long, status: SendStatus) =
        upsertPostModelState(workspaceId, channelId, postId, status.state)
    fun updatePostStatus(workspaceId: Long, conversationId: Long, postId: Long, status: SendStatus) =
        upsertPostModelState(workspaceId, conversationId, postId, status.state)
    fun insertChannelModelState(workspaceId: Long, channelId: Long, status: SendStatus) =
        upsertChannelModelState(workspaceId, channelId, status.state)
    fun insertCommentModelState(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, status: SendStatus) =
        upsertCommentModelState(workspaceId, channelId, postId, commentId, status.state)
    fun onCommentRemoved(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, status: SendStatus) =
        updatePostAfterCommentRemoval(workspaceId, channelId, postId, commentId, status.state)
    /**
     * insertMessageModelState, setMessageModelState and updateMessageStatus make the same upsert,
     * as do updateConversationStatus and insertConversationModelState.
     */
    fun insertMessageModelState(workspaceId: Long, conversationId: Long, messageId: Long, status: SendStatus) =
        upsertConversationMessageState(workspaceId, conversationId, messageId, status.state)
    fun setMessageModelState(workspaceId: Long, conversationId: Long, messageId: Long, status: SendStatus) =
        upsertConversationMessageState(workspaceId, conversationId, messageId, status.state)
    fun updateMessageStatus(workspaceId: Long, conversationId: Long, messageId: Long, status: SendStatus) =
        upsertConversationMessageState(workspaceId, conversationId, messageId, status.state)
    fun updateConversationStatus(workspaceId: Long, conversationId: Long, status: SendStatus) =
        upsertConversationModelState(workspaceId, conversationId, status.state)
    fun insertConversationModelState(workspaceId: Long, conversationId: Long, status: SendStatus) =
        upsertConversationModelState(workspaceId, conversationId, status.state)
    /**
     * The attachment id is a String here, unlike the Long ids before it.
     */
    fun insertAttachmentModelState(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long,
                                   messageId: Long, attachmentId: String, status: SendStatus) =
        upsertAttachmentState(workspaceId, channelId, postId, commentId, conversationId, messageId, attachmentId, status.state)

    /**
     * These pass the ModelState of status as their last argument.
     */
    fun queryCommentModelStates(workspaceId: Long, channelId: Long, postId: Long, commentIds: LongArray, status: SendStatus): Cursor =
        queryCommentModelStatesByIds(workspaceId, channelId, postId, commentIds, status.state)
    fun queryPostModelStatesByIds(workspaceId: Long, postIds: LongArray, status: SendStatus): Cursor =
        queryPostModelStateByIds(workspaceId, postIds, status.state)
    fun queryConversationIdsWithStatus(workspaceId: Long, status: SendStatus): Cursor =
        queryConversationIdsWithState(workspaceId, status.state)

    /**
     * The group and conversation user writes forward the ids as given, one call per batch.
     */
    fun insertGroupUser(workspaceId: Long, groupId: Long, userId: Long, status: SendStatus) =
        addGroupUser(workspaceId, groupId, userId, status.state)
    fun insertGroupUsers(workspaceId: Long, groupId: Long, userIds: LongArray, status: SendStatus) =
        addGroupUsers(workspaceId, groupId, userIds, status.state)
    fun removeGroupUser(workspaceId: Long, groupId: Long, userId: Long, status: SendStatus) =
        removeGroupUser(workspaceId, groupId, userId, status.state)
    fun removeUsersFromGroup(workspaceId: Long, groupId: Long, userIds: LongArray, status: SendStatus) =
        removeGroupUsers(workspaceId, groupId, userIds, status.state)
    fun insertConversationUsers(workspaceId: Long, conversationId: Long, userIds: LongArray, status: SendStatus) =
        addConversationUsers(workspaceId, conversationId, userIds, status.state)
    fun removeUsersFromConversation(workspaceId: Long, conversationId: Long, userIds: LongArray, status: SendStatus) =
        removeConversationUsers(workspaceId, conversationId, userIds, status.state)

    /**
     * These overloads share DbAdapter's names. The inner call resolves to the DbAdapter method
     * because its last argument is a ModelState, not a SendStatus, so it does not call itself.
     */
    fun updateChannelArchived(workspaceId: Long, channelId: Long, archived: Boolean, status: SendStatus) =
        updateChannelArchived(workspaceId, channelId, archived, status.state)
    fun updateConversationArchived(workspaceId: Long, conversationId: Long, isArchived: Boolean, status: SendStatus) =
        updateConversationArchived(workspaceId, conversationId, isArchived, status.state)
    fun updateConversationMute(workspaceId: Long, conversationId: Long, objectVersion: Long, status: SendStatus) =
        updateConversationMute(workspaceId, conversationId, objectVersion, status.state)
    fun markConversationRead(workspaceId: Long, conversationId: Long, objectVersion: Long, status: SendStatus) =
        markConversationRead(workspaceId, conversationId, objectVersion, status.state)

    fun markPostAsUnread(workspaceId: Long, channelId: Long, postId: Long, objIndex: Long, version: Long, status: SendStatus) =
        markPostAsUnread(workspaceId, channelId, postId, objIndex, version, status.state)
    fun updatePostMute(workspaceId: Long, conversationId: Long, postId: Long, objectVersion: Long, version: Long, status: SendStatus) =
        updatePostMutedUntil(workspaceId, conversationId, postId, objectVersion, version, status.state)
    fun updatePostClosed(workspaceId: Long, channelId: Long, postId: Long, isClosed: Boolean, version: Long, status: SendStatus) =
        updatePostClosed(workspaceId, channelId, postId, isClosed, version, status.state)
    fun updatePostSaved(workspaceId: Long, channelId: Long, postId: Long, saved: Boolean, version: Long, status: SendStatus) =
        updatePostSaved(workspaceId, channelId, postId, saved, version, status.state)
    fun updatePostArchived(workspaceId: Long, channelId: Long, postId: Long, archived: Boolean, version: Long, status: SendStatus) =
        updatePostArchived(workspaceId, channelId, postId, archived, version, status.state)
    fun updatePostPinned(workspaceId: Long, channelId: Long, postId: Long, pinned: Boolean, pinnedTimestamp: java.util.Date?,
                         version: Long, status: SendStatus) =
        updatePostPinned(workspaceId, channelId, postId, pinned, pinnedTimestamp, version, status.state)
    fun movePostToChannel(workspaceId: Long, postId: Long, channelId: Long, destinationChannelId: Long, toDestination: Boolean,
                          version: Long, status: SendStatus) =
        movePostToChannel(workspaceId, postId, channelId, destinationChannelId, toDestination, version, status.state)

    companion object {
        // Copies all nineteen fields in constructor order.
        @JvmStatic
        fun app.model.SystemMessage.toModel() = com.zallano.model.SystemMessage(type, channelId, postId, commentId, initiator,
            initiatorId, initiatorName, integrationName, integrationUrl, channelName, oldTitle, newTitle, title, userId, userName,
            avatarUrl, poster, url, targetTitle)

        // The four trailing constructor arguments are always null.
        @JvmStatic
        fun app.model.Attachment.toModel() = com.zallano.model.Attachment(attachmentId, title, url, urlType, fileName, fileSize,
            underlyingType, description, image, imageWidth, imageHeight, duration, null, null, null, null)

        // Copies the six ids in the same order as the other six-id calls.
        @JvmStatic
        fun app.model.AttachmentInfo.toModel() = com.zallano.model.AttachmentInfo(workspaceId, channelId, postId, commentId,
            conversationId, messageId)

        // A null array gives null, and null entries are dropped, so [a, null, b] becomes a
        // two-element array of the converted a and b.
        @JvmStatic
        fun Array<out app.model.Attachment?>?.toModels() = this?.mapNotNull { it?.toModel() }?.toTypedArray()

        // breaksSequence is read only from an app.model.Comment and is false otherwise. A system
        // message that is not an app.model.SystemMessage becomes null, and attachments go through
        // toModels.
        @JvmStatic
        fun app.base.BaseComment.toModel() = com.zallano.model.Comment(modelId, objIndex, creator, content, postId, channelId,
            workspaceId, created, lastEdited, lastActivity, recipients, groups, mentions, attachments.toModels(), reactions,
            (this as? app.model.Comment)?.breaksSequence ?: false, removed, (systemMessage as? app.model.SystemMessage)?.toModel())

        // lastComment goes through the BaseComment conversion above, and a null lastComment stays
        // null.
        @JvmStatic
        fun app.model.Post.toModel() = com.zallano.model.Post(modelId, tempId, content, channelId, workspaceId, lastUpdated, creator,
            recipients, groups, mentions, participants, responders, title, created, lastEdited, attachments.toModels(), reactions,
            unread, saved, closed, archived, inInbox, lastObjIndex, version, (systemMessage as? app.model.SystemMessage)?.toModel(),
            lastComment?.toModel(), breaksSequence, pinned, pinnedTimestamp, mutedUntil)

        // Each bot action becomes a BotAction carrying its five fields. Null actions stay null.
        @JvmStatic
        fun app.base.BaseMessage.toModel() = com.zallano.model.Message(modelId, objIndex, workspaceId, conversationId, creator,
            content, posted, lastEdited, mentions, attachments.toModels(), reactions, removed,
            actions?.map { com.zallano.model.BotAction(it.type, it.action, it.message, it.buttonText, it.url) }?.toTypedArray(),
            (systemMessage as? app.model.SystemMessage)?.toModel(), version)

        @JvmStatic
        fun app.model.Channel.toModel() = com.zallano.model.Channel(modelId, workspaceId, name, description, creator, created,
            userIds, unread, color, archived, open, version, joined, defaultUsers, defaultGroups, useDefaultRecipients)

        // lastMessage goes through the BaseMessage conversion, and null stays null.
        @JvmStatic
        fun app.model.Conversation.toModel() = com.zallano.model.Conversation(modelId, workspaceId, creator, userIds, title,
            snippetCreators, created, lastActive, lastObjIndex, mutedUntil, isPrivate, archived, lastReadIndex,
            lastMessage?.toModel())

        // An away mode of any class other than app.model.AwayMode becomes null.
        @JvmStatic
        fun User2.toModel() = com.zallano.model.User(modelId, name, shortName, email, avatarId, profession, contactInfo, timeZone,
            userType, (awayMode as? app.model.AwayMode)?.let { com.zallano.model.AwayMode(it.type, it.fromDate, it.untilDate) },
            bot, removed, restricted, setupPending, version)

        @JvmStatic
        fun app.model.WorkspaceProfile.toModel() = com.zallano.model.WorkspaceProfile(workspaceId, email, emailVisible, profession,
            contactInfo, version)

        /** The ModelState of the same position (SENDING, WAITING, SYNCED, FAIL). */
        @JvmStatic
        val SendStatus.state: ModelState get() = ModelState.values()[ordinal]

        /** The Java form with the defaults mask: arguments 1..8 left at their defaults are -1 (the attachment id 'null'). */
        @JvmStatic
        fun buildModelStateSelection(repository: ChatRepository, workspaceId: Long, channelId: Long, postId: Long, commentId: Long,
                                     conversationId: Long, messageId: Long, userId: Long, groupId: Long, attachmentId: String?,
                                     mask: Int): String {
            // A set bit means the Kotlin default was used. Mask 0b1010 (10) sets bits 1 and 3, so
            // channelId and commentId become -1 whatever was passed.
            fun pick(bit: Int, value: Long) = if (mask and (1 shl bit) != 0) -1L else value
            // Bit 8 turns the attachment id into null. Bit 0 is never read, so workspaceId is
            // always used.
            return repository.buildModelStateSelection(workspaceId, pick(1, channelId), pick(2, postId), pick(3, commentId),
                pick(4, conversationId), pick(5, messageId), pick(6, userId), pick(7, groupId),
                if (mask and (1 shl 8) != 0) null else attachmentId)
        }
    }
}
