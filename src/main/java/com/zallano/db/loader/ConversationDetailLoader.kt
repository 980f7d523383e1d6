/*
 * Turns one conversation's stored messages into the rows of a message list and keeps them current
 * from app broadcasts. The flow runs in a fixed order: loadFromCache finds the conversation and
 * any target message and reads the draft; fetchItems chooses which message ids to load; loadItems
 * turns those ids into cached Data rows with text, attachments, reactions and states; buildData
 * groups the rows by author and time and gives each a view type. onBroadcastReceived sets flags
 * such as conversationChanged and conversationRemoved, which the next fetchItems acts on. The
 * extras map is shared by all of these steps and goes to the screen in every LoaderData they
 * return.
 */
package com.zallano.db.loader

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import com.melnolor.androist.logger.error
import com.melnolor.androist.reactionpicker.manager.ReactionPickerManager
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.Twist
import com.zallano.common.users.UserProvider
import com.zallano.db.Db
import com.zallano.db.DbMapper
import com.zallano.db.loader.cache.CacheItem
import com.zallano.db.loader.cache.CacheUtils
import com.zallano.db.loader.cache.LoaderCache
import com.zallano.db.loader.factory.MessageAdapterItemFactory
import com.zallano.db.loader.gap.Gap
import com.zallano.model.AppError
import com.zallano.model.BotAction
import com.zallano.model.Conversation
import com.zallano.model.ModelState
import com.zallano.model.Reference
import com.zallano.model.SystemMessage
import com.zallano.ui.adapters.MessagesAdapter
import com.zallano.ui.util.references.createProviders
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.ArgumentUtils
import com.zallano.util.AttachmentUtils
import com.zallano.util.ConversationUtils
import com.zallano.util.DatabaseUtils
import com.zallano.util.EmojiUtils
import com.zallano.util.ModelStateUtils
import com.zallano.util.SystemMessageContentFactory
import com.zallano.util.SystemMessageUtils
import com.zallano.util.extractReferences
import com.zallano.util.getChannelIds
import com.zallano.util.getPostIds
import com.zallano.util.refreshReferenceNames
import com.zallano.viewmodel.factory.ReactionDataFactory

