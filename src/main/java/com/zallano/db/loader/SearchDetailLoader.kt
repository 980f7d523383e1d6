/*
 * Loads the detail rows of one search result from the local database, one search link at a time,
 * and turns them into adapter items. Links come from the constructor or from search broadcasts.
 * Each broadcast queues its link and schedules a refresh. loadData drains that queue. It resolves
 * each stored row to its post, comment or message, prepares those models, and caches the adapter
 * items built from them. Indices queued in refreshIds are rebuilt from the kept search items. The
 * result is every cached group sorted and flattened, plus extras for the channel, post,
 * conversation and loaded links. While hasError is set, loadData returns null instead.
 */
package com.zallano.db.loader

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.LongSparseArray
import com.melnolor.androist.reactionpicker.manager.ReactionPickerManager
import com.zallano.Twist
import com.zallano.db.Db
import com.zallano.db.DbMapper
import com.zallano.db.loader.cache.CacheItem
import com.zallano.db.loader.cache.CacheUtils
import com.zallano.db.loader.cache.LoaderCache
import com.zallano.db.loader.factory.SearchDetailItemAdapterItemFactory
import com.zallano.model.Comment
import com.zallano.model.Group
import com.zallano.model.Message
import com.zallano.model.Reference
import com.zallano.model.ReferenceType
import com.zallano.model.SearchDetailCommentItem
import com.zallano.model.SearchDetailExpanderItem
import com.zallano.model.SearchDetailItem
import com.zallano.model.SearchDetailMessageItem
import com.zallano.model.SearchDetailPostItem
import com.zallano.model.base.BaseModel
import com.zallano.ui.adapters.SearchDetailItemAdapter
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.util.references.createProviders
import com.zallano.util.ArgumentUtils
import com.zallano.util.DatabaseUtils
import com.zallano.util.PrimitiveUtils
import com.zallano.util.SnippetFactory
import com.zallano.util.SystemMessageContentFactory
import com.zallano.util.extractReferences
import com.zallano.util.getChannelIds
import com.zallano.util.getPostIds
import com.zallano.util.refreshReferenceNames
import com.zallano.viewmodel.factory.ReactionDataFactory
import helpers.IntentFilterUtils
import comparators.AdapterItemComparator
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet

