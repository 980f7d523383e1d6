/*
 * Turns stored native notifications into posted Android notifications and keeps their database
 * rows in step. showNotifications puts comments in buckets by post and messages by conversation.
 * groupNotifications then takes grouped items out of the caller's list, so the remaining entries
 * are posted alone, and each bucket is posted as one InboxStyle or MessagingStyle group.
 * pruneNotifications filters a pending list before it is shown, cancelling or marking entries, and
 * returns a delay for messages whose data has not arrived. The cancel methods remove both the
 * posted notification and its row, and deleteChannels runs them on the executor under a lock on
 * this manager before reporting idleness.
 */
package com.zallano.engine.notification

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import androidx.collection.LongSparseArray
import androidx.core.app.NotificationCompat
import callback.MessageHandlerCallback
import com.melnolor.androist.logger.error
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.SessionStorage
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.db.select
import com.zallano.engine.EngineEventListener
import com.zallano.engine.EngineExecutor
import com.zallano.engine.bubble.BubbleIntents
import com.zallano.engine.comet.model.Data
import com.zallano.engine.idle.Idleable
import com.zallano.engine.idle.OnIdleListener
import com.zallano.engine.notification.model.GroupNotification
import com.zallano.engine.notification.model.NativeNotification
import com.zallano.markup.MarkupProcessor
import com.zallano.model.Reference
import com.zallano.model.SystemMessage
import com.zallano.ui.sharing.ShortcutHandler
import com.zallano.ui.util.references.createProviders
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.AvatarUtils
import com.zallano.util.ConversationUtils
import com.zallano.util.SystemMessageUtils
import com.zallano.util.toPerson
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import kotlinx.coroutines.runBlocking

/**
 * listener and markupProcessor are plain constructor parameters. The first is kept only as
 * idleListener, and the second only reaches the displayer. The other arguments stay as properties
 * that the posting and cancelling code reads on whatever thread calls it.
 */