class ConversationDetailLoader(
    context: Context,
    val workspaceId: Long,
    var conversationId: Long,
    var messageId: Long,
    val sessionUserId: Long,
    val userIds: LongArray
) : AbsCacheDataLoader<MessageAdapterItemFactory.Data, MessagesAdapter.AdapterItem>(context, workspaceId) {

    /**
     * Its keys choose which references loadItems pulls out of message content, and the same
     * providers are passed to the item factory that resolves them.
     */
    val referenceProviders = context.applicationContext.createProviders(context.theme, sessionUserId)
    val systemMessageContentFactory = SystemMessageContentFactory(context.applicationContext, workspaceId)
    /**
     * ReactionDataFactory, systemMessageContentFactory and the item factory are shared across
     * loads; loadItems gives all three the current users before it builds any row.
     */
    val reactionDataFactory = ReactionDataFactory(sessionUserId, ReactionPickerManager.getInstance().reactions)
    val messageAdapterItemFactory = MessageAdapterItemFactory(
        context.applicationContext,
        context.theme,
        Twist.getMarkupProcessor(),
        referenceProviders,
        reactionDataFactory,
        systemMessageContentFactory,
        sessionUserId
    )

    /**
     * Set by the base loader, which is not shown here. When fetchItems sees it, it reloads even
     * when refresh is false, then clears it.
     */
    var needReload = false
    /**
     * True when a reload returned no message ids. buildData clears it once the end is reached or
     * the first page is being built.
     */
    var needPrevMessages = false
    var conversation: Conversation? = null
    /**
     * The unread start index from the database. -2 keeps it out of the page-size sums in
     * fetchItems.
     */
    var firstUnreadObjIndex = 0L
    /**
     * Holds the target message's obj_index once that message is stored. While it is null and
     * messageId is set, the target is still awaited.
     */
    var oldestLoadedObjIndex: Long? = null
    /**
     * Set by broadcasts. fetchItems then drops the cached conversation so that loadConversation
     * reads it again.
     */
    var conversationChanged = false
    var conversationRemoved = false
    /**
     * Holds the error from the latest matching broadcast. buildData reports it once under
     * "extra.error" and then clears it.
     */
    var lastError: AppError? = null

    /**
     * Seeded with the ids given to the constructor. Later steps overwrite these entries when the
     * conversation is resolved or the target message is dropped.
     */
    val extras = HashMap<String, Any?>().apply {
        put("extras.conversation_id", conversationId)
        put("extras.message_id", messageId)
    }

    override fun loadItems(
        cache: LoaderCache<MessageAdapterItemFactory.Data>,
        ids: LongArray,
        provider: UserProvider
    ): List<CacheItem<MessageAdapterItemFactory.Data>> {
        // Collects references from every message, so that channels and posts are each fetched in
        // one query after the loop.
        val references = HashSet<Reference>()
        val messages = DbMapper.readMessages(Twist.getDbAdapter().queryMessagesByIds(ids))
        for (msg in messages) {
            LoaderUtils.fillMessageAttachments(msg)
            LoaderUtils.fillMessageReferences(msg)
            val adapter = Twist.getDbAdapter()
            // Reads the bot actions of each message with its own query, filtered by workspace,
            // conversation and message id.
            val cursor = Db.query(
                adapter.database,
                "bot_actions",
                arrayOf(
                    "bot_actions.type",
                    "bot_actions.action",
                    "bot_actions.message",
                    "bot_actions.button_text",
                    "bot_actions.url"
                ),
                "\n        workspace_id=${msg.workspaceId}\n        AND conversation_id=${msg.conversationId}" +
                    "\n        AND message_id=${msg.id}\n        "
            )
            msg.actions = cursor.use { c ->
                if (DbMapper.isEmpty(c)) {
                    emptyArray<BotAction>()
                } else {
                    // Each element reads the current row and then advances, so the cursor must
                    // already be on the first row when the builder starts. One row per action, in
                    // the order the query returns them.
                    Array(c.count) {
                        val action = BotAction(c)
                        c.moveToNext()
                        action
                    }
                }
            }

            provider.prepareMessage(msg)
            references.addAll(msg.content.extractReferences(referenceProviders.keys))
        }

        // These three id sets are later passed to ModelStateUtils.getModelState to give each
        // message its send state. An id found in none of them takes whatever state that call
        // returns by default.
        val waitingIds = DbMapper.readIdSet(
            Twist.getDbAdapter().queryMessageModelStates(workspaceId, conversationId, ids, ModelState.WAITING)
        )

        val sendingIds = DbMapper.readIdSet(
            Twist.getDbAdapter().queryMessageModelStates(workspaceId, conversationId, ids, ModelState.SENDING)
        )

        val failIds = DbMapper.readIdSet(
            Twist.getDbAdapter().queryMessageModelStates(workspaceId, conversationId, ids, ModelState.FAIL)
        )

        val adapter = Twist.getDbAdapter()
        // Maps attachment_id to its state. It matches only rows that are tied to this conversation
        // and to one of the requested messages, with every other owner column at -1.
        val attachmentStates = DbMapper.readModelStateMap(
            Db.query(
                adapter.database,
                "model_states",
                arrayOf("model_states.attachment_id", "model_states.model_state"),
                "\n        model_states.workspace_id=$workspaceId \n        AND model_states.channel_id=-1 " +
                    "\n        AND model_states.post_id=-1 \n        AND model_states.comment_id=-1 " +
                    "\n        AND model_states.conversation_id=$conversationId " +
                    "\n        AND model_states.message_id IN(${DatabaseUtils.joinIds(ids)}) " +
                    "\n        AND model_states.user_id=-1 \n        AND model_states.group_id=-1 " +
                    "\n        AND model_states.attachment_id!=${adapter.escapeString("null")}\n        "
            )
        )

        // The factories read these users while they build rows, so they must be set before the
        // loop below runs.
        val allUsers = provider.getAllUsers()
        systemMessageContentFactory.users = allUsers
        reactionDataFactory.users = allUsers
        messageAdapterItemFactory.users = allUsers

        // Channels are only queried when at least one channel reference exists; otherwise an empty
        // map is used.
        val channels = references
            .getChannelIds()
            .takeIf { it.isNotEmpty() }
            ?.let { ids ->
                DbMapper.readChannelMap(Twist.getDbAdapter().queryChannelsByIds(ids))
            }
            ?: emptyMap()

        val posts = references
            .getPostIds()
            .takeIf { it.isNotEmpty() }
            ?.let { ids ->
                DbMapper.readPostMap(Twist.getDbAdapter().queryPostsByIds(ids))
            }
            ?: emptyMap()

        // The reference names are refreshed from current users, channels and posts, and markup
        // processing then resolves links against them.
        val refreshedReferences = references
            .refreshReferenceNames(allUsers, channels, posts)

        val ret = ArrayList<CacheItem<MessageAdapterItemFactory.Data>>(messages.size)

        messages.forEach { msg ->
            val isPending = msg.id < 0
            val key = if (isPending) {
                msg.id
            } else {
                msg.objIndex
            }

            // Any earlier rows for the same key are read so their adapter ids can be reused.
            val oldItems = if (cache.hasItem(key)) {
                cache.getItem(key).items
            } else {
                null
            }

            val factory = messageAdapterItemFactory

            // Reuse the adapter ids of already cached items, so that rows keep their identity
            val attachmentItemIds = LinkedHashMap<String, Long>()
            var messageItemId: Long? = null
            // Among the cached rows, the one without an attachment is the text row, and its id
            // becomes messageItemId. Every other row is keyed by its attachment id.
            if (oldItems != null) {
                for (data in oldItems) {
                    val attachment = data.attachment
                    if (attachment == null) {
                        messageItemId = data.id
                        continue
                    }
                    attachmentItemIds[attachment.attachmentId] = data.id
                }
            }
            // Only attachments new to this message get fresh ids. With lastId 10, two new
            // attachments get 11 and 12, and an uncached text row then gets 13.
            msg.attachments
                .filter { !attachmentItemIds.containsKey(it.attachmentId) }
                .forEach { attachmentItemIds[it.attachmentId] = ++factory.lastId }
            val itemId = messageItemId ?: ++factory.lastId

            // A system message becomes a single row with an icon, but only when it is not deleted.
            // A deleted system message follows the normal path and shows the deleted text.
            val newItems: List<MessageAdapterItemFactory.Data> = if (!msg.deleted && msg.systemMessage != null) {
                // The link resolver returns null, so references inside system content are not
                // resolved.
                val document = factory.markupProcessor.process(
                    factory.systemMessageContentFactory.getContent(msg),
                    factory.theme
                ) { null }
                val systemMessage = msg.systemMessage as SystemMessage?
                val icon = if (systemMessage == null) null else SystemMessageUtils.getIconRes(systemMessage)
                listOf(
                    MessageAdapterItemFactory.Data(
                        itemId,
                        objIndex = msg.objIndex,
                        text = document.text,
                        isSystem = true,
                        systemIcon = icon
                    )
                )
            } else {
                val items = ArrayList<MessageAdapterItemFactory.Data>()
                // A deleted message counts as having text and as having no attachments or actions,
                // so it always ends up as exactly one text row.
                val hasText = msg.deleted || msg.content.isNotEmpty()
                val onlyEmoji = !msg.deleted && EmojiUtils.isOnlyEmoji(msg.content)
                val hasAttachments = !msg.deleted && !msg.attachments.isNullOrEmpty()
                val hasActions = !msg.deleted && !msg.actions.isNullOrEmpty()

                // A deleted message shows the localized notice in italics with an empty
                // description. Otherwise the content is processed with reference links resolved,
                // emoji-only text is enlarged, and an edited label is added when lastEdited is
                // set.
                val (text, description) = if (msg.deleted) {
                    val deletedText = factory.context.getString(R.string.conversation_message_was_deleted)
                    val builder = SpannableStringBuilder()
                    builder.append(deletedText)
                    builder.setSpan(StyleSpan(Typeface.ITALIC), 0, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    Pair<CharSequence, CharSequence>(SpannedString(builder), "")
                } else {
                    val document = factory.markupProcessor.process(msg.content, factory.theme) { link ->
                        factory.resolveReference(link, refreshedReferences)
                    }
                    var formatted = document.text
                    if (onlyEmoji) {
                        formatted = EmojiUtils.enlargeEmoji(formatted)
                    }
                    if (msg.lastEdited != null) {
                        factory.addEditedLabel(formatted)
                    }
                    Pair<CharSequence, CharSequence>(formatted, document.plainText)
                }

                // Reactions are built once per message and then placed on a single row.
                val reactions = factory.reactionDataFactory.create(msg.reactions, true)
                val state = ModelStateUtils.getModelState(msg.id, waitingIds, sendingIds, failIds)
                // A message whose send failed carries no date.
                val date = when (state) {
                    ModelState.FAIL -> null
                    else -> msg.posted
                }

                // Emits the text row unless the message has attachments but no text and no
                // actions. A message with no content, no attachments and no actions still gets one
                // text row.
                if (hasText || hasActions || !hasAttachments) {
                    items += MessageAdapterItemFactory.Data(
                        itemId,
                        msg.id,
                        msg.objIndex,
                        msg.creator,
                        msg.deleted,
                        date,
                        msg.content,
                        text,
                        description,
                        null,
                        null,
                        ModelState.SYNCED,
                        hasAttachments,
                        state,
                        if (hasAttachments) null else reactions,
                        msg.actions.toList(),
                        hasBackground = !onlyEmoji,
                        isEdited = msg.lastEdited != null
                    )
                }

                if (hasAttachments) {
                    // Reactions are shown under the last attachment only
                    val lastIndex = msg.attachments.lastIndex
                    // An attachment without a model_states row is treated as synced.
                    msg.attachments.forEachIndexed { index, attachment ->
                        items += MessageAdapterItemFactory.Data(
                            attachmentItemIds.getValue(attachment.attachmentId),
                            msg.id,
                            msg.objIndex,
                            msg.creator,
                            false,
                            msg.posted,
                            msg.content,
                            text,
                            AttachmentUtils.getDescription(attachment),
                            null,
                            attachment,
                            attachmentStates[attachment.attachmentId] ?: ModelState.SYNCED,
                            hasAttachments,
                            state,
                            if (index == lastIndex) reactions else null,
                            isEdited = msg.lastEdited != null
                        )
                    }
                }
                items
            }

            // One cache entry holds all the rows of a message under the key chosen above.
            // isPending marks entries keyed by a negative id.
            ret += CacheItem(
                key,
                msg.id,
                newItems,
                isPending
            )
        }

        return ret
    }

    override fun loadFromCache(provider: UserProvider): LoaderData<MessagesAdapter.AdapterItem>? {
        // Resolve the conversation from its users
        if (conversationId == -1L) {
            val adapter = Twist.getDbAdapter()
            conversationId = DbMapper.readId(adapter.findConversationWithUsers(workspaceId, userIds, userIds.size <= 2))
        }

        // When the conversation is already cached this only prepares it again; otherwise it reads
        // it from the database and fills the header extras.
        loadConversation(provider)

        // Without a stored conversation, an empty result is returned and nothing below runs.
        val current = conversation ?: return LoaderData.empty()

        // Drop the target message if it is too far from the other stored messages
        if (messageId != -1L) {
            // Reads the obj_index of the target message. It stays null when that message is not
            // stored or breaks the sequence.
            oldestLoadedObjIndex = DbMapper.readNullableLong(
                Db.query(
                    Twist.getDbAdapter().database,
                    "messages",
                    arrayOf("messages.obj_index"),
                    "conversation_id=$conversationId AND _id=$messageId AND breaks_sequence=0",
                    orderBy = "messages.obj_index DESC",
                    limit = 1
                )
            )

            if (oldestLoadedObjIndex != null) {
                // Finds the lowest obj_index among the other messages, falling back to
                // lastObjIndex. For example, a target at 900 with the lowest other at 300 gives a
                // distance of 600, which is over 500, so the target is deleted.
                val lastNotSelectedIndex = DbMapper.readNullableLong(
                    Db.query(
                        Twist.getDbAdapter().database,
                        "messages",
                        arrayOf("messages.obj_index"),
                        "conversation_id=$conversationId AND _id!=$messageId AND breaks_sequence=0",
                        orderBy = "messages.obj_index ASC",
                        limit = 1
                    )
                ) ?: current.lastObjIndex

                val distance = oldestLoadedObjIndex!! - lastNotSelectedIndex
                if (distance > 500L) {
                    // After the stored target row is deleted, messageId is reset, which lets the
                    // check below pass and the load go ahead without it.
                    Twist.getDbAdapter().deleteMessagesByIds(messageId)
                    messageId = -1L
                    oldestLoadedObjIndex = null

                    extras["extras.message_id"] = -1L
                }
            }
        }

        // The target message was asked for but is not stored. Instead of rows, extras are returned
        // that ask for it to be fetched, and also for the latest messages when the conversation
        // has none stored yet.
        if (messageId != -1L && oldestLoadedObjIndex == null) {
            val map = HashMap<String, Any?>()

            map["extras.need_message"] = true

            if (!DbMapper.hasRows(
                    Twist.getDbAdapter().queryByColumn("messages", "conversation_id", conversationId, true)
                )
            ) {
                map["extras.need_last_messages"] = true
            }

            return LoaderData.withExtras(map)
        }

        val adapter = Twist.getDbAdapter()
        // Picks the most recently updated draft whose message_id is not -1 and fills its
        // attachments. A null result still overwrites the previous draft entry.
        val draft = DbMapper.readDraft(
            Db.query(
                adapter.database,
                "drafts",
                null,
                "\n        drafts.workspace_id=${current.workspaceId} \n        AND drafts.conversation_id=${current.id} " +
                    "\n        AND drafts.message_id!=-1\n        ",
                orderBy = "drafts.last_updated DESC"
            )
        )?.let { LoaderUtils.fillDraftAttachments(it) }

        extras["extras.draft"] = draft

        // With prevOldest 0 and a limit of -1, this selects rows whose obj_index is below zero.
        val messageIds = queryMessageIds(conversationId, 0, -1)
        addPendingIds(messageIds)

        // Returns null instead of LoaderData, unlike the early exits above.
        return null
    }

    override fun fetchItems(refresh: Boolean, prevOldest: Long, provider: UserProvider) {
        // A changed conversation is dropped here so that loadConversation reads it again and
        // rebuilds the header extras.
        if (conversationChanged) {
            conversation = null
            conversationChanged = false
        }
        // A removed conversation only sets the close flag; no conversation is loaded and no ids
        // are queried.
        if (conversationRemoved) {
            extras["extras.close_conversation"] = true
            return
        }

        loadConversation(provider)

        if (!refresh) {
            extras["extras.draft_message"] = null
        }

        // Needs loadConversation to have found the conversation. When it is missing the null check
        // throws.
        val current = conversation!!
        // anchorId comes from the first free object index for this conversation.
        anchorId = DbMapper.readLong(
            Twist.getDbAdapter().queryFirstFreeObjIndexes(current.workspaceId, -1L, -1L, current.id)
        )

        firstUnreadObjIndex = DbMapper.readLong(Twist.getDbAdapter().queryConversationUnreadIndexes(conversationId))

        needPrevMessages = false

        if (refresh || needReload) {
            val defaultSize = 20
            // On refresh, the page grows enough to reach back to the first unread message. For
            // example, prevOldest 100 and firstUnread 50: 80 > 50, so the size is 50.
            val unreadActualSize =
                if (refresh && firstUnreadObjIndex != -2L && (prevOldest - defaultSize) > firstUnreadObjIndex) {
                    (prevOldest - firstUnreadObjIndex).toInt()
                } else {
                    defaultSize
                }
            // Likewise the page reaches back to the target message. With oldestLoadedObjIndex 30:
            // 80 > 30, so the size is 70, and the larger value, 70, becomes the limit.
            val actualLoadedSize = if (refresh && oldestLoadedObjIndex != null && (prevOldest - defaultSize) > oldestLoadedObjIndex!!) {
                (prevOldest - oldestLoadedObjIndex!!).toInt()
            } else {
                defaultSize
            }
            val limit = Math.max(actualLoadedSize, unreadActualSize)
            val messageIds = queryMessageIds(conversationId, prevOldest, limit)
            // A forced reload that found nothing sets a flag, which buildData passes on as
            // need_prev_messages.
            needPrevMessages = needReload && messageIds.isEmpty()
            addPendingIds(messageIds)

            needReload = false
        }
    }

    fun queryMessageIds(conversationId: Long, prevOldest: Long, limit: Int): LongArray {
        // Returns up to limit message ids below prevOldest, newest first, skipping rows that break
        // the sequence.
        return DbMapper.readIdArray(
            Db.query(
                Twist.getDbAdapter().database,
                "messages",
                arrayOf("messages._id"),
                "\n        messages.conversation_id=$conversationId \n        AND messages.obj_index<$prevOldest " +
                    "\n        AND messages.breaks_sequence=0\n        ",
                orderBy = "messages.obj_index DESC",
                limit = limit
            )
        )
    }

    /**
     * With a cached conversation only prepareConversation runs; the header extras are written only
     * when the conversation is read from the database.
     */
    fun loadConversation(provider: UserProvider) {
        val current = conversation
        if (current != null) {
            provider.prepareConversation(current)
        } else {
            val loaded = DbMapper.readConversation(Twist.getDbAdapter().queryConversationsByIds(conversationId))
            conversation = loaded
            // When no row is found, the conversation stays null. Callers then close the screen or
            // return empty data.
            if (loaded == null) {
                return
            }
            provider.prepareConversation(loaded)

            val modelState = DbMapper.readModelState(
                Twist.getDbAdapter().queryConversationModelStates(workspaceId, conversationId)
            )

            val pair = ConversationUtils.createAvatarPair(loaded, provider.getAllUsers())
            val users = provider.getAllUsers()
            // The avatar belongs to the participant other than the session user, looked up in the
            // users map.
            val otherSessionUserId = ConversationUtils.findOtherUserId(loaded.userIds, sessionUserId)
            val avatar = AvatarFactory.fromUser(users[otherSessionUserId])
            extras["extras.conversation_id"] = loaded.id
            extras["extras.selected_users"] = loaded.userIds
            extras["extras.avatar"] = avatar
            extras["extras.avatar_pair"] = pair
            extras["extras.conversation_title"] = ConversationUtils.buildTitle(
                loaded,
                provider.getAllUsers(),
                sessionUserId
            )
            // Only non-private conversations get a subtitle, which is the member count formatted
            // with a plural string.
            if (loaded.isPrivate.not()) {
                val count = loaded.userIds.size
                val quantityString = context.resources.getQuantityString(R.plurals.conversation_subtitle, count)
                val subtitle = Phrase.from(quantityString)
                    .put("counter", count)
                    .format()
                extras["extras.conversation_subtitle"] = subtitle
            }
            extras["extras.conversation_is_private"] = loaded.isPrivate
            // The conversation counts as synced only when its model state is SYNCED.
            extras["extras.conversation_synced"] = ModelState.SYNCED == modelState
            extras["extras.conversation_archived"] = loaded.archived
        }
    }

    override fun createIntentFilter(): IntentFilter {
        // Keeps the base loader's actions and adds the API responses and local events this screen
        // reacts to.
        return super.createIntentFilter().apply {
            addAction("/v3.9/conversations/get_or_create")
            addAction("/v3.9/conversations/getone")
            addAction("/v3.9/conversation_messages/get")
            addAction("/v3.9/conversation_messages/getone")
            addAction("/v3.9/conversation_messages/add")
            addAction("/v3.9/conversation_messages/remove")
            addAction("/v3.9/conversation_messages/update")
            addAction("/v3.9/reactions/add")
            addAction("/v3.9/reactions/remove")
            addAction("/v3.9/attachments/upload")
            addAction("/v3.9/users/get_session_user")
            addAction("/v3.9/conversations/update")
            addAction("/v3.9/conversations/mark_read")
            addAction("/v3.9/conversations/mark_unread")
            addAction("/v3.9/conversations/archive")
            addAction("/v3.9/conversations/unarchive")
            addAction("/v3.9/conversations/mute")
            addAction("/v3.9/conversations/unmute")
            addAction("conversation_updated")
            addAction("conversation_removed")
            addAction("model_state_changed")
            addAction("attachment_updated")
        }
    }

    override fun onBroadcastReceived(intent: Intent) {
        // Only broadcasts for this conversation, or for its temporary id, are handled, plus the
        // two user broadcasts. All other broadcasts are ignored, including the fallback to the
        // base class.
        if (intent.getLongExtra("extras.conversation_id", -1) == conversationId ||
            intent.getLongExtra("extras.temp_id", -1) == conversationId ||
            intent.action == "/v3.9/workspace_users/getone" ||
            intent.action == "/v3.9/users/get_session_user"
        ) {
            val action = intent.action
            if (action != null) {
                // Each handled broadcast replaces lastError, with null when it carries no error.
                lastError = ArgumentUtils.getErrorExtra(intent)

                when (action) {
                    "/v3.9/conversations/unarchive",
                    "/v3.9/conversations/unmute",
                    "/v3.9/conversations/getone",
                    "/v3.9/conversations/update",
                    "/v3.9/conversations/archive",
                    "/v3.9/conversations/mark_read",
                    "/v3.9/conversations/mute",
                    "/v3.9/conversations/mark_unread",
                    "conversation_updated" -> {
                        // Metadata changes force the conversation to be read again, and the
                        // message named in the broadcast, if any, is passed to addPendingIds.
                        conversationChanged = true
                        val messageId = intent.getLongExtra("extras.message_id", -1)
                        addPendingIds(messageId)
                        scheduleRefresh()
                    }

                    "/v3.9/users/get_session_user",
                    "/v3.9/workspace_users/getone" -> {
                        scheduleRefresh()
                    }

                    "/v3.9/conversations/get_or_create" -> {
                        // Adopts the id returned by get_or_create and reloads the conversation
                        // under it.
                        conversationId = intent.getLongExtra("extras.conversation_id", -1)
                        conversationChanged = true
                        scheduleRefresh()
                    }

                    "/v3.9/conversation_messages/getone" -> {
                        // When the awaited target message fails to load, the target is dropped so
                        // that the screen stops waiting for it. Otherwise the fetched message is
                        // passed to addPendingIds.
                        if (messageId != -1L && oldestLoadedObjIndex == null && lastError != null) {
                            messageId = -1L
                            extras["extras.message_id"] = -1L
                        } else {
                            val messageId = intent.getLongExtra("extras.message_id", -1)
                            addPendingIds(messageId)
                        }
                        scheduleRefresh()
                    }

                    "/v3.9/attachments/upload",
                    "/v3.9/conversation_messages/update",
                    "/v3.9/conversation_messages/remove",
                    "/v3.9/reactions/add",
                    "/v3.9/reactions/remove",
                    "attachment_updated" -> {
                        val messageId = intent.getLongExtra("extras.message_id", -1)
                        addPendingIds(messageId)
                        scheduleRefresh()
                    }
                    "model_state_changed" -> {
                        val messageId = intent.getLongExtra("extras.message_id", -1)
                        // A state change with no message id refers to the conversation itself.
                        if (messageId == -1L) {
                            conversationChanged = true
                        } else {
                            addPendingIds(messageId)
                        }

                        scheduleRefresh()
                    }
                    "conversation_removed" -> {
                        conversationRemoved = true
                        scheduleRefresh()
                    }
                    "/v3.9/conversation_messages/add" -> {
                        // When the send succeeded, the row cached under the temporary id is moved
                        // to the server id and obj_index. When it failed, the temporary id is
                        // passed to addPendingIds so its rows are rebuilt.
                        if (!ArgumentUtils.hasErrorExtra(intent)) {
                            val messageId = intent.getLongExtra("extras.message_id", -1)
                            val tempId = intent.getLongExtra("extras.temp_id", -1)
                            val objIndex = intent.getLongExtra("extras.object_index", -1)
                            addPendingIds(messageId)
                            moveItem(tempId, objIndex, messageId)
                        } else {
                            val tempId = intent.getLongExtra("extras.temp_id", -1)
                            addPendingIds(tempId)
                        }
                        scheduleRefresh()
                    }
                    "/v3.9/conversation_messages/get" -> {
                        // Passes all message ids processed by a fetch to addPendingIds in one
                        // call.
                        val processedIds = intent.getLongArrayExtra("extras.processed_ids")
                        addPendingIds(processedIds)
                        scheduleRefresh()
                    }
                    else -> {
                        super.onBroadcastReceived(intent)
                    }
                }
            }
        }
    }

    /**
     * Returns one past the newest known index. When the stored messages go past
     * conversation.last_obj_index, for example 45 against 40, the mismatch is logged and 46 is
     * returned.
     */
    override fun getInitialId(): Long {
        val index = DbMapper.readLong(Twist.getDbAdapter().queryLatestMessageIndex(conversationId))
        // Needs the conversation to be loaded; it throws if it is missing.
        val current = conversation!!
        if (index > current.lastObjIndex) {
            val ex = Throwable("conversation.last_obj_index isn't up-to-date in ${current.id}")
            error("ConversationDetailLoader", null, ex)
            return index + 1
        }

        return current.lastObjIndex + 1
    }

    override fun buildData(
        cacheItems: List<CacheItem<MessageAdapterItemFactory.Data>>,
        gaps: List<Gap>?,
        refresh: Boolean,
        originalId: Long,
        finalId: Long,
        reachEnd: Boolean,
        provider: UserProvider
    ): LoaderData<MessagesAdapter.AdapterItem> {
        val current = conversation
        // A missing conversation closes the screen and returns no rows.
        if (current == null) {
            extras["extras.close_conversation"] = true
            return LoaderData(null, null, null, extras)
        }

        // When nothing could be loaded but the conversation has messages and the end was not
        // reached, the latest messages are asked for.
        val needLastMessages = !reachEnd && current.lastObjIndex != -1L && cacheItems.isEmpty()
        extras["extras.need_last_messages"] = needLastMessages
        extras["extras.conversation_muted_until"] = current.mutedUntil

        if ((needPrevMessages && originalId == 0L) || reachEnd) {
            needPrevMessages = false
        }

        extras["extras.need_prev_messages"] = needPrevMessages
        extras["extras.first_unread_obj_index"] = firstUnreadObjIndex
        extras["extras.missed_messages"] = gaps
        extras["extras.conversation_last_obj_index"] = current.lastObjIndex

        val items = CacheUtils.flattenItems(cacheItems, true)
        val factory = messageAdapterItemFactory

        var previous: MessageAdapterItemFactory.Data? = null
        // Links each row to the one after it in flattened order, before grouping and typing read
        // the rows.
        for (data in items) {
            if (previous != null) {
                previous.next = data
            }
            previous = data
        }

        // Group consecutive messages of one author posted within ten minutes of the group's start
        val groups = ArrayList<MessageAdapterItemFactory.GroupHolder>()
        var holder: MessageAdapterItemFactory.GroupHolder? = null
        for (data in items.reversed()) {
            val state = data.modelState
            // System, failed and waiting rows close the current group and join none.
            if (data.isSystem || state == ModelState.FAIL || state == ModelState.WAITING) {
                if (holder != null) {
                    groups.add(holder)
                }
                holder = null
                continue
            }
            val group = holder
            holder = if (group == null) {
                MessageAdapterItemFactory.GroupHolder(data)
            } else if (group.creator == data.creator && data.time() - group.range.start <= 600000L) {
                MessageAdapterItemFactory.GroupHolder(group.creator, LongRange(group.range.start, data.time()))
            } else {
                groups.add(group)
                MessageAdapterItemFactory.GroupHolder(data)
            }
        }
        if (holder != null) {
            groups.add(holder)
        }

        val ret = ArrayList<MessagesAdapter.AdapterItem>(items.size)
        for (data in items) {
            // Each row takes the first group whose time range and creator match it. A row with no
            // match is typed as ungrouped.
            val group = groups.firstOrNull {
                val time = data.time()
                it.range.first <= time && time <= it.range.last && data.creator == it.creator
            }
            val own = data.creator == factory.sessionUserId
            // View types are checked in order: system first, then rows with actions, then
            // attachment rows, then text rows. Each is split by whether the session user wrote it
            // and whether it shows the group header.
            val type = if (data.isSystem) {
                13
            } else if (!data.actions.isNullOrEmpty()) {
                11
            } else if (data.attachment != null && group != null) {
                // Inside a group, an attachment row shows a header only when it starts the group,
                // is not a continuation and does not hide the header.
                val showsHeader = group.range.first == data.time() && !data.isContinuation() && !data.hidesHeader()
                if (showsHeader && own) 8 else if (showsHeader) 7 else if (own) 10 else 9
            } else if (data.attachment != null) {
                if (!data.isContinuation() && own) 8 else if (!data.isContinuation()) 7 else if (own) 10 else 9
            } else if (group != null) {
                val showsHeader = group.range.first == data.time() && !data.hidesHeader()
                if (showsHeader && own) {
                    3
                } else if (showsHeader) {
                    2
                } else if (own) {
                    5
                } else if (factory.showAvatars && group.range.last == data.time() && !data.hidesHeader()) {
                    6
                } else {
                    4
                }
            } else {
                if (own) 3 else if (!factory.showAvatars) 2 else 1
            }
            ret.add(data.toAdapterItem(type))
        }

        if (reachEnd) {
            // When finalId is -1, the count falls back to lastObjIndex + 1 and sets the plural
            // form of the end notice's title.
            val count = (if (finalId == -1L) current.lastObjIndex + 1L else finalId).toInt()
            val content = factory.context.getString(R.string.premium_lock_message_content)
            val quantityString = factory.context.resources
                .getQuantityString(R.plurals.premium_lock_message_title, count)
            val title = Phrase.from(quantityString)
                .put("counter", count)
                .format()
            // The end notice is appended with the fixed id -2.
            ret += MessagesAdapter.AdapterItem(-2L, 14, objIndex = -3L, text = content, title = title)
        }
        if (ret.size > 0) {
            // The leading item with id -1 is added only when there is at least one other row.
            ret.add(0, MessagesAdapter.AdapterItem(-1L, 15, objIndex = -3L))
        }

        extras["extras.missed_user_id_array"] = getMissedUserIds()
        extras["extra.error"] = lastError
        // The error is reported once per build, because it is cleared straight after it is put
        // into the extras.
        lastError = null

        return LoaderData(ret, provider.getAllUsers(), null, extras)
    }

    /**
     * Query changes are ignored by this loader.
     */
    override fun onQueryChanged(query: String) {}
}
