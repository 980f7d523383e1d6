/*
 * Builds the list of adapter items for one thread's detail screen from the local database: the
 * post, its comments, gap placeholders, a loading row for the last comments, an optional
 * premium-lock notice and a composer at the end. The base cache loader's overrides do the work:
 * loadFromCache and fetchItems read the post through loadPost and queue ids with addPendingIds,
 * loadItems turns the queued ids into cache items, and buildData sorts and flattens them into
 * LoaderData. Broadcast handlers queue changed ids or set needsReload, then call forceRefresh.
 * Side results reach the UI through the shared extras map, which each of these stages writes.
 */
package com.zallano.db.loader

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.melnolor.androist.logger.warn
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
import com.zallano.db.loader.factory.CommentAdapterItemFactory
import com.zallano.db.loader.gap.Gap
import com.zallano.model.Channel
import com.zallano.model.Comment
import com.zallano.model.Draft
import com.zallano.model.Group
import com.zallano.model.ModelState
import com.zallano.model.Post
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.model.SystemMessage
import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.ui.adapters.CommentsAdapter.AdapterItem
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.util.references.createProviders
import com.zallano.util.ArgumentUtils
import com.zallano.util.ChannelUtils
import com.zallano.util.EmojiUtils
import com.zallano.util.GroupUtils
import com.zallano.util.ModelStateUtils
import com.zallano.util.SystemMessageContentFactory
import com.zallano.util.SystemMessageUtils
import com.zallano.util.collectPostIds
import com.zallano.util.extractReferences
import com.zallano.util.getChannelIds
import com.zallano.util.refreshReferenceNames
import com.zallano.viewmodel.factory.ReactionDataFactory
import comparators.AdapterItemComparator
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Loader for a single post and its comments. postId may be negative, and loadPost then swaps it
 * for the stored id. targetCommentRequested decides whether loadFromCache checks that
 * targetCommentId exists locally. If previewChannel is non-null, it is used in place of the
 * channel read from the database.
 */