open class NotificationManager(
    val context: Context,
    val executor: EngineExecutor,
    listener: EngineEventListener,
    val dbAdapter: DbAdapter,
    val sessionStorage: SessionStorage,
    markupProcessor: MarkupProcessor
) : Idleable {

    /**
     * Built once from the context theme and the session's current user id, and shared with the
     * displayer so both resolve references against the same user.
     */
    val referenceProviders = createProviders(context, context.theme, sessionStorage.userId)
    /**
     * Every post and cancel in this class goes through the displayer. This includes its storage
     * lookups, its notificationFactory and its Android notificationManager, which is cancelled
     * with a null tag.
     */
    val displayer = NotificationDisplayer(context, sessionStorage, markupProcessor, referenceProviders)
    /**
     * The same engine listener seen only through OnIdleListener; notifyIfIdle calls it when isIdle
     * holds.
     */
    val idleListener: OnIdleListener = listener

    /**
     * Null below API 26, so deleteNotificationChannels does nothing on older devices.
     */
    @SuppressLint("NewApi") // Used only on API >= 26.
    val channelController =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationChannelController(context, executor, dbAdapter)
        else null

    /**
     * Source of fresh group ids via nextId, used when none of a bucket's notifications already
     * carries a group id.
     */
    val state = NotificationState()

    /**
     * Volatile so a value written on one thread is visible to reads on another without locking.
     */
    @Volatile
    var lastNotificationId: Long = -1

    /**
     * The handler's callback receives this manager. Queued messages with what 1 or 2 count as
     * pending work in isIdle.
     */
    val handler = Handler(MessageHandlerCallback(this))

    /**
     * Whether or not notifications are paused. While set, [isIdle] reports false.
     */
    @Volatile
    var paused = false

    /**
     * Volatile and replaced as a whole set. A conversation id in it makes isNotMuted false, which
     * skips the group cancels in groupNotifications and the cancels in pruneNotifications.
     */
    @Volatile
    var mutedConversationIds: Set<Long> = HashSet()

    /**
     * Returns 0 both when the key is absent and when the value does not parse; only the parse
     * failure is logged. For example, "15" gives 15 and "x1" gives 0 plus an error log entry.
     */
    fun getLong(bundle: Map<String, String>, key: String): Long {
        if (!bundle.containsKey(key)) {
            return 0
        }

        try {
            return java.lang.Long.parseLong(bundle[key])
        } catch (e: NumberFormatException) {
            error("NotificationManager", "asLong: " + e.localizedMessage, e)
        }

        return 0
    }

    /**
     * Compares the event's userId2 with the session user id. deleteChannels uses this so that
     * removals of other users leave the current user's notifications alone.
     */
    fun isFromCurrentUser(data: Data): Boolean {
        return data.userId2 == sessionStorage.userId
    }

    /**
     * Idle means: not paused, and the handler holds no queued messages with what 1 or 2. A pending
     * message of either kind keeps the engine busy.
     */
    override fun isIdle(): Boolean {
        return !paused &&
                !handler.hasMessages(1) &&
                !handler.hasMessages(2)
    }

    /**
     * Calls the listener only on a true isIdle; otherwise it does nothing and leaves the report to
     * a later call.
     */
    fun notifyIfIdle() {
        if (isIdle()) {
            idleListener.onIdle()
        }
    }

    /**
     * A plain membership test on the volatile set, so it sees the latest replaced set.
     */
    fun isNotMuted(conversationId: Long): Boolean {
        return !mutedConversationIds.contains(conversationId)
    }

    /**
     * Groups [notificationsByKey], marks them as displayed and posts the single and the group notifications.
     */
    fun showNotifications(notificationsByKey: MutableList<NativeNotification>) {
        // Bucket comments by post and messages by conversation. Fallback notifications are always posted alone.
        val commentsByPost = LongSparseArray<MutableList<NativeNotification>>()
        // Keyed by conversation id. Any type other than comment_added or message_added hits the
        // else branch and is never bucketed, so it stays in notificationsByKey and is posted
        // alone.
        val conversations = LongSparseArray<MutableList<NativeNotification>>()
        for (notification in notificationsByKey) {
            if (notification.useFallback) {
                continue
            }

            val notifications: MutableList<NativeNotification>
            // A bucket list is created the first time its id is seen. For example, three messages
            // in conversation 7 and one in conversation 9 give lists of sizes 3 and 1 under keys 7
            // and 9.
            when (notification.type) {
                "comment_added" -> {
                    val postId = notification.postId
                    if (commentsByPost.get(postId) == null) {
                        commentsByPost.put(postId, ArrayList())
                    }

                    notifications = commentsByPost.get(postId)!!
                }

                "message_added" -> {
                    val conversationId = notification.conversationId
                    if (conversations.get(conversationId) == null) {
                        conversations.put(conversationId, ArrayList())
                    }

                    notifications = conversations.get(conversationId)!!
                }

                else -> continue
            }

            notifications.add(notification)
        }

        // Both groupNotifications calls remove grouped notifications from notificationsByKey.
        // After them the list holds only singles, together with any former group member that was
        // reset to displayed = false.
        val groups = HashMap<String, List<GroupNotification>>()
        groups["comment_added"] = groupNotifications(commentsByPost, notificationsByKey)
        groups["message_added"] = groupNotifications(conversations, notificationsByKey)

        // Drop notifications that were already displayed and mark the rest as displayed.
        val iterator = notificationsByKey.iterator()
        // A notification ungrouped in groupNotifications had displayed set to false, so it
        // survives this loop and is posted again as a single below.
        while (iterator.hasNext()) {
            val notification = iterator.next()
            if (notification.displayed) {
                iterator.remove()
                continue
            }

            notification.displayed = true
        }

        // Persists the displayed flag of the remaining singles. Grouped notifications were already
        // upserted inside groupNotifications.
        dbAdapter.upsertNativeNotifications(notificationsByKey)

        if (notificationsByKey.isEmpty() && groups.isEmpty()) {
            return
        }

        // Update the conversation shortcuts before posting the notifications.
        runBlocking { ShortcutHandler.pushConversationShortcuts(
            context,
            notificationsByKey,
            groups,
            displayer.storage
        ) }

        // Posts each remaining single. Fallback entries use only their stored title, body and
        // creator; the others read their models from displayer.storage by type.
        for (notification in notificationsByKey) {
            if (notification.useFallback) {
                // The creator is looked up by fallbackCreator in the workspace's user map. A
                // missing user gives a null avatar rather than failing.
                val creator = displayer.storage.getUsers(notification.workspaceId)[notification.fallbackCreator]

                // Both intents stay null for any type other than the three listed. Only
                // message_added gets a reply intent.
                var intent: PendingIntent? = null
                var replyIntent: PendingIntent? = null
                when (notification.type) {
                    "message_added" -> {
                        intent = NotificationIntents.getConversationIntent(
                            displayer.sessionStorage.userId,
                            notification.workspaceId,
                            notification.conversationId,
                            notification.id
                        )

                        replyIntent = NotificationIntents.getReplyIntentFor(displayer.context, notification)
                    }
                    "comment_added",
                    "thread_added" -> {
                        intent = NotificationIntents.getNotificationIntent(displayer.sessionStorage.userId, notification)
                    }
                }

                // Posted under the notification's own id, so a later cancelNotification with the
                // same id removes it.
                displayer.notifySafely(
                    notification.id,
                    displayer.notificationFactory.buildNotification(
                        notification = notification,
                        pendingIntent = intent,
                        finalTitle = notification.fallbackTitle,
                        title = notification.fallbackBody,
                        avatar = creator?.let { AvatarFactory.fromUser(it) },
                        actionsRes = 0,
                        sound = displayer.hasContent(notification),
                        vibrate = displayer.storage.isSoundEnabled(notification.workspaceId),
                        heads_up = displayer.storage.isVibrationEnabled(notification.workspaceId),
                        replyPendingIntent = replyIntent
                    )
                )
                continue
            }

            when (notification.type) {
                "message_added" -> {
                    // A message single is a MessagingStyle notification holding exactly one
                    // message, built from the stored workspace, conversation, message and creator.
                    val workspace = displayer.storage.getWorkspace(notification.workspaceId)
                    val conversation = displayer.storage.getConversation(notification.conversationId)
                    val message = displayer.storage.getMessage(notification.messageId)
                    val creator = displayer.storage.getUser(notification.workspaceId, message.creator)
                    val userId = displayer.sessionStorage.userId
                    val intent = NotificationIntents.getConversationIntent(
                        displayer.sessionStorage.userId,
                        notification.workspaceId,
                        notification.conversationId,
                        notification.id
                    )
                    // The current user becomes a Person for the workspace found by the workspace's
                    // modelId. The message's Person comes from its creator.
                    val currentUser = displayer.storage.getUser(workspace.modelId, userId).toPerson(displayer.context)
                    // The text is built with a null prefix name, so the sender is conveyed only by
                    // the Person, not in the text.
                    val messagingMessage = NotificationCompat.MessagingStyle.Message(
                        displayer.buildPrefixedText(null, displayer.getMessageText(message)),
                        message.posted.time,
                        creator.toPerson(displayer.context)
                    )
                    val id = notification.id
                    val factory = displayer.notificationFactory
                    // The shortcut id is derived from the conversation's modelId through the same
                    // ShortcutHandler that pushed conversation shortcuts before posting.
                    val shortcutId = ShortcutHandler.conversationShortcutId(conversation.modelId)
                    val messages = listOf(messagingMessage)
                    val isGroup = ConversationUtils.isGroupConversation(conversation)
                    val bubbleIntent = BubbleIntents.createBubblePendingIntent(
                        userId,
                        notification.workspaceId,
                        notification.conversationId,
                        notification.id
                    )
                    val time = message.posted.time
                    val hasContent = displayer.hasContent(notification)
                    val soundEnabled = displayer.storage.isSoundEnabled(notification.workspaceId)
                    val vibrationEnabled = displayer.storage.isVibrationEnabled(notification.workspaceId)
                    val replyIntent = NotificationIntents.getReplyIntentFor(displayer.context, notification)
                    displayer.notifySafely(
                        id,
                        factory.createMessagingNotification(
                            factory.createBuilder(notification),
                            intent,
                            shortcutId,
                            currentUser,
                            null,
                            messages,
                            isGroup,
                            bubbleIntent,
                            time,
                            2,
                            hasContent,
                            soundEnabled,
                            vibrationEnabled,
                            replyIntent
                        )
                    )
                }

                "comment_added" -> {
                    // A comment single reads its channel, post, comment and creator. Its summary
                    // is the comment text prefixed with the sender name.
                    val channel = displayer.storage.getChannel(notification.channelId)
                    val post = displayer.storage.getPost(notification.postId)
                    val comment = displayer.storage.getComment(notification.commentId)
                    val creator = displayer.storage.getUser(notification.workspaceId, comment.creator)
                    // The pair gives the sender name and avatar for a comment that may carry a
                    // system message.
                    val senderNameAndAvatar = displayer.getSenderNameAndAvatar(comment.systemMessage, creator)
                    val name = senderNameAndAvatar.first
                    val avatar = senderNameAndAvatar.second
                    val intent = NotificationIntents.getNotificationIntent(displayer.sessionStorage.userId, notification)

                    // A non-null name fills the user_name slot of the string resource, while a
                    // null name leaves finalTitle null.
                    val finalTitle = if (name != null) {
                        val phrase = Phrase.from(displayer.context, R.string.notification_comment_added)
                        phrase.put("user_name", name)
                        phrase.format()
                    } else null

                    displayer.notifySafely(
                        notification.id,
                        displayer.notificationFactory.buildNotification(
                            notification = notification,
                            pendingIntent = intent,
                            finalTitle = finalTitle,
                            title = "${channel.name} | ${post.title}",
                            content = post.title,
                            summaryText = displayer.buildPrefixedText(name, displayer.getCommentText(comment)),
                            category = channel.name,
                            avatar = avatar,
                            time = comment.created.time,
                            actionsRes = 0,
                            sound = displayer.hasContent(notification),
                            vibrate = displayer.storage.isSoundEnabled(notification.workspaceId),
                            heads_up = displayer.storage.isVibrationEnabled(notification.workspaceId)
                        )
                    )
                }

                "thread_added" -> {
                    // A thread single is built like a comment single, but the creator and system
                    // message come from the post itself.
                    val channel = displayer.storage.getChannel(notification.channelId)
                    val post = displayer.storage.getPost(notification.postId)
                    val creator = displayer.storage.getUser(notification.workspaceId, post.creator)
                    val senderNameAndAvatar = displayer.getSenderNameAndAvatar(post.systemMessage, creator)
                    val name = senderNameAndAvatar.first
                    val avatar = senderNameAndAvatar.second
                    val intent = NotificationIntents.getNotificationIntent(displayer.sessionStorage.userId, notification)

                    val finalTitle = if (name != null) {
                        val phrase = Phrase.from(displayer.context, R.string.notification_thread_added)
                        phrase.put("user_name", name)
                        phrase.format()
                    } else null

                    val title = "${channel.name} | ${post.title}"
                    val content = post.title
                    val markup = post.content
                    // The references of the post's workspace are handed to removeMarkdownOrDefault
                    // when the summary text is built.
                    val references: Set<Reference> = displayer.storage.getReferences(post.workspaceId)

                    // Falls back to the stored text of the post when it has no markup.
                    val summary = displayer.removeMarkdownOrDefault(markup, post.modelId, references)

                    displayer.notifySafely(
                        notification.id,
                        displayer.notificationFactory.buildNotification(
                            notification = notification,
                            pendingIntent = intent,
                            finalTitle = finalTitle,
                            title = title,
                            content = content,
                            summaryText = displayer.buildPrefixedText(name, summary),
                            category = channel.name,
                            avatar = avatar,
                            time = post.created.time,
                            actionsRes = 0,
                            sound = displayer.hasContent(notification),
                            vibrate = displayer.storage.isSoundEnabled(notification.workspaceId),
                            heads_up = displayer.storage.isVibrationEnabled(notification.workspaceId)
                        )
                    )
                }

                "added_to_ws" -> {
                    // Posted with the workspace name as title and the initiator's shortName in the
                    // formatted phrase. A tap goes to the home intent carrying the notification
                    // id.
                    val workspace = displayer.storage.getWorkspace(notification.workspaceId)
                    val initiator = displayer.storage.getUser(notification.workspaceId, notification.initiator)
                    val id = notification.id
                    val intent = NotificationIntents.getHomeIntent(id)
                    val phrase = Phrase.from(displayer.context, R.string.notification_added_to_workspace)
                    phrase.put("user_name", initiator.shortName)

                    displayer.notifySafely(
                        id,
                        displayer.notificationFactory.buildNotification(
                            notification = notification,
                            pendingIntent = intent,
                            finalTitle = phrase.format(),
                            title = workspace.name,
                            content = null,
                            summaryText = null,
                            avatar = AvatarFactory.fromUser(initiator),
                            time = notification.startTime,
                            actionsRes = 0,
                            sound = displayer.hasContent(notification),
                            vibrate = displayer.storage.isSoundEnabled(notification.workspaceId),
                            heads_up = displayer.storage.isVibrationEnabled(notification.workspaceId)
                        )
                    )
                }

                "removed_from_ws" -> {
                    // Built only from the stored fallbackTitle and start time. No storage lookup
                    // is made, and no title, content or avatar is set.
                    val id = notification.id
                    displayer.notifySafely(
                        id,
                        displayer.notificationFactory.buildNotification(
                            notification = notification,
                            pendingIntent = NotificationIntents.getHomeIntent(id),
                            finalTitle = notification.fallbackTitle,
                            title = null,
                            content = null,
                            summaryText = null,
                            avatar = null,
                            time = notification.startTime,
                            actionsRes = 0,
                            sound = displayer.hasContent(notification),
                            vibrate = displayer.storage.isSoundEnabled(notification.workspaceId),
                            heads_up = displayer.storage.isVibrationEnabled(notification.workspaceId)
                        )
                    )
                }
            }
        }

        // Each comment group becomes one InboxStyle notification per post. It has one line per
        // grouped comment, in the order left by the sort in groupNotifications.
        groups["comment_added"]?.forEach { group ->
            val post = displayer.storage.getPost(group.postId)
            val channel = displayer.storage.getChannel(group.channelId)

            val creators = group.items.map { item ->
                val comment = displayer.storage.getComment(item.commentId)
                val creator = displayer.storage.getUser(item.workspaceId, comment.creator)
                // When SystemMessageUtils.isUserMask accepts the comment's system message, its
                // poster name replaces the creator's shortName as the line prefix. A null system
                // message is passed on as null.
                val poster = (comment.systemMessage as? SystemMessage).let {
                    if (SystemMessageUtils.isUserMask(it)) it?.poster else null
                }
                val finalName = poster ?: creator.shortName
                displayer.buildPrefixedText(finalName, displayer.getCommentText(comment))
            }

            val id = group.id
            val factory = displayer.notificationFactory
            // The content intent opens the post and carries the group id rather than the id of a
            // single notification.
            val intent = NotificationIntents.getPostIntent(
                displayer.sessionStorage.userId,
                group.workspaceId,
                group.postId,
                group.id
            )
            // The item count picks the plural form and fills its counter slot. For example, 4
            // comments select the quantity string for 4 with counter = 4.
            val size = group.items.size
            val counterPhrase = Phrase.from(
                displayer.context.resources.getQuantityString(R.plurals.notification_comments_group, size)
            )
            counterPhrase.put("counter", size)
            val finalTitle = counterPhrase.format()
            val content = "${channel.name} | ${post.title}"
            val systemMessage = post.systemMessage as? SystemMessage
            // The large icon comes only from the post's masked system message, and only when both
            // poster and avatarUrl are present. Otherwise a null avatar is passed to toBitmap.
            val avatar = if (SystemMessageUtils.isUserMask(systemMessage)) {
                val poster = systemMessage?.poster
                val avatarUrl = systemMessage?.avatarUrl
                if (poster != null && avatarUrl != null) AvatarFactory.fromNameAndUrl(poster, avatarUrl) else null
            } else null
            // The timestamp is the creation time of the comment behind lastNotification, not the
            // time of the post.
            val time = displayer.storage.getComment(group.lastNotification.commentId).created.time
            val lastNotification = group.lastNotification
            val hasContent = displayer.hasContent(lastNotification)
            val soundEnabled = displayer.storage.isSoundEnabled(group.workspaceId)
            val vibrationEnabled = displayer.storage.isVibrationEnabled(group.workspaceId)

            // The group builder first receives the defaults and then the alert flags taken from
            // the last notification and the workspace settings. The style, count, icon, time and
            // texts are set after that.
            val builder = factory.createGroupBuilder(group)
            factory.applyDefaults(builder)
            factory.applyAlerts(builder, hasContent, soundEnabled, vibrationEnabled)
            val style = NotificationCompat.InboxStyle()
            style.setBigContentTitle(post.title)
            style.setSummaryText(channel.name)
            for (line in creators) {
                style.addLine(line)
            }
            builder.setStyle(style)
            // The badge number equals the number of inbox lines, which is the number of grouped
            // comments.
            builder.setNumber(creators.size)
            builder.setLargeIcon(AvatarUtils.toBitmap(avatar, factory.context, factory.iconSize))
            factory.setWhen(builder, time)
            // Priority 0 is NotificationCompat.PRIORITY_DEFAULT.
            builder.setPriority(0)
            builder.setContentTitle(finalTitle)
            builder.setContentText(content)
            builder.setContentIntent(intent)
            displayer.notifySafely(id, builder.build())
        }

        // Each conversation group becomes one MessagingStyle notification holding every grouped
        // message, timed by the message behind lastNotification.
        groups["message_added"]?.forEach { group ->
            val workspace = displayer.storage.getWorkspace(group.workspaceId)
            val conversation = displayer.storage.getConversation(group.conversationId)
            val lastMessage = displayer.storage.getMessage(group.lastNotification.messageId)
            val conversationUsers = displayer.storage.getUsers(conversation.workspaceId)
            val userId = displayer.sessionStorage.userId
            val currentUser = displayer.storage.getUser(workspace.modelId, userId).toPerson(displayer.context)
            val title = ConversationUtils.buildTitle(conversation, conversationUsers, userId)
            // A conversation title is passed only for group conversations; otherwise null is
            // passed.
            val conversationTitle = if (ConversationUtils.isGroupConversation(conversation)) title else null
            // Throws IllegalStateException when there is no session; persons for the conversation
            // need it.
            val session = requireNotNull(displayer.sessionStorage.session)
            val persons = ConversationUtils.buildPersons(conversation, displayer.context, session, conversationUsers)
            // Each message's Person is found in persons by a key equal to the creator's modelId as
            // a string. No match gives a null Person for that message.
            val messages = group.items.map { groupItem ->
                val groupMessage = displayer.storage.getMessage(groupItem.messageId)
                val text = displayer.buildPrefixedText(null, displayer.getMessageText(groupMessage))
                val groupCreator = displayer.storage.getUser(groupItem.workspaceId, groupMessage.creator)
                NotificationCompat.MessagingStyle.Message(
                    text,
                    groupMessage.posted.time,
                    persons.find { it.key == groupCreator.modelId.toString() }
                )
            }

            val id = group.id
            val factory = displayer.notificationFactory
            val intent = NotificationIntents.getConversationIntent(userId, group.workspaceId, group.conversationId, id)
            val shortcutId = ShortcutHandler.conversationShortcutId(conversation.modelId)
            val isGroup = ConversationUtils.isGroupConversation(conversation)
            val bubbleIntent = BubbleIntents.createBubblePendingIntent(
                userId,
                group.workspaceId,
                group.conversationId,
                group.id
            )
            val time = lastMessage.posted.time
            val lastNotification = group.lastNotification
            val hasContent = displayer.hasContent(lastNotification)
            val soundEnabled = displayer.storage.isSoundEnabled(group.workspaceId)
            val vibrationEnabled = displayer.storage.isVibrationEnabled(group.workspaceId)
            // The reply intent is built from the group's workspace, conversation and group id
            // rather than from a single notification.
            val replyIntent = NotificationIntents.getReplyIntent(
                displayer.context,
                group.workspaceId,
                group.conversationId,
                group.id
            )
            displayer.notifySafely(
                id,
                factory.createMessagingNotification(
                    factory.createGroupBuilder(group),
                    intent,
                    shortcutId,
                    currentUser,
                    conversationTitle,
                    messages,
                    isGroup,
                    bubbleIntent,
                    time,
                    2,
                    hasContent,
                    soundEnabled,
                    vibrationEnabled,
                    replyIntent
                )
            )
        }
    }

    /**
     * Builds group notifications from the buckets in [notifications] and removes grouped ones from
     * [notificationsByKey].
     * @see GroupNotification
     */
    fun groupNotifications(
        notifications: LongSparseArray<MutableList<NativeNotification>>,
        notificationsByKey: MutableList<NativeNotification>
    ): List<GroupNotification> {
        // Collects one GroupNotification per bucket that has something new to show.
        val groups = ArrayList<GroupNotification>()
        // Walks the buckets by index; keyAt(i) gives the post or conversation id of bucket i.
        for (i in 0 until notifications.size()) {
            // The non-null assertion holds because showNotifications puts a list under every key
            // it adds.
            val typedNotifications = notifications.get(notifications.keyAt(i))!!
            // A one-item bucket is never grouped. If it never had a group it is simply left in
            // notificationsByKey for single posting.
            if (typedNotifications.size == 1) {
                val notification = typedNotifications[0]
                if (!notification.hasGroup()) {
                    continue
                }

                // A single notification is left of a former group: cancel the group and ungroup the notification.
                if (isNotMuted(notification.conversationId)) {
                    // A muted conversation skips this cancel, so its group notification and group
                    // count row stay.
                    cancelGroup(notification.groupId)
                }
                // Resetting displayed and groupId makes showNotifications keep this item, post it
                // alone and persist the cleared group id.
                notification.displayed = false
                notification.groupId = 0
                continue
            }

            // Add to existing group, if any.
            var workspaceId: Long? = null
            // Each id starts null and takes the value of the first notification in the bucket,
            // because the first iteration fills all four.
            var channelId: Long? = null
            var postId: Long? = null
            var conversationId: Long? = null
            // Set when any notification in the bucket has no group yet, which forces the bucket to
            // be shown even if the stored count matches.
            var hasUnknownNotification = false
            // 0 means no group here. When several items carry a group, the last one seen in the
            // loop decides the id.
            var groupId = 0
            for (notification in typedNotifications) {
                if (workspaceId == null) {
                    workspaceId = notification.workspaceId
                }

                if (channelId == null) {
                    channelId = notification.channelId
                }

                if (postId == null) {
                    postId = notification.postId
                }

                if (conversationId == null) {
                    conversationId = notification.conversationId
                }

                if (notification.hasGroup()) {
                    groupId = notification.groupId
                } else {
                    hasUnknownNotification = true
                }
            }

            // A bucket with no grouped member gets a new id from state.
            if (groupId == 0) {
                groupId = state.nextId()
            }

            // Every notification of this set is already counted in the group: there's nothing new to show.
            if (DbMapper.readCount(dbAdapter.queryNativeNotificationGroupCount(groupId)) == typedNotifications.size &&
                !hasUnknownNotification
            ) {
                // The whole bucket leaves notificationsByKey and yields no GroupNotification. For
                // example, a stored count of 3 with three items that are all grouped posts
                // nothing.
                notificationsByKey.removeAll(typedNotifications)
                continue
            }

            // Sorts by NativeNotification's own Comparable ordering, which the group's lines and
            // lastNotification then follow.
            typedNotifications.sort()

            // Update group id and persist.
            for (notification in typedNotifications) {
                // A notification that was posted on its own is cancelled before it joins the group.
                if (notification.displayed && !notification.hasGroup()) {
                    // cancelNotification also deletes the row, and the upsert below writes it
                    // again with the group id.
                    displayer.cancelNotification(notification.id)
                    notification.displayed = false
                }

                notification.groupId = groupId
                notification.displayed = true
                // Removed from the caller's list so the display loop does not post it alone as
                // well.
                notificationsByKey.remove(notification)
            }

            // The stored count becomes the bucket size, which the fully-counted check compares
            // against on the next call.
            dbAdapter.upsertNativeNotifications(typedNotifications)
            dbAdapter.upsertNativeNotificationGroupCount(groupId, typedNotifications.size)

            // The non-null assertions hold because a bucket reaching this point has at least two
            // items, so each id was set on the first pass.
            val groupNotification = GroupNotification(
                groupId,
                workspaceId!!,
                channelId!!,
                postId!!,
                conversationId!!,
                typedNotifications
            )
            groups.add(groupNotification)
        }

        return groups
    }

    /**
     * @return The time in milliseconds to compute the next delayed loop or `null` if there's nothing to do.
     */
    fun pruneNotifications(
        notificationsByKey: MutableList<NativeNotification>,
        dataStorage: NotificationDataStorage,
    ): Long? {
        // Removes entries from the caller's list in place. What remains is what showNotifications
        // should handle.
        val iterator = notificationsByKey.iterator()
        // Stays null unless some undisplayed message is still within its three-minute wait.
        var nextAction: Long? = null
        while (iterator.hasNext()) {
            val notification = iterator.next()
            // Never displayed and older than a day.
            if (!notification.displayed && System.currentTimeMillis() - notification.startTime > 86400000L) {
                // Cancelling also deletes the row, so an undisplayed notification older than
                // 86400000 ms (24 hours) is gone for good.
                iterator.remove()
                cancelNotification(notification.id)
                continue
            }

            // && binds tighter than ||. The entry is dropped when both fallbackCreator and
            // initiator are 0, or when both fallbackTitle and fallbackBody are empty.
            if (notification.fallbackCreator == 0L && notification.initiator == 0L ||
                TextUtils.isEmpty(notification.fallbackTitle) && TextUtils.isEmpty(notification.fallbackBody)
            ) {
                // Without a sender or without any text there's nothing to display.
                iterator.remove()
                cancelNotification(notification.id)
                continue
            }

            // A displayed notification whose data is pending load is removed from the list. When
            // its conversation is not muted, it is also cancelled and its group count goes down by
            // one.
            if (notification.displayed && dataStorage.isPendingLoad(notification)) {
                iterator.remove()
                if (isNotMuted(notification.conversationId)) {
                    cancelNotification(notification.id)
                    if (notification.hasGroup()) {
                        // For example, a stored count of 3 becomes 2 and is saved. A stored count
                        // of 1 becomes 0, which cancels the group and deletes its count row.
                        val newCount: Int =
                            DbMapper.readCount(dbAdapter.queryNativeNotificationGroupCount(notification.groupId)) - 1

                        if (newCount == 0) {
                            cancelGroup(notification.groupId)
                        } else {
                            dbAdapter.upsertNativeNotificationGroupCount(notification.groupId, newCount)
                        }
                    }
                }

                continue
            }

            // Drop displayed notifications that are neither comments nor messages.
            if (notification.displayed &&
                "comment_added" != notification.type &&
                "message_added" != notification.type
            ) {
                // Removed from the list without a cancel, so an already posted notification of
                // another type stays on screen.
                iterator.remove()
                continue
            }

            // When the data is not relevant, a displayed message switches to fallback and stays.
            // Other types leave the list without a cancel.
            if (!dataStorage.isRelevant(notification)) {
                if (notification.type == "message_added") {
                    if (notification.displayed) {
                        notification.useFallback = true
                        continue
                    }

                    // Waits up to 180000 ms from startTime. For example, messages started 60 s and
                    // 170 s ago leave 120000 and 10000 ms, and the minimum, 10000, is returned.
                    if (180000L > System.currentTimeMillis() - notification.startTime) {
                        // Wait up to three minutes for the message data and keep the shortest remaining wait.
                        nextAction = if (nextAction == null) {
                            180000L - (System.currentTimeMillis() - notification.startTime)
                        } else {
                            Math.min(nextAction, 180000L - (System.currentTimeMillis() - notification.startTime))
                        }
                        notification.toString()
                    } else {
                        // Treat as a fallback.
                        notification.useFallback = true
                        continue
                    }
                }

                // Reached by non-message types and by messages still inside their wait. Both leave
                // this list uncancelled, and a waiting message is counted in the returned delay.
                iterator.remove()
                continue
            }

            // Pending notifications that were never displayed are dropped.
            if (notification.displayed || !dataStorage.isPendingLoad(notification) ||
                !isNotMuted(notification.conversationId)
            ) {
                // Kept in the list: displayed, not pending load, or in a muted conversation.
                continue
            }

            // Only an undisplayed, pending notification of a conversation that is not muted gets
            // here; it is cancelled and removed.
            cancelNotification(notification.id)
            iterator.remove()
        }

        return nextAction
    }

    /**
     * Cancels the posted group notification by id with a null tag and deletes only the group count
     * row, not the member rows.
     */
    fun cancelGroup(id: Int) {
        displayer.notificationManager.cancel(null, id)
        dbAdapter.removeNativeNotificationGroupCount(id)
    }

    /**
     * Cancels the posted notification and deletes its row by the same id.
     */
    fun cancelNotification(id: Int) {
        displayer.notificationManager.cancel(null, id)
        dbAdapter.removeNativeNotification(id)
    }

    /**
     * Forwards workspaceId, channelId and postId to cancelMatching with no type exclusions.
     */
    fun clearWithFilter(author: String?, messageId: Long?, workspaceId: Long?, channelId: Long?, reference: Long?, postId: Long?, reference2: Long?) {
        cancelMatching(null, null, workspaceId, channelId, null, postId, null, null)
    }

    /**
     * types is an exclusion list: matching rows whose type is listed are kept. Every other
     * matching row is cancelled, and then each of their groups is cancelled once.
     */
    fun cancelMatching(conversationId: String?, commentId: Long?, workspaceId: Long?, channelId: Long?, questionId: Long?, postId: Long?, userId: Long?, types: List<String>?) {
        val flattenedNotifications = DbMapper.readNotifications(
            dbAdapter.database.select(
                "native_notifications",
                arrayOf(
                    "native_notifications._id", "native_notifications.type",
                    "native_notifications.workspace_id", "native_notifications.channel_id",
                    "native_notifications.post_id", "native_notifications.comment_id",
                    "native_notifications.conversation_id", "native_notifications.message_id",
                    "native_notifications.initiator", "native_notifications.creator",
                    "native_notifications.title", "native_notifications.body", "native_notifications.sound",
                    "native_notifications.displayed", "native_notifications.group_id",
                    "native_notifications.strat_time"
                ),
                dbAdapter.buildNativeNotificationSelection(conversationId, commentId, workspaceId, channelId, questionId, postId, userId)
            )
        )

        // A set, so a group shared by several cancelled notifications is cancelled only once.
        val groups = HashSet<Int>()
        for (d in flattenedNotifications) {
            if (types != null && types.contains(d.type)) {
                continue
            }

            cancelNotification(d.id)

            if (d.hasGroup()) {
                groups.add(d.groupId)
            }
        }

        // Groups are cancelled after all their members, which also deletes each group's count row.
        for (id in groups) {
            cancelGroup(id)
        }
    }

    /**
     * Touches only database rows and cancels nothing that is posted. A result of 0 from
     * removeNativeNotification sends the id down the group path.
     */
    fun cancelGroupNotifications(groupId: Int) {
        // When no single notification has this id, it is the id of a group.
        if (dbAdapter.removeNativeNotification(groupId) == 0) {
            // Remove the group and all notifications in it.
            dbAdapter.removeNativeNotificationGroupCount(groupId)
            // Reads every row whose group_id equals the id so that each member row can be deleted.
            val group = DbMapper.readNotifications(
                dbAdapter.database.select(
                    "native_notifications",
                    arrayOf(
                        "native_notifications._id", "native_notifications.type",
                        "native_notifications.workspace_id", "native_notifications.channel_id",
                        "native_notifications.post_id", "native_notifications.comment_id",
                        "native_notifications.conversation_id", "native_notifications.message_id",
                        "native_notifications.initiator", "native_notifications.creator",
                        "native_notifications.title", "native_notifications.body", "native_notifications.sound",
                        "native_notifications.displayed", "native_notifications.group_id",
                        "native_notifications.strat_time"
                    ),
                    "native_notifications.group_id=$groupId"
                )
            )
            // Deletes the member rows one by one by their own ids.
            for (notification in group) {
                dbAdapter.removeNativeNotification(notification.id)
            }
        }
    }

    /**
     * Clears, on the executor, the notifications that a comet event made stale: those of a workspace
     * the user left or that was deleted (keeping "removed_from_ws"), of a deleted thread or channel,
     * of a channel or conversation the user left; then reports idle if it is.
     */
    fun deleteChannels(event: Data) {
        // The work runs later on the executor thread, so the event's effect is not visible when
        // this method returns.
        executor.execute {
            // Locks on this manager for the whole cancel step. notifyIfIdle runs after the lock is
            // released.
            synchronized(this) {
                when (event.type) {
                    "workspace_user_removed" -> if (isFromCurrentUser(event)) {
                        // Only the current user's own removal clears the workspace; the listed
                        // type keeps the "removed_from_ws" notice posted.
                        cancelMatching(null, null, event.workspaceId, null, null, null, null, listOf("removed_from_ws"))
                    }
                    "workspace_deleted" ->
                        cancelMatching(null, null, event.workspaceId, null, null, null, null, listOf("removed_from_ws"))
                    "thread_deleted" -> cancelMatching(null, null, null, null, null, event.threadId, null, null)
                    "channel_deleted" -> cancelMatching(null, null, null, event.channelId, null, null, null, null)
                    "channel_user_removed" -> if (isFromCurrentUser(event)) {
                        cancelMatching(null, null, null, event.channelId, null, null, null, null)
                    }
                    "conversation_user_removed" -> if (isFromCurrentUser(event)) {
                        // Matching by conversation takes the id as a string, hence the toString.
                        cancelMatching(event.conversationId.toString(), null, null, null, null, null, null, null)
                    }
                }
            }
            // Runs even when no event type matched, so a finished event can still report idleness.
            notifyIfIdle()
        }
    }

    /**
     * @param channelIds The ids of channels to prune. A null value will delete all channels.
     */
    @SuppressLint("NewApi")
    open fun deleteNotificationChannels(channelIds: LongArray?) {
        // Inside run, notificationManager resolves on channelController, because this class
        // declares no such member.
        channelController?.run {
            // A null argument deletes synchronously on the calling thread. A non-null array is
            // handled later on the executor.
            if (channelIds == null) {
                // Delete every channel and every channel group.
                notificationManager.notificationChannelGroups.forEach { group ->
                    group.channels.forEach { channel ->
                        notificationManager.deleteNotificationChannel(channel.id)
                    }

                    // A group is deleted only after each of its channels has been deleted.
                    notificationManager.deleteNotificationChannelGroup(group.id)
                }
            } else {
                executor.execute {
                    for (workspaceId in channelIds) {
                        // Each value becomes a channel group id in string form; for example, 42
                        // deletes group "42".
                        notificationManager.deleteNotificationChannelGroup(workspaceId.toString())
                    }
                }
            }
        }
    }
}