class SearchDetailLoader(
  context: Context,
  val workspaceId: Long,
  currentUserId: Long,
  val searchId: String,
  val searchDetailId: String,
  links: Array<String>?) : AbsWorkspaceUserLoader<SearchDetailItemAdapter.AdapterItem>(context) {
  /**
   * Adapter items for each search item, keyed by the index of the group's first adapter item.
   * Entries persist across loads, so items from earlier links stay in every later result.
   */
  val cache = LoaderCache<SearchDetailItemAdapter.AdapterItem>()
  /**
   * Source search items under the same first-item index as cache, so a queued refresh index can
   * rebuild that item's adapter items.
   */
  val items = LongSparseArray<SearchDetailItem>()
  /**
   * Links still to load. It is a concurrent queue because the init block and onBroadcastReceived
   * add to it while loadData polls it.
   */
  val links: Queue<String> = ConcurrentLinkedQueue()
  val referenceProviders: Map<ReferenceType, ReferenceProvider?> =
    createProviders(context.applicationContext, context.theme, currentUserId)
  val systemMessageFactory: SystemMessageContentFactory =
    SystemMessageContentFactory(context.applicationContext, workspaceId)
  val snippetFactory = SnippetFactory(context.applicationContext, currentUserId,
    systemMessageFactory)
  val reactionDataFactory = ReactionDataFactory(currentUserId,
    ReactionPickerManager.getInstance().reactions)
  val itemFactory = SearchDetailItemAdapterItemFactory(
    context.applicationContext,
    context.theme,
    Twist.getMarkupProcessor(),
    referenceProviders,
    reactionDataFactory,
    systemMessageFactory,
    currentUserId
  )
  /**
   * Cache indices whose adapter items are rebuilt during the next loadData. Each index must exist
   * in both cache and items.
   */
  val refreshIds: Queue<Long> = ConcurrentLinkedQueue()
  /**
   * Links whose rows loaded without a missing model. They are reported in the extras, and the set
   * form reports a link loaded twice only once.
   */
  val detailLinks: MutableSet<String> = CopyOnWriteArraySet()
  var groups: Map<Long, Group>? = null
  var hasError = false
  /**
   * channelId, postId and conversationId stay -1 until a link supplies a post or a message. They
   * are reported as-is in the extras.
   */
  var channelId: Long = -1
  var postId: Long = -1
  var conversationId: Long = -1
  var isClosed = false

  /**
   * A no-op override, so this loader writes no log output.
   */
  override fun log(string: String) {
  }

  /**
   * Adds the four search actions and workspace_users/getone to the base filter. Only the search
   * actions are handled here; getone falls through to the superclass.
   */
  public override fun createIntentFilter(): IntentFilter {
    val intentFilter = super.createIntentFilter()
    IntentFilterUtils.addActions(intentFilter,
      "/v3.9/search/comments",
      "/v3.9/search/messages",
      "/v3.9/search/expand_comment_range",
      "/v3.9/search/expand_conversation_message_range"
    )
    intentFilter.addAction("/v3.9/workspace_users/getone")
    return intentFilter
  }

  public override fun onBroadcastReceived(broadcast: Intent?) {
    if (broadcast == null || broadcast.action == null) return
    // An error extra on any action sets hasError before the action is checked. The scheduled
    // refresh then makes loadData return null.
    val hasError = ArgumentUtils.hasErrorExtra(broadcast)
    if (hasError) {
      this.hasError = true
      scheduleRefresh()
      return
    }
    when (broadcast.action) {
      "/v3.9/search/comments", "/v3.9/search/messages", "/v3.9/search/expand_comment_range", "/v3.9/search/expand_conversation_message_range" -> {
        // The link named in the broadcast is queued for loadData. Nothing is queried here.
        links.add(broadcast.getStringExtra(EXTRA_DETAIL_LINK))
        scheduleRefresh()
      }
      else -> super.onBroadcastReceived(broadcast)
    }
  }

  override fun loadData(): LoaderData<SearchDetailItemAdapter.AdapterItem>? {
    val createUserProvider = createUserProvider(workspaceId)
    // One iteration handles one link. A missing model breaks out with hasError set: the polled
    // link is dropped and later links stay queued.
    while (!links.isEmpty()) {
      val link = links.poll()
      val adapter = Twist.getDbAdapter()
      // Selects only rows of this search, this detail and this link, with each value escaped by
      // the adapter.
      val cursor = Db.query(adapter.database, "search_detail_items", null,
        "\n        search_id=" + adapter.escape(searchId) +
          " \n        AND search_detail_id=" + adapter.escape(searchDetailId) +
          " \n        AND search_link=" + adapter.escape(link) +
          "\n        ")

      // Builds one typed item per row by search_type. Rows of other types are skipped, and an
      // empty cursor gives an empty list.
      val items = cursor.use {
        val items = ArrayList<SearchDetailItem>(cursor.count)
        val isEmpty = DbMapper.isEmpty(cursor)
        if (!isEmpty) {
          var item: SearchDetailItem
          while (!cursor.isAfterLast) {
            when (cursor.getString(cursor.getColumnIndexOrThrow("search_type"))) {
              "comment_range", "conversation_message_range" -> {
                // Expander rows build themselves from the cursor and take no model in the later
                // steps.
                item = SearchDetailExpanderItem(cursor)
                items.add(item)
              }
              "thread" -> {
                item = SearchDetailPostItem(DatabaseUtils.getString(cursor, "search_type"),
                  null,
                  DatabaseUtils.getBoolean(cursor, "search_expanded"))
                item.modelId = DatabaseUtils.getLong(cursor, "search_model_id")
                item.highlights =
                  DatabaseUtils.getStringList(cursor, "search_highlights")
                items.add(item)
              }
              "conversation_message" -> {
                item = SearchDetailMessageItem(DatabaseUtils.getString(cursor, "search_type"),
                  null,
                  DatabaseUtils.getBoolean(cursor, "search_expanded"))
                item.modelId =
                  DatabaseUtils.getLong(cursor, "search_model_id")
                item.highlights =
                  DatabaseUtils.getStringList(cursor, "search_highlights")
                items.add(item)
              }
              "comment" -> {
                item = SearchDetailCommentItem(DatabaseUtils.getString(cursor, "search_type"),
                  null,
                  DatabaseUtils.getBoolean(cursor, "search_expanded"))
                item.modelId =
                  DatabaseUtils.getLong(cursor, "search_model_id")
                item.highlights =
                  DatabaseUtils.getStringList(cursor, "search_highlights")
                items.add(item)
              }
            }
            cursor.moveToNext()
          }
        }
        items
      }
      val commentIds = ArrayList<Long>()
      val messageIds = ArrayList<Long>()
      // Zero means the link had no thread row. If there are several thread rows, the last one
      // wins.
      var postId: Long = 0
      for (item in items) {
        when (item.type) {
          "thread" -> postId = (item as SearchDetailPostItem).modelId!!
          "comment" -> commentIds.add((item as SearchDetailCommentItem).modelId!!)
          "conversation_message" -> messageIds.add((item as SearchDetailMessageItem).modelId!!)
        }
      }
      val channels = DbMapper.readChannelMap(Twist.getDbAdapter().queryWorkspaceChannels(workspaceId))

      val post = DbMapper.readPost(Twist.getDbAdapter().queryPostsByIds(postId))
      val commentCursor = Twist.getDbAdapter().queryCommentsByIds(*PrimitiveUtils.toLongArray(commentIds))
      val commentSparseArray = LongSparseArray<BaseModel>()
      commentCursor.use {
        val isEmpty = DbMapper.isEmpty(commentCursor)
        if (!isEmpty) {
          while (!commentCursor.isAfterLast) {
            val comment = Comment(commentCursor)
            commentSparseArray.put(comment.modelId, comment)
            commentCursor.moveToNext()
          }
        }
      }
      val messageAdapter = Twist.getDbAdapter()
      val ids = PrimitiveUtils.toLongArray(messageIds)
      // Messages are read straight from the messages table with an IN clause, ordered by _id.
      val messageCursor = Db.query(messageAdapter.database, messageAdapter.messagesTable,
        messageAdapter.messagesColumns,
        "messages._id IN(" + DatabaseUtils.joinIds(ids) + ')', null,
        "messages._id")
      val messagesSparseArray = LongSparseArray<BaseModel>()
      messageCursor.use {
        val isEmpty = DbMapper.isEmpty(messageCursor)
        if (!isEmpty) {
          while (!messageCursor.isAfterLast) {
            val message = Message(messageCursor)
            messagesSparseArray.put(message.modelId, message)
            messageCursor.moveToNext()
          }
        }
      }

      // stop when a referenced model is not in the db
      if (!items.isEmpty() && (postId != 0L && post == null || commentIds.size != commentSparseArray.size() || messageIds.size != messagesSparseArray.size())) {
        // Missing models are detected by count. For example, two comment ids but only one Comment
        // read gives 2 != 1. The link is then never added to detailLinks.
        hasError = true
        break
      }
      detailLinks.add(link)
      if (post != null) {
        // The thread post sets the channel, post and closed state reported in the extras, and its
        // groups feed the item factory.
        channelId = post.channelId
        this.postId = post.modelId
        isClosed = post.isClosed
        groups = getGroups(workspaceId, channelId, this.postId, null)
      }
      if (messagesSparseArray.size() > 0) {
        // LongSparseArray keeps its keys sorted, so valueAt(0) is the message with the smallest
        // id.
        val message = messagesSparseArray.valueAt(0) as Message
        conversationId = message.conversationId
      }
      val references = HashSet<Reference>()
      // Attaches each loaded model to its item after filling attachments, references and user
      // data. It also collects content references so their display names can be refreshed. The
      // lookups rely on the count check above.
      for (item in items) {
        when (item.type) {
          "thread" -> {
            val threadPost = post
            LoaderUtils.fillPostAttachments(threadPost!!)
            LoaderUtils.fillPostReferences(threadPost)
            createUserProvider.preparePost(threadPost)
            (item as SearchDetailPostItem).model = threadPost
            references.addAll(threadPost.content.extractReferences(
              referenceProviders.keys))
          }
          "conversation_message" -> {
            val messageItem = item as SearchDetailMessageItem
            val message = messagesSparseArray[messageItem.modelId!!] as Message
            LoaderUtils.fillMessageAttachments(message)
            LoaderUtils.fillMessageReferences(message)
            createUserProvider.prepareMessage(message)
            messageItem.model = message
            references.addAll(message.content.extractReferences(
              referenceProviders.keys))
          }
          "comment" -> {
            val commentItem = item as SearchDetailCommentItem
            val comment = commentSparseArray[commentItem.modelId!!] as Comment
            LoaderUtils.fillCommentAttachments(comment)
            LoaderUtils.fillCommentReferences(comment)
            createUserProvider.prepareComment(comment)
            (item as SearchDetailCommentItem).model = comment
            references.addAll(comment.content.extractReferences(
              referenceProviders.keys))
          }
        }
      }

      // only load the channels and posts that are referenced
      val channelReferenceIds = references.getChannelIds()
      val channelProvider = if (channelReferenceIds.isNotEmpty()) DbMapper.readChannelMap(Twist.getDbAdapter().queryChannelsByIds(*channelReferenceIds)) else emptyMap()
      val postIds = references.getPostIds()
      val postProvider = if (postIds.isNotEmpty()) DbMapper.readPostMap(Twist.getDbAdapter().queryPostsByIds(*postIds)) else emptyMap()

      // The factories below keep shared state, so they must be given this link's users, channels
      // and groups before any item is built.
      val allUsers = createUserProvider.getAllUsers()

      with(systemMessageFactory) {
        setUsers(allUsers)
        setChannels(channels)
      }
      snippetFactory.users = allUsers

      reactionDataFactory.users = allUsers
      itemFactory.apply {
        userMap = allUsers
        groupMap = groups ?: emptyMap()
        channelMap = channels
      }
      val refreshedReferences = references.refreshReferenceNames(allUsers, channelProvider, postProvider)
      for (item in items) {
        val snippet = snippetFactory.searchItemSnippet(item)
        // The factory must return at least one adapter item per search item, because its first
        // item's index keys both the cache and items.
        val adapterItems = itemFactory.createItemsForSearchItem(item, snippet, refreshedReferences, null)!!

        //save index of first adapterItem
        cache.put(CacheItem(adapterItems[0].index, -1, adapterItems, false))
        this.items.put(adapterItems[0].index, item)
      }
    }
    // Rebuilds each queued index from the stored search item, passing the old cached elements and
    // no references. The new entry replaces the old one at the same index.
    while (!refreshIds.isEmpty()) {
      val index = refreshIds.poll()
      val oldCacheItem = cache.getItem(index)
      val oldSearchDetailItem = items[index]
      val adapterItems: List<SearchDetailItemAdapter.AdapterItem> = itemFactory.createItemsForSearchItem(
          oldSearchDetailItem,
          snippetFactory.searchItemSnippet(oldSearchDetailItem),
          emptySet(),
          oldCacheItem.elements
        )!!
      cache.put(CacheItem(index, -1, adapterItems, false))
    }
    // Checked after refreshes, so any error flagged during this load or by a broadcast yields
    // null.
    if (hasError) {
      return null
    }
    val listItems: List<CacheItem<SearchDetailItemAdapter.AdapterItem>> = cache.listItems()
    // Cache groups are ordered by AdapterItemComparator, then flattened into one list.
    Collections.sort(listItems, AdapterItemComparator.INSTANCE)
    val extras: MutableMap<String, Any> = HashMap()
    extras["extras.channel_id"] = channelId
    extras["extras.post_id"] = postId
    extras["extras.conversation_id"] = conversationId
    // Users still pending after this load are passed on in the extras.
    extras["extras.missed_user_id_array"] = getPendingUserIds()
    extras["extras.detail_link"] =
      detailLinks.toTypedArray<String>()
    extras["extras.closed"] = isClosed
    return LoaderData(CacheUtils.flattenItems(listItems, false),
      createUserProvider.getAllUsers(),
      groups,
      extras)
  }

  companion object {
    private const val EXTRA_DETAIL_LINK = "extras.detail_link"
  }

  init {
    if (links != null) {
      // Init blocks run after the property initializers above, so this.links already exists here.
      this.links.addAll(Arrays.asList(*links))
    }
  }
}
