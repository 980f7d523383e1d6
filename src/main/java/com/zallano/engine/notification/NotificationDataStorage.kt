/*
 * Batch-loads from the database everything needed to render a collection of native notifications,
 * then answers lookups from in-memory LongSparseArrays. The init block gathers ids by notification
 * type and queries each kind once. It then prepares each loaded item through its workspace's
 * UserProvider and resolves the names of references found in item content. The getters use
 * checkNotNull, so callers should first filter with isRelevant, which confirms that the needed
 * entities and their author were loaded. isPendingLoad compares a notification against the
 * per-workspace unread id sets loaded here.
 */
package com.zallano.engine.notification

import android.content.Context
import android.util.LongSparseArray
import androidx.core.util.containsKey
import androidx.core.util.putAll
import com.zallano.common.users.UserProvider
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.engine.notification.model.NativeNotification
import com.zallano.model.AttachmentInfo
import com.zallano.model.Channel
import com.zallano.model.Comment
import com.zallano.model.Conversation
import com.zallano.model.Message
import com.zallano.model.NotificationsSettings
import com.zallano.model.Post
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.model.User
import com.zallano.model.Workspace
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.util.joinNames
import com.zallano.util.NotificationsSettingsUtils
import com.zallano.util.getPostIds as collectPostIds
import com.zallano.util.extractReferences
import com.zallano.util.getChannelIds
import com.zallano.util.refreshReferenceNames

/**
 * The notifications collection is only read during init and is not kept as a property. The keys of
 * referenceProviders decide which reference types are extracted from content.
 */