class PostDetailLoader(
    context: Context,
    workspaceId: Long,
    channelId: Long,
    postId: Long, // This might be a temp ID if the post is unsynced
    targetCommentId: Long,
    val currentUserId: Long,
    var targetCommentRequested: Boolean,
    previewChannel: Channel?
) : AbsCacheDataLoader<CommentsAdapter.AdapterItem, CommentsAdapter.AdapterItem>(context, workspaceId) {

    companion object {
        private const val TAG = "PostDetailLoader"
        /**
         * Queued through addPendingIds by loadPost, and recognised in loadItems as the request for
         * the post item. It is also the seqId of the post's cache item, whose stable id is -1.
         */
        private const val POST_ID = -2L // Item ID used for temporary post bind and as a loader item marker
        /**
         * The adapter ids below are negative constants, so these synthetic rows keep the same
         * identity on every rebuild.
         */
        private const val LAST_COMMENTS_LOADING_ID = -4L
        private const val COMPOSER_ID = -5L
        private const val SYSTEM_UPGRADE_ID = -6L
    }

    /**
     * Walks forward from start and returns the first item whose leading element is not the post,
     * or null when start is out of range or every remaining item is a post item. For example, with
     * items [post, comment@5] and start 0, it recurses to index 1 and returns comment@5.
     */
    fun findFirstVisibleItem(items: List<CacheItem<AdapterItem>>, start: Int): CacheItem<AdapterItem>? {
        if (start < 0 || start >= items.size) {
            return null
        } else {
            val item = items[start]
            return if (item.elements[0].post) {
                findFirstVisibleItem(items, start + 1)
            } else {
                item
            }
        }
    }

    /**
     * Remembers the adapter id given to each gap item so that a gap rebuilt by buildData keeps the
     * same id. A gap seen for the first time takes the item factory's next id.
     */
    val gapItemIds: MutableMap<Gap, Long> = ConcurrentHashMap()
    /**
     * Gaps queued for loading. fetchItems drains this set on each pass, and each gap is either
     * resolved into comment ids or reported back through extras. The set is backed by a concurrent
     * map.
     */
    val pendingGaps: MutableSet<Gap> = Collections.newSetFromMap(ConcurrentHashMap<Gap, Boolean>())
    /**
     * Gaps whose gap item is drawn expanded; buildData reads a snapshot of this set.
     */
    val requestedGaps: MutableSet<Gap> = Collections.newSetFromMap(ConcurrentHashMap<Gap, Boolean>())
    /**
     * Reference providers keyed by type. Their key set decides which reference types
     * extractReferences pulls out of post and comment content.
     */
    val referenceProviders: Map<ReferenceType, ReferenceProvider?> =
        createProviders(context.applicationContext, context.theme, currentUserId)
    val systemMessageFactory = SystemMessageContentFactory(context.applicationContext, workspaceId)
    val reactionDataFactory =
        ReactionDataFactory(currentUserId, ReactionPickerManager.getInstance().reactions)
    /**
     * Shared by loadItems and buildData. Its user, channel and group maps are replaced on each
     * load before items are created, so items always see the latest lookups.
     */
    val itemFactory =
        CommentAdapterItemFactory(
            context.applicationContext,
            context.theme,
            Twist.getMarkupProcessor(),
            referenceProviders,
            reactionDataFactory,
            systemMessageFactory,
            currentUserId,
            workspaceId
        )

    /**
     * Side data for the UI. It is handed to every LoaderData built by buildData, and nothing here
     * clears it, so a key keeps its last written value across loads unless a stage overwrites it.
     */
    val extras: MutableMap<String, Any?> = HashMap()

    var workspaceId: Long
    var channelId: Long
    var postId: Long
    var targetCommentId: Long
    /**
     * Null until loadPost reads the post. Setting it back to null (fetchItems does this when
     * needsReload is set) makes the next loadPost read everything again.
     */
    var post: Post? = null
    var postState: ModelState? = null
    var attachmentStates: Map<String, ModelState>? = null
    var previewChannel: Channel?
    var loadedChannel: Channel? = null
    var archived = false
    var channels: Map<Long, Channel>? = null
    var groups: Map<Long, Group>? = null
    var userType: String? = null
    /**
     * Set by broadcast handlers and cleared by fetchItems, which then drops the cached post and
     * the archived flag.
     */
    var needsReload = false

    /**
     * The constructor parameters hide these mutable properties of the same names, so each value is
     * copied over here.
     */
    init {
        this.workspaceId = workspaceId
        this.previewChannel = previewChannel
        this.channelId = channelId
        this.postId = postId
        this.targetCommentId = targetCommentId
    }

    /**
     * Turns a batch of queued ids into cache items. POST_ID asks for the post item and every other
     * id is read as a comment id. Comments, their WAITING/SENDING/FAIL state sets, referenced
     * channels and referenced posts are each fetched in one query per batch, not one query per
     * comment. loadPost must already have set post, postState and attachmentStates before POST_ID
     * is queued, because the post branch dereferences them with !!.
     */
    override fun loadItems(
        cache: LoaderCache<AdapterItem>,
        ids: LongArray,
        provider: UserProvider
    ): List<CacheItem<AdapterItem>> {
        var adds: MutableList<CacheItem<AdapterItem>> = ArrayList(ids.size)
        var post = false
        val commentIds: MutableList<Long> = ArrayList()

        // Separates the post marker from the comment ids. For ids [-2, 7, 9], post becomes true
        // and commentIds becomes [7, 9].
        for (id in ids) {
            if (id == POST_ID) {
                post = true
            } else {
                commentIds.add(id)
            }
        }

        val commentIdArray = commentIds.toLongArray()

        val comments = DbMapper.readComments(Twist.getDbAdapter().queryCommentsByIds(*commentIdArray))
        val waiting = DbMapper.readIdSet(
            Twist.getDbAdapter()
                .queryCommentModelStatesByIds(workspaceId, channelId, postId, commentIdArray, ModelState.WAITING)
        )
        val uploading = DbMapper.readIdSet(
            Twist.getDbAdapter()
                .queryCommentModelStatesByIds(workspaceId, channelId, postId, commentIdArray, ModelState.SENDING)
        )
        val failed = DbMapper.readIdSet(
            Twist.getDbAdapter().queryCommentModelStatesByIds(workspaceId, channelId, postId, commentIdArray, ModelState.FAIL)
        )
        val references: MutableSet<Reference> = HashSet()
        val systemMessagePostIds: MutableSet<Long> = HashSet()

        // Fills in each comment and collects its references. System messages that are references
        // also add the post id they point at, so that post is loaded into postMap.
        for (comment in comments) {
            LoaderUtils.fillCommentAttachments(comment)
            LoaderUtils.fillCommentReferences(comment)
            provider.prepareComment(comment)
            references.addAll(extractReferences(comment.content, referenceProviders.keys))
            if (SystemMessageUtils.isReference(comment.systemMessage as SystemMessage?)) {
                var systemMessage = comment.systemMessage
                systemMessagePostIds.add(systemMessage.postId!!)
            }
        }

        if (post) {
            references.addAll(extractReferences(this.post!!.content, referenceProviders.keys))
        }

        // The channel and post lookups are skipped when no reference needs them, which avoids a
        // query with an empty id list.
        val channelIds = getChannelIds(references)
        var channels: Map<Long, Channel>
        if (channelIds.isNotEmpty()) {
            channels = DbMapper.readChannelMap(Twist.getDbAdapter().queryChannelsByIds(*channelIds))
        } else {
            channels = emptyMap()
        }

        val postIds = collectPostIds(references, systemMessagePostIds)
        var postMap: Map<Long, Post>
        if (postIds.isNotEmpty()) {
            postMap = DbMapper.readPostMap(Twist.getDbAdapter().queryPostsByIds(*postIds))
        } else {
            postMap = emptyMap()
        }

        // The same user map goes to all three factories so that names resolve the same way in
        // system messages, reactions and items.
        val users = provider.getAllUsers()
        systemMessageFactory.users = users
        reactionDataFactory.users = users
        itemFactory.userMap = users

        val referenceNames = refreshReferenceNames(references, users, channels, postMap)

        if (post) {
            // The post always takes stable id -1. Passing the cached elements back to the factory
            // lets it build from the existing items rather than start over.
            if (cache.hasItem(-1)) {
                val item = cache.getItem(-1)
                adds.add(CacheItem(-1, POST_ID, itemFactory.createPostItems(this.post!!, postState!!, attachmentStates!!, referenceNames, item.elements), false))
            } else {
                adds.add(CacheItem(-1, POST_ID, itemFactory.createPostItems(this.post!!, postState!!, attachmentStates!!, referenceNames), false))
            }
        }

        for (comment in comments) {
            var stableId: Long
            var unsynced: Boolean
            // Local comments have a negative modelId and are keyed by it and flagged unsynced.
            // Synced comments are keyed by objIndex. For example, modelId -3 gives stable id -3,
            // unsynced; modelId 812 with objIndex 14 gives stable id 14.
            if (comment.modelId < 0) {
                stableId = comment.modelId
                unsynced = true
            } else {
                stableId = comment.objIndex
                unsynced = false
            }
            // Picks this comment's state from the three id sets read for the whole batch above.
            val state = ModelStateUtils.getStateForId(comment.modelId, waiting, uploading, failed)
            val attachmentStates =
                DbMapper.readModelStateMap(Twist.getDbAdapter().queryAttachmentModelStates(workspaceId, channelId, postId, comment.modelId, -1, -1))
            if (cache.hasItem(stableId)) {
                val cached = cache.getItem(stableId)
                adds.add(CacheItem(stableId, comment.modelId, itemFactory.createCommentItems(comment, state, attachmentStates, referenceNames, postMap, cached.elements), unsynced))
            } else {
                adds.add(CacheItem(stableId, comment.modelId, itemFactory.createCommentItems(comment, state, attachmentStates, referenceNames, postMap), unsynced))
            }
        }

        return adds
    }

    /**
     * Quick pass before any fetch. It returns null (nothing to show from extras alone) once the
     * post exists and no requested target comment is missing; on the way it stores the thread's
     * draft, or null, under extras.draft. Otherwise it returns extras-only data that tells the
     * caller whether the post and/or the target comment still need to be fetched.
     */
    override fun loadFromCache(provider: UserProvider): LoaderData<AdapterItem>? {
        loadPost(provider)
        var loadTargetComment = false

        if (targetCommentRequested) {
            // A target comment found locally is queued right away so that it is built. A missing
            // one switches to the extras-only result below.
            val targetComment: Comment? = DbMapper.readComment(Twist.getDbAdapter().queryCommentsByIds(targetCommentId))
            if (targetComment == null) {
                loadTargetComment = true
            } else {
                addPendingIds(targetCommentId)
            }
        }

        if (post != null && !loadTargetComment) {
            var draft: Draft? = DbMapper.readDraft(Twist.getDbAdapter().queryDrafts(post!!.workspaceId, post!!.channelId, post!!.modelId))
            if (draft != null) {
                draft = LoaderUtils.fillDraftAttachments(draft)
                provider.prepareDraft(draft)
            }

            extras["extras.draft"] = draft
            return null
        } else {
            val data = HashMap<String, Any>()
            data["extras.need_post"] = post == null
            data["extras.need_comment"] = loadTargetComment
            return LoaderData.withExtras(data)
        }
    }

    /**
     * Reads the post, then decides which comment ids to queue for loadItems. On refresh that is a
     * window of comment ids bounded by startId plus every local comment. On each pass it is also
     * whatever comments exist for the pending gaps. The two need flags are reset first, so they
     * hold only what this pass finds.
     */
    override fun fetchItems(refresh: Boolean, startId: Long, provider: UserProvider) {
        extras["extras.need_last_comments"] = false
        extras["extras.need_comments"] = null

        if (needsReload) {
            post = null
            archived = false
            needsReload = false
        }

        loadPost(provider)
        // Without the post there is nothing to anchor the comments on, so the pass stops and
        // loadFromCache reports extras.need_post.
        if (post == null) {
            // Post not yet in DB
            return
        }

        anchorId = DbMapper.readLong(Twist.getDbAdapter().queryFirstFreeObjIndexes(post!!.workspaceId, post!!.channelId, post!!.modelId, -1))

        val unreadId = DbMapper.readLong(
            Db.query(
                Twist.getDbAdapter().db,
                "post_unreads",
                arrayOf("unread_obj_index"),
                "post_id=${post!!.modelId}"
            )
        )
        extras["extras.first_unread_obj_index"] = unreadId

        val groups = getGroups(post!!.workspaceId, post!!.channelId, post!!.modelId, userType)
        this.groups = groups

        itemFactory.groupMap = groups

        // The window is normally 20 comments. When startId is more than 20 past the first unread
        // index, it widens to reach that index. For example, startId 100 and unreadId 50 give
        // count 100 - 50 + 1 = 51; unreadId 90 gives 20.
        if (refresh) {
            val count = if (unreadId != -2L && startId - 20 > unreadId) {
                (startId - unreadId).toInt() + 1
            } else {
                20
            }

            val objIndexes = DbMapper.readIdArray(Twist.getDbAdapter().queryCommentIds(post!!.modelId, -1, startId, count))
            addPendingIds(*objIndexes)

            // Comments with a negative obj_index exist only locally, so they are queued on every
            // refresh whatever the window is.
            val localIds = DbMapper.readIdArray(
                Db.query(
                    Twist.getDbAdapter().db,
                    "comments",
                    arrayOf("comments._id"),
                    "comments.post_id=${post!!.modelId} AND comments.obj_index<0"
                )
            )
            addPendingIds(*localIds)
        }

        // Load the pending gaps; the ones without local comments are requested again via extras
        val gapsToDebounce = ArrayList<Gap>()
        // Iterates over a copy because each gap is removed from pendingGaps inside the loop. Every
        // pending gap is removed whatever the result, so a gap with no local comments is only
        // reported through extras and is not retried here.
        for (gap in ArrayList(pendingGaps)) {
            val gapIds = DbMapper.readIdArray(Twist.getDbAdapter().queryCommentIds(post!!.modelId, gap.start, gap.end, 20))
            if (gapIds.isEmpty()) {
                gapsToDebounce.add(gap)
            } else {
                addPendingIds(*gapIds)
            }

            pendingGaps.remove(gap)
        }

        if (gapsToDebounce.isNotEmpty()) {
            extras["extras.need_comments"] = gapsToDebounce
        }
    }

    /**
     * Returns the larger of the newest stored comment index and post.lastObjIndex. When the stored
     * comment is newer, a warning is logged first. For example, a stored comment index of 42 with
     * lastObjIndex 40 returns 42. This needs post to be loaded.
     */
    fun computeLastObjectIndex(): Long {
        val objIndex = DbMapper.readLong(Twist.getDbAdapter().queryLatestCommentIndex(post!!.modelId))
        val lastObjIndex = post!!.lastObjIndex
        if (objIndex > lastObjIndex) {
            warn(
                TAG,
                null,
                Throwable("post.last_obj_index isn't up-to-date in " + post!!.modelId)
            )
            return objIndex
        } else {
            return lastObjIndex
        }
    }

    /**
     * Reads the post and everything that depends on it at most once, until post is set back to
     * null. It queues POST_ID, and it fills channelId, postState, attachmentStates, channels,
     * archived, userType and a long list of extras. If the post is missing, it returns after the
     * id lookup, before anything else is touched.
     */
    fun loadPost(provider: UserProvider) {
        if (post != null) { // Already read
            return
        }

        // A negative postId is a temporary id. It is replaced by the stored row's _id found
        // through temp_id, so later queries and the broadcast id checks use the real id.
        if (postId < 0) {
            val adapter = Twist.getDbAdapter()
            val tempId = postId
            postId = DbMapper.readLong(Db.query(adapter.db, "posts", arrayOf("_id"), "temp_id=$tempId"))
        }

        // Can't continue if we don't have ID
        post = DbMapper.readPost(Twist.getDbAdapter().queryPostsByIds(postId)) ?: return

        LoaderUtils.fillPostAttachments(post!!)
        LoaderUtils.fillPostReferences(post!!)
        extras["extras.thread"] = post
        extras["extras.title"] = EmojiUtils.replaceEmojiSpans(post!!.title)
        addPendingIds(POST_ID)

        // The post's own channel wins over the constructor value, so the queries and broadcast
        // checks below use the right channel.
        channelId = post!!.channelId
        provider.preparePost(post!!)
        val adapter = Twist.getDbAdapter()
        postState = DbMapper.readModelState(
            Db.query(
                adapter.db,
                "model_states",
                arrayOf("model_states.model_state"),
                adapter.whereArgs(workspaceId, channelId, postId)
            )
        )
        extras["extras.post_synced"] = (ModelState.SYNCED == postState)
        attachmentStates =
            DbMapper.readModelStateMap(Twist.getDbAdapter().queryAttachmentModelStates(post!!.workspaceId, post!!.channelId, post!!.modelId, -1, -1, -1))

        val channels = DbMapper.readChannelMap(Twist.getDbAdapter().queryActiveChannels(post!!.workspaceId))
        this.channels = channels
        systemMessageFactory.channels = channels
        itemFactory.channelMap = channels
        extras["extras.channels"] = ArrayList(channels.values)

        // A preview channel is used as given. Otherwise the stored channel is read and kept in
        // loadedChannel, which the remove_user broadcast later turns back into previewChannel.
        var channel = previewChannel
        if (channel == null) {
            channel = DbMapper.readChannel(Twist.getDbAdapter().queryChannelsByIds(post!!.channelId))
            this.loadedChannel = channel
        }

        if (channel != null) { // Set channel data
            provider.prepareChannel(channel)
            val channelName = channel.name
            archived = channel.archived

            extras["extras.channel_name"] = EmojiUtils.replaceEmojiSpans(channelName)
            extras["extras.is_channel_creator"] = (channel.creator == currentUserId)
            extras["extras.archived"] = archived
            extras["extras.preview"] = (previewChannel != null)
            extras["extras.channel_user_ids"] = channel.userIds
            extras["extras.subtitle"] = ChannelUtils.formatChannelLabel(channel, context)
        }

        val workspace = DbMapper.readWorkspace(Twist.getDbAdapter().queryWorkspacesByIds(post!!.workspaceId))
        if (workspace != null) {
            extras["extras.default_channel_id"] = workspace.defaultChannel
        }

        userType = LoaderUtils.queryUserName(post!!.workspaceId, currentUserId)
        // The current user counts as a follower only if they are in the post's participant set.
        val participants = DbMapper.readIdSet(Twist.getDbAdapter().queryPostParticipants(postId))

        extras["extras.is_follower"] = participants.contains(currentUserId)
        extras["extras.user_type"] = userType
    }

    /**
     * Adds every server response and local event that can change this thread, its channel, its
     * comments or the current user to the base filter.
     */
    override fun createIntentFilter(): IntentFilter {
        val intentFilter = super.createIntentFilter()
        intentFilter.addAction("/v3.9/threads/add")
        intentFilter.addAction("/v3.9/threads/update")
        intentFilter.addAction("/v3.9/threads/getone")
        intentFilter.addAction("/v3.9/threads/save")
        intentFilter.addAction("/v3.9/threads/unsave")
        intentFilter.addAction("/v3.9/threads/follow")
        intentFilter.addAction("/v3.9/threads/unfollow")
        intentFilter.addAction("/v3.9/threads/mark_read")
        intentFilter.addAction("/v3.9/threads/mark_unread")
        intentFilter.addAction("/v3.9/threads/move_to_channel")
        intentFilter.addAction("/v3.9/comments/get")
        intentFilter.addAction("/v3.9/comments/add")
        intentFilter.addAction("/v3.9/comments/update")
        intentFilter.addAction("/v3.9/comments/getone")
        intentFilter.addAction("/v3.9/comments/remove")
        intentFilter.addAction("/v3.9/reactions/add")
        intentFilter.addAction("/v3.9/reactions/remove")
        intentFilter.addAction("/v3.9/attachments/upload")
        intentFilter.addAction("/v3.9/workspace_users/getone")
        intentFilter.addAction("/v3.9/users/get_session_user")
        intentFilter.addAction("/v3.9/channels/getone")
        intentFilter.addAction("/v3.9/channels/archive")
        intentFilter.addAction("/v3.9/channels/unarchive")
        intentFilter.addAction("/v3.9/channels/add_user")
        intentFilter.addAction("/v3.9/channels/remove_user")
        intentFilter.addAction("/v3.9/inbox/archive")
        intentFilter.addAction("/v3.9/inbox/unarchive")
        intentFilter.addAction("inbox_updated")
        intentFilter.addAction("channel_updated")
        intentFilter.addAction("model_state_changed")
        intentFilter.addAction("attachment_updated")
        return intentFilter
    }

    /**
     * Handles intents in two steps. The first when reacts to user and channel events whatever post
     * they name. Then intents that name neither this postId nor its temp id are dropped. The
     * second when handles the rest, and any action it does not list goes to the superclass.
     */
    override fun onBroadcastReceived(intent: Intent) {
        when (intent.action) {
            "/v3.9/users/get_session_user", "/v3.9/workspace_users/getone" ->
                forceRefresh()

            "/v3.9/channels/getone" -> if (intent.getLongExtra("extras.channel_id", -1) == channelId) {
                if (!intent.getBooleanExtra("extras.preview", false)) {
                    previewChannel = null
                }

                needsReload = true
                forceRefresh()
            }

            "channel_updated" -> {
                if (intent.getLongExtra("extras.channel_id", -1) == channelId) {
                    needsReload = true
                    forceRefresh()
                }
                // A channel update that names this post also queues the comment it carries; that
                // id is -1 when the extra is absent.
                if (intent.getLongExtra("extras.post_id", -1) == postId) {
                    needsReload = true
                    addPendingIds(intent.getLongExtra("extras.comment_id", -1))
                    forceRefresh()
                }
            }

            "/v3.9/channels/archive", "/v3.9/channels/unarchive" -> if (intent.getLongExtra(
                    "extras.channel_id",
                    -1
                ) == channelId
            ) {
                needsReload = true
                forceRefresh()
            }

            "/v3.9/channels/add_user" -> if (intent.getLongExtra(
                    "extras.channel_id",
                    -1
                ) == channelId && currentUserId == intent.getLongExtra(
                    "extras.user_id", -1
                )
            ) {
                previewChannel = null
                needsReload = true
                forceRefresh()
            }

            "/v3.9/channels/remove_user" -> if (intent.getLongExtra(
                    "extras.channel_id",
                    -1
                ) == channelId && currentUserId == intent.getLongExtra(
                    "extras.user_id", -1
                )
            ) {
                previewChannel = loadedChannel
                needsReload = true
                forceRefresh()
            }
        }

        if (intent.getLongExtra("extras.post_id", -1) != postId && intent.getLongExtra(
                "extras.temp_id",
                -1
            ) != postId
        ) {
            return
        }

        when (intent.action) {
            "/v3.9/comments/get" -> {
                addPendingIds(*intent.getLongArrayExtra("extras.processed_ids"))
                forceRefresh()
            }

            "/v3.9/comments/add" -> {
                // On success, the comment is queued under its server id and moveItem is given the
                // temp id, object index and server id. On error, the temp id is queued again so
                // the local comment is rebuilt with its new state.
                if (!ArgumentUtils.hasErrorExtra(intent)) {
                    val commentId = intent.getLongExtra("extras.id", -1)
                    val tempId = intent.getLongExtra("extras.temp_id", -1)
                    val objectIndex = intent.getLongExtra("extras.object_index", -1)
                    addPendingIds(commentId)
                    moveItem(tempId, objectIndex, commentId)
                } else {
                    addPendingIds(intent.getLongExtra("extras.temp_id", -1))
                }

                if (intent.getStringExtra("extras.action") != null) {
                    needsReload = true
                }

                forceRefresh()
            }

            "attachment_updated", "/v3.9/attachments/upload", "model_state_changed" -> {
                val commentId = intent.getLongExtra("extras.comment_id", -1)
                // Without a comment id, the change is handled by rereading the post on the next
                // fetch.
                if (commentId == -1L) {
                    needsReload = true
                } else {
                    addPendingIds(commentId)
                }
                forceRefresh()
            }

            "/v3.9/reactions/add", "/v3.9/comments/getone", "/v3.9/reactions/remove", "/v3.9/comments/remove", "/v3.9/comments/update" -> {
                addPendingIds(intent.getLongExtra("extras.comment_id", -1))
                forceRefresh()
            }

            "/v3.9/threads/add" -> {
                // The intent passed the temp-id check above, so postId now takes the id the server
                // assigned.
                postId = intent.getLongExtra("extras.post_id", -1)
                needsReload = true
                forceRefresh()
            }

            "/v3.9/threads/getone", "inbox_updated", "/v3.9/threads/update", "/v3.9/threads/follow", "/v3.9/threads/unfollow", "/v3.9/threads/unsave", "/v3.9/threads/save", "/v3.9/threads/mark_read", "/v3.9/inbox/archive", "/v3.9/inbox/unarchive", "/v3.9/threads/mark_unread", "/v3.9/threads/move_to_channel" -> {
                needsReload = true
                forceRefresh()
            }

            else -> super.onBroadcastReceived(intent)
        }
    }

    /**
     * The id one past the last known comment index, taken from computeLastObjectIndex. For
     * example, a last index of 41 gives 42.
     */
    override fun getInitialId(): Long {
        return this@PostDetailLoader.computeLastObjectIndex() + 1
    }

    /**
     * Builds the final list. It fills the invite selection extras on refresh, adds gap items and
     * optional loading and premium-lock items, sorts and flattens, then adds the composer last. It
     * returns empty data if the post is not loaded.
     */
    override fun buildData(
        items: MutableList<CacheItem<AdapterItem>>,
        gaps: MutableList<Gap>,
        refresh: Boolean,
        initialId: Long,
        firstFreeObjIndex: Long,
        showPremiumLock: Boolean,
        userProvider: UserProvider
    ): LoaderData<AdapterItem> {
        // A snapshot, so a gap added to requestedGaps during the build does not change the
        // expanded flags halfway through.
        val requestedGaps = ArrayList(this.requestedGaps)
        val post = this.post ?: return LoaderData.empty<AdapterItem>()

        if (refresh) {
            if (!post.closed) {
                val groups = this.groups
                val currentUserIds = HashSet<Long>()
                val targetGroupIds = HashSet<Long>()

                // Last item that isn't a gap, loading or system item
                var lastItem: AdapterItem? = null
                // Scans backwards past items of types 8-13. Types 8 and 9 are what this method
                // gives gap and loading items. If every item matches, lastItem ends as null and
                // the post supplies the audience instead.
                for (i in items.indices.reversed()) {
                    lastItem = items[i].elements[0]
                    if (lastItem.type != 8 && lastItem.type != 10 && lastItem.type != 9 && lastItem.type != 11 && lastItem.type != 12 && lastItem.type != 13) {
                        break
                    } else {
                        lastItem = null
                    }
                }

                if (lastItem != null) {
                    currentUserIds.add(lastItem.creator)

                    for (element in lastItem.recipients ?: LongArray(0)) {
                        currentUserIds.add(element)
                    }
                    for (element in lastItem.groups ?: LongArray(0)) {
                        targetGroupIds.add(element)
                    }
                } else {
                    // With no comment to copy from, the post's creator, recipients and groups are
                    // used. When group 1 is among the post's groups, group 2 is the only target
                    // and the recipients are not added.
                    currentUserIds.add(post.creator)

                    if (post.groups.contains(1L)) {
                        targetGroupIds.add(2L)
                    } else {
                        for (element in post.recipients) {
                            currentUserIds.add(element)
                        }
                        for (element in post.groups) {
                            targetGroupIds.add(element)
                        }
                    }
                }

                // The current user is never part of the selected users
                currentUserIds.remove(currentUserId)

                // Filter out all compat group ids
                val regularGroupIds = targetGroupIds.filter { groupId -> !GroupUtils.isCompactGroup(groupId) }

                // Collects the members of every non-compact target group, so users already covered
                // by a group are not selected again below.
                val usersToContacts: MutableList<Long> = java.util.ArrayList()
                regularGroupIds.forEach { groupId ->
                    val userIds = groups?.get(groupId)?.userIds?.toList() ?: emptyList()
                    usersToContacts.addAll(userIds)
                }

                var allMentionIds: Set<Long> = usersToContacts.toSet()

                // Add the users that aren't covered by one of the groups
                val selectedUsers: MutableList<Long> = java.util.ArrayList()
                // For example, creator 5 and recipients 6 and 7 with current user 7 leave {5, 6}.
                // If group 3 contains 6, only 5 is selected. The groups extra still lists every
                // target group, compact ones included.
                currentUserIds.forEach { userId ->
                    if (!allMentionIds.contains(userId)) {
                        selectedUsers.add(userId)
                    }
                }

                // Convert groupIds and userIds to primitive long arrays and pass them by extras
                val inviteSelectedUsers = selectedUsers.toLongArray()
                val inviteSelectedGroups = targetGroupIds.toLongArray()

                this@PostDetailLoader.extras["extras.selected_users"] = inviteSelectedUsers
                this@PostDetailLoader.extras["extras.selected_groups"] = inviteSelectedGroups
            } else { // Closed thread
                this@PostDetailLoader.extras["extras.selected_users"] = LongArray(0)
                this@PostDetailLoader.extras["extras.selected_groups"] = longArrayOf(2L)
            }
        }

        var addedLoadingItem = false
        // The loading row and the leading gap are considered only when the post has at least one
        // comment index and no premium lock is shown.
        if (this@PostDetailLoader.post!!.lastObjIndex > -1 && !showPremiumLock
        ) {
            addedLoadingItem = true

            // Starting at index 1 skips the post's own item. A top comment at object index 30 adds
            // a gap bounded by -1 and 30, so the earlier comments can be loaded; index 0 needs no
            // gap.
            val topItem = findFirstVisibleItem(items, 1) // Exclude post to work on actual objects
            if (topItem != null) {
                val objectIndex = topItem.elements[0].objectIndex
                if (objectIndex != 0L) {
                    gaps.add(Gap.create(-1, objectIndex)) // So we add a gap when starting from 0
                }
            }

            val lastItem = if (items.isNotEmpty() && !items[items.size - 1].elements[0]
                    .post
            ) items[items.size - 1] else null
            var needLastComments = true
            if (lastItem != null) {
                // The last comments are requested only when the last non-post item is the target
                // comment and its seqId is not the last known index. An empty list, or one that
                // ends with the post, always requests them.
                if (lastItem.id != targetCommentId || computeLastObjectIndex() == lastItem.seqId) {
                    needLastComments = false
                }
            }
            if (needLastComments) {
                extras["extras.need_last_comments"] = true
            } else {
                addedLoadingItem = false
            }
        }

        if (showPremiumLock) {
            // The premium notice is added to the first cache item's elements, and a type 14
            // element there means it is already present. The count shown is firstFreeObjIndex, or
            // post.lastObjIndex + 1 when that is -1. For example, a lastObjIndex of 11 gives 12.
            var notMissedItem = items[0]

            val itemFactory = this@PostDetailLoader.itemFactory
            val post = this@PostDetailLoader.post!!
            val adapterItems = notMissedItem.elements
            if (adapterItems.none { it.type == 14 }) {
                val missedMessages = (if (firstFreeObjIndex != -1L) {
                    firstFreeObjIndex
                } else {
                    post.lastObjIndex + 1
                }).toInt()

                val quantityString = itemFactory.context.resources
                    .getQuantityString(R.plurals.premium_lock_comment_title, missedMessages)
                val content = itemFactory.context.getString(R.string.premium_lock_comment_content)
                adapterItems.add(
                    AdapterItem(
                        adapterId = SYSTEM_UPGRADE_ID, type = 14,
                        title = Phrase.from(quantityString).put("counter", missedMessages)
                            .format(),
                        content = content
                    )
                )
            }
        }

        // Each gap becomes a single-element cache item keyed by gap.end - 1. The item reuses its
        // adapter id from gapItemIds or takes a new one from the factory.
        for (gap in gaps) {
            val targetId = gap.end - 1
            var itemId: Long
            itemId = if (gapItemIds.containsKey(gap)) gapItemIds.getValue(gap) else -1
            val gapItemFactory = this@PostDetailLoader.itemFactory
            val count = gap.count
            val isRequested = requestedGaps.contains(gap)
            if (itemId == -1L) {
                gapItemFactory.nextId += 1
                itemId = gapItemFactory.nextId
            }
            var label: String
            // The label caps at 20. For example, a count of 7 shows "7" and a count of 25 shows
            // "20+".
            if (count <= 20) label =
                java.lang.String.valueOf(count) else label = "20+"
            val gapItem = AdapterItem(
                adapterId = itemId,
                type = 8,
                gap = gap,
                expand = isRequested,
                text = label
            )
            gapItemIds[gap] = gapItem.adapterId
            items.add(CacheItem(targetId, 0L, arrayListOf(gapItem), false))
        }

        // Sorting happens after the gap items are added so that they sit among the comments. The
        // loading row and the composer are added after flattening, so they always come last, in
        // that order.
        items.sortWith(AdapterItemComparator.INSTANCE)
        var adapterItems: ArrayList<AdapterItem> =
            CacheUtils.flattenItems(items, false) as ArrayList<AdapterItem>
        if (addedLoadingItem) {
            val loadingItem = AdapterItem(
                adapterId = LAST_COMMENTS_LOADING_ID,
                type = 9
            )
            adapterItems.add(loadingItem)
        }
        // The composer is always pinned after all items
        val composer =
            AdapterItem(adapterId = COMPOSER_ID, type = 17)
        adapterItems.add(composer)

        // The user ids still unresolved after this build are sent to the UI, and the users are
        // read again below, after every item has been built.
        this@PostDetailLoader.extras["extras.missed_user_id_array"] = this@PostDetailLoader.getPendingUserIds()

        // Calling this after everything to be able to generate data for the previously
        // unresolved user ids as well
        val usersMap = userProvider.getAllUsers()
        val groupsMap = this@PostDetailLoader.groups

        return LoaderData(adapterItems, usersMap, groupsMap, extras)
    }

    fun setQuery(query: String?) {}
}