class NotificationDataStorage(
    val context: Context,
    val db: DbAdapter,
    val referenceProviders: Map<ReferenceType, ReferenceProvider?>,
    notifications: Collection<NativeNotification>
) {

    val workspaces = LongSparseArray<Workspace>()
    val userProviders = LongSparseArray<UserProvider>()
    val channels = LongSparseArray<Channel>()
    val posts = LongSparseArray<Post>()
    /**
     * Holds entries only for posts whose content is null or empty, mapping a post id to the joined
     * names of its attachments.
     */
    val postAttachments = LongSparseArray<String>()
    val comments = LongSparseArray<Comment>()
    val commentAttachments = LongSparseArray<String>()
    val conversations = LongSparseArray<Conversation>()
    val messages = LongSparseArray<Message>()
    val messageAttachments = LongSparseArray<String>()
    /**
     * Maps a workspace id to the ids of its unread posts, as read by isPendingLoad.
     */
    val postIds = LongSparseArray<Set<Long>>()
    val conversationIds = LongSparseArray<Set<Long>>()
    /**
     * Maps a workspace id to its notification settings, which back isSoundEnabled and
     * isVibrationEnabled.
     */
    val settings = LongSparseArray<NotificationsSettings>()
    /**
     * Maps a workspace id to the references found in its loaded posts, comments and messages, with
     * names already refreshed.
     */
    val references = LongSparseArray<Set<Reference>>()

    init {
        val workspaceIds = mutableSetOf<Long>()
        val channelIds = mutableSetOf<Long>()
        // These local sets shadow the properties of the same name, which is why the unread maps
        // are written through this.postIds and this.conversationIds below.
        val postIds = mutableSetOf<Long>()
        val commentIds = mutableSetOf<Long>()
        val conversationIds = mutableSetOf<Long>()
        val messageIds = mutableSetOf<Long>()

        // Using sets removes duplicates, so two notifications about the same post lead to one id
        // in the query. Types not matched here, such as "removed_from_ws", collect nothing.
        notifications.forEach { notification ->
            when (notification.type) {
                "added_to_ws" -> {
                    workspaceIds += notification.workspaceId
                }
                "thread_added" -> {
                    workspaceIds += notification.workspaceId
                    channelIds += notification.channelId
                    postIds += notification.postId
                }
                "comment_added" -> {
                    workspaceIds += notification.workspaceId
                    channelIds += notification.channelId
                    postIds += notification.postId
                    commentIds += notification.commentId
                }
                "message_added" -> {
                    workspaceIds += notification.workspaceId
                    conversationIds += notification.conversationId
                    messageIds += notification.messageId
                }
            }
        }

        // An entry exists only for workspaces collected above. The ?.let calls below therefore
        // skip references from items whose workspace was not collected.
        val workspaceReferences = mutableMapOf<Long, MutableSet<Reference>>()

        if (workspaceIds.isNotEmpty()) {
            // All workspaces are fetched in one query by spreading the id set into the vararg.
            val workspacesList = DbMapper.readWorkspaceSparseArray(db.queryWorkspacesByIds(*workspaceIds.toLongArray()))
            workspaces.putAll(workspacesList)
            // Each collected workspace costs four more loads: its settings, unread post ids,
            // unread conversation ids and users.
            workspaceIds.forEach { workspaceId ->
                settings.put(workspaceId, NotificationsSettingsUtils.loadNotificationsSettings(context, workspaceId))
                this.postIds.put(workspaceId, DbMapper.readIdSet(db.queryPostUnreadsByWorkspace(workspaceId)))
                this.conversationIds.put(workspaceId, DbMapper.readIdSet(db.queryConversationUnreadIds(workspaceId)))
                userProviders.put(workspaceId, UserProvider(workspaceId, DbMapper.readUserMap(db.queryWorkspaceUsers(workspaceId))))
                workspaceReferences[workspaceId] = mutableSetOf()
            }
        }

        if (channelIds.isNotEmpty()) {
            DbMapper.readChannels(db.queryJoinedChannelsByIds(*channelIds.toLongArray())).forEach { channel ->
                channels.put(channel.modelId, channel)
                // This relies on the provider put above for the channel's workspace, which every
                // collected workspace id received.
                userProviders[channel.workspaceId].prepareChannel(channel)
            }
        }

        // Items without text content are shown by the names of their attachments.
        if (postIds.isNotEmpty()) {
            DbMapper.readPosts(db.queryPostsByIds(*postIds.toLongArray())).forEach { post ->
                posts.put(post.modelId, post)
                userProviders[post.workspaceId].preparePost(post)
                // For example, a post with no text and two attached files gets its attachments'
                // joined names stored as its display text.
                if (post.content.isNullOrEmpty()) {
                    postAttachments.put(post.modelId, attachmentText(AttachmentInfo.fromPost(post)))
                }
                // Only references of the types listed in referenceProviders.keys are extracted.
                workspaceReferences[post.workspaceId]?.let { set ->
                    set += post.content.extractReferences(referenceProviders.keys)
                }
            }
        }

        if (commentIds.isNotEmpty()) {
            DbMapper.readComments(db.queryCommentsByIds(*commentIds.toLongArray())).forEach { comment ->
                comments.put(comment.modelId, comment)
                userProviders[comment.workspaceId].prepareComment(comment)
                if (comment.content.isNullOrEmpty()) {
                    commentAttachments.put(comment.modelId, attachmentText(AttachmentInfo.fromComment(comment)))
                }
                workspaceReferences[comment.workspaceId]?.let { set ->
                    set += comment.content.extractReferences(referenceProviders.keys)
                }
            }
        }

        if (conversationIds.isNotEmpty()) {
            DbMapper.readConversations(db.queryConversationsByIds(*conversationIds.toLongArray())).forEach { conversation ->
                this.conversations.put(conversation.modelId, conversation)
                userProviders[conversation.workspaceId].prepareConversation(conversation)
            }
        }

        if (messageIds.isNotEmpty()) {
            DbMapper.readMessages(db.queryMessagesByIds(*messageIds.toLongArray())).forEach { message ->
                messages.put(message.modelId, message)
                userProviders[message.workspaceId].prepareMessage(message)
                if (message.content.isNullOrEmpty()) {
                    messageAttachments.put(message.modelId, attachmentText(AttachmentInfo.fromMessage(message)))
                }
                workspaceReferences[message.workspaceId]?.let { set ->
                    set += message.content.extractReferences(referenceProviders.keys)
                }
            }
        }

        // getValue cannot fail here, because every id in workspaceIds received an entry in the
        // loop above.
        workspaceIds.forEach { workspaceId ->
            val refs = workspaceReferences.getValue(workspaceId)
            val users = userProviders[workspaceId].allUsers

            val referencedChannelIds = refs.getChannelIds()
            val channels =
                if (referencedChannelIds.isNotEmpty())
                    DbMapper.readChannelMap(db.queryChannelsByIds(*referencedChannelIds))
                else
                    emptyMap()

            val referencedPostIds = refs.collectPostIds()
            val posts =
                if (referencedPostIds.isNotEmpty())
                    DbMapper.readPostMap(db.queryPostsByIds(*referencedPostIds))
                else
                    emptyMap()

            // Names are refreshed from the current workspace users and the channels and posts just
            // loaded.
            references.put(workspaceId, refs.refreshReferenceNames(users, channels, posts))
        }
    }

    /**
     * Loads the attachments described by attachmentInfo and joins their names into one string.
     */
    fun attachmentText(attachmentInfo: AttachmentInfo): String {
        return joinNames(DbMapper.readAttachments(db.queryAttachments(attachmentInfo, false)))
    }

    /**
     * A known type is relevant only when all the entities it refers to were loaded and its
     * initiator or creator is among the workspace's users. "removed_from_ws" is accepted without
     * any lookup, and any other type is rejected. For example, a comment_added whose comment
     * author is not in the workspace users returns false.
     */
    fun isRelevant(notification: NativeNotification): Boolean {
        return when (notification.type) {
            "added_to_ws" -> workspaces.containsKey(notification.workspaceId) &&
                    userProviders[notification.workspaceId].allUsers.containsKey(notification.initiator)
            "removed_from_ws" -> true
            "thread_added" -> workspaces.containsKey(notification.workspaceId) &&
                    channels.containsKey(notification.channelId) &&
                    posts[notification.postId]?.let {
                        // The comparison with true turns a missing post, where let is never run,
                        // into false.
                        userProviders[notification.workspaceId].allUsers.containsKey(it.creator)
                    } == true
            "comment_added" -> workspaces.containsKey(notification.workspaceId) &&
                    channels.containsKey(notification.channelId) &&
                    posts.containsKey(notification.postId) &&
                    comments[notification.commentId]?.let {
                        userProviders[notification.workspaceId].allUsers.containsKey(it.creator)
                    } == true
            "message_added" -> workspaces.containsKey(notification.workspaceId) &&
                    conversations.containsKey(notification.conversationId) &&
                    messages[notification.messageId]?.let {
                        userProviders[notification.workspaceId].allUsers.containsKey(it.creator)
                    } == true
            else -> false
        }
    }

    fun getUsers(workspaceId: Long): Map<Long, User> =
        userProviders[workspaceId].allUsers

    /**
     * Throws IllegalStateException when that user is not among the workspace's loaded users.
     */
    fun getUser(workspaceId: Long, userId: Long): User =
        checkNotNull(userProviders[workspaceId].allUsers[userId])

    /**
     * This defaults to true when no settings were loaded for the workspace, and vibration below
     * does the same.
     */
    fun isSoundEnabled(workspaceId: Long): Boolean =
        settings[workspaceId]?.sound ?: true

    fun isVibrationEnabled(workspaceId: Long): Boolean =
        settings[workspaceId]?.vibrate ?: true

    /**
     * This getter and the ones after it throw IllegalStateException for ids that were not loaded,
     * so they should only be used for notifications that passed isRelevant.
     */
    fun getWorkspace(workspaceId: Long): Workspace =
        checkNotNull(workspaces.get(workspaceId))

    fun getPost(postId: Long): Post =
        checkNotNull(posts.get(postId))

    fun getComment(commentId: Long): Comment =
        checkNotNull(comments.get(commentId))

    fun getChannel(channelId: Long): Channel =
        checkNotNull(channels.get(channelId))

    fun getConversation(conversationId: Long): Conversation =
        checkNotNull(conversations.get(conversationId))

    fun getMessage(messageId: Long): Message =
        checkNotNull(messages.get(messageId))

    fun getReferences(workspaceId: Long): Set<Reference> =
        references[workspaceId]

    /**
     * Returns true when the notification's post or conversation is not in its workspace's unread
     * set, or when no unread set was loaded for that workspace. For example, thread_added for post
     * 7 in a workspace whose unread posts are {5, 9} gives true. All other types give false.
     */
    fun isPendingLoad(notification: NativeNotification): Boolean {
        return when (notification.type) {
            "thread_added",
            "comment_added" -> {
                !postIds.containsKey(notification.workspaceId) ||
                        !postIds[notification.workspaceId].contains(notification.postId)
            }
            "message_added" -> {
                !conversationIds.containsKey(notification.workspaceId) ||
                        !conversationIds[notification.workspaceId].contains(notification.conversationId)
            }
            else -> false
        }
    }
}
