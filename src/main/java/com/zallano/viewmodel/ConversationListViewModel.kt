/*
 * Backs a conversation list screen: it exposes a small State and the list of adapter items as
 * LiveData, and sends conversation changes to the sync engine as one-off SyncAction objects.
 * Broadcast collectors set trigger LiveData values, which make the mediators launch loadState or
 * buildItems on the view model scope, and each new run cancels the previous one. Both loaders
 * query the database on the IO dispatcher and read isArchived, workspaceId and the lateinit
 * factories, so those must be set before any trigger fires. A change of state also rebuilds the
 * items, because state is itself a source of items.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.Twist
import com.zallano.common.users.OnUserPreparedListener
import com.zallano.common.users.UserProvider
import com.zallano.db.DbMapper
import com.zallano.db.loader.LoaderUtils
import com.zallano.db.select
import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager
import com.zallano.model.AwayMode
import com.zallano.model.ModelState
import com.zallano.model.ReferenceType
import com.zallano.model.SnackbarData
import com.zallano.ui.activities.ArchivedConversationListActivity
import com.zallano.ui.activities.UserManagementActivity
import com.zallano.ui.adapters.ConversationListAdapter
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.ui.widgets.text.style.TimeOffSpan
import com.zallano.util.ArgumentUtils
import com.zallano.util.ConversationAvatarPair
import com.zallano.util.ConversationUtils
import com.zallano.util.DateUtils
import com.zallano.util.FeatureFlag
import com.zallano.util.IndicatorUtils
import com.zallano.util.ModelStateUtils
import com.zallano.util.MuteUtils
import com.zallano.util.SnippetFactory
import com.zallano.util.SystemMessageContentFactory
import com.zallano.util.TimeOffUtils
import com.zallano.util.UrlUtils
import com.zallano.util.appendAccentText
import com.zallano.util.appendMentionIndicator
import com.zallano.util.appendSpace
import com.zallano.util.appendWarningIndicator
import com.zallano.util.buildReferences
import com.zallano.util.parseReferenceKeys
import com.zallano.util.receiverFlow
import com.zallano.util.referencedChannelIds
import com.zallano.util.referencedPostIds
import com.zallano.viewmodel.factory.ConversationAdapterItemFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConversationListViewModel(application: Application) : AndroidViewModel(application) {

  private val dbAdapter = Twist.dbAdapter()
  /**
   * Read once at construction; when enabled, buildItems leaves out the archived-count row.
   */
  private val newMobileLayout =
      (application.applicationContext as Twist).featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)

  /**
   * These Unit triggers carry no data, and setting one only signals the mediators below;
   * unreadEventTrigger feeds state and contentChangedTrigger feeds items.
   */
  private val reloadTrigger = MutableLiveData<Unit>()
  private val unreadEventTrigger = MutableLiveData<Unit>()
  private val contentChangedTrigger = MutableLiveData<Unit>()

  /**
   * Selects which conversations buildItems queries, turns both State flags off when true, and
   * decides which archive call returns a snackbar.
   */
  var isArchived: Boolean = false
  var currentUserId: Long = -1L
  /**
   * Stays -1 until the screen sets it; workspaceId is put into the SQL text and passed to every
   * sync call.
   */
  var workspaceId: Long = -1L

  // Reloads the state whenever one of the sources emits, cancelling a load still in progress.
  val state: LiveData<State> = MediatorLiveData<State>().also { data ->
    var job: Job? = null
    val observer = Observer<Any?> {
      // Cancelling the older job keeps a slow, stale load from overwriting a newer value:
      // loadState uses withContext, so a cancelled job throws on resume and never reaches the
      // assignment.
      job?.cancel()
      job = viewModelScope.launch { data.value = loadState() }
    }
    // MediatorLiveData observes its sources only while it has an active observer, so no load runs
    // until the UI observes state.
    data.addSource(reloadTrigger, observer)
    data.addSource(unreadEventTrigger, observer)
  }

  // Rebuilds the items whenever one of the sources emits, cancelling a build still in progress.
  val items: LiveData<List<ConversationListAdapter.AdapterItem>> =
      MediatorLiveData<List<ConversationListAdapter.AdapterItem>>().also { data ->
        var job: Job? = null
        val observer = Observer<Any?> {
          job?.cancel()
          job = viewModelScope.launch { data.value = buildItems() }
        }
        data.addSource(reloadTrigger, observer)
        data.addSource(contentChangedTrigger, observer)
        // With state as a source, each finished loadState also starts a fresh buildItems.
        data.addSource(state, observer)
      }

  /**
   * These must be assigned before the first build; buildItems reads them and would throw
   * UninitializedPropertyAccessException otherwise.
   */
  lateinit var snippetFactory: SnippetFactory
  lateinit var systemMessageContentFactory: SystemMessageContentFactory
  lateinit var referenceProviders: Map<ReferenceType, ReferenceProvider>
  lateinit var itemFactory: ConversationAdapterItemFactory

  private val markupProcessor = Twist.markupProcessor()

  /**
   * Each action method builds a one-off SyncAction and executes it right away with the engine's
   * managers; workspaceId is read from the view model when applySync runs, not when the object is
   * created.
   */
  fun markAllConversationsAsRead() {
    val engine = Twist.engine(getApplication<Application>())
    object : SyncAction {
      override fun applySync(manager: SyncManager) {
        manager.markAllConversationsAsRead(workspaceId)
      }
    }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)
  }

  fun setConversationTitle(conversationId: Long, title: String) {
    val engine = Twist.engine(getApplication<Application>())
    object : SyncAction {
      override fun applySync(manager: SyncManager) {
        // Runs through execute, which receives the notification, retry and analytics managers.
        manager.updateConversation(workspaceId, conversationId, title, 1)
      }
    }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)
  }

  fun setConversationStatus(conversationId: Long, status: Int) {
    val engine = Twist.engine(getApplication<Application>())
    object : SyncAction {
      override fun applySync(manager: SyncManager) {
        // Passes status unchanged to muteConversation for this conversation.
        manager.muteConversation(workspaceId, conversationId, status, 1)
      }
    }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)
  }

  fun markConversationAsRead(conversationId: Long) {
    val engine = Twist.engine(getApplication<Application>())
    object : SyncAction {
      override fun applySync(manager: SyncManager) {
        // Calls unmuteConversation for the given conversation.
        manager.unmuteConversation(workspaceId, conversationId, 1)
      }
    }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)
  }

  fun updateConversation(conversationId: Long, upToId: Long) {
    val engine = Twist.engine(getApplication<Application>())
    object : SyncAction {
      override fun applySync(manager: SyncManager) {
        // Calls markConversationAsRead up to upToId, with the boolean argument true.
        manager.markConversationAsRead(workspaceId, conversationId, upToId, true, 1)
      }
    }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)
  }

  fun hideConversation(conversationId: Long, upToId: Long) {
    val engine = Twist.engine(getApplication<Application>())
    object : SyncAction {
      override fun applySync(manager: SyncManager) {
        // Calls markConversationAsUnread with upToId as the boundary.
        manager.markConversationAsUnread(workspaceId, conversationId, upToId, 1)
      }
    }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)
  }

  fun getConversationUrl2(conversationId: Long): String {
    // The conversation id goes first, then the view model's workspaceId.
    return UrlUtils.getConversationUrl(conversationId, workspaceId)
  }

  fun createArchivedListIntent(): Intent {
    val intent = Intent(getApplication<Application>(), ArchivedConversationListActivity::class.java)
    ArgumentUtils.putArguments(
        intent,
        "extras.current_user_id" to currentUserId,
        "extras.workspace_id" to workspaceId,
    )
    return intent
  }

  fun createUserManagementIntent(userId: Long): Intent {
    return UserManagementActivity.createIntent(
        getApplication<Application>(),
        currentUserId,
        workspaceId,
        userId,
        null,
        3
    )
  }

  /**
   * Unarchives at once; a snackbar with an undo button is returned only when isArchived is true,
   * and null in the main list.
   */
  fun unarchiveConversation(conversationId: Long): SnackbarData? {
    val engine = Twist.engine(getApplication<Application>())
    object : SyncAction {
      override fun applySync(manager: SyncManager) {
        manager.markConversationArchive(workspaceId, conversationId, false, 1)
      }
    }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)

    val context = getApplication<Application>()
    return if (!isArchived) {
      null
    } else {
      SnackbarData(
          context.getString(R.string.conversation_snackbar_message_unarchived),
          0,
          R.string.conversation_snackbar_button_undo
      )
    }
  }

  /**
   * Archives at once and returns the snackbar only in the main list; with isArchived true it
   * returns null.
   */
  fun archiveConversation(conversationId: Long): SnackbarData? {
    val engine = Twist.engine(getApplication<Application>())
    object : SyncAction {
      override fun applySync(manager: SyncManager) {
        manager.markConversationArchive(workspaceId, conversationId, true, 1)
      }
    }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)

    val context = getApplication<Application>()
    return if (isArchived) {
      null
    } else {
      SnackbarData(
          context.getString(R.string.conversation_snackbar_message_archived),
          0,
          R.string.conversation_snackbar_button_undo
      )
    }
  }

  /**
   * Builds one adapter item per conversation, followed by an optional archived-count row.
   * Preparation and bulk queries for drafts, mentions, model states, channels and posts run first,
   * so the per-conversation loop only does map lookups and text building.
   */
  private suspend fun buildItems(): List<ConversationListAdapter.AdapterItem> = withContext(Dispatchers.IO) {
    // Filled by the provider's listener and drained only after the list is built.
    val userIdsThatFailedToLoad = mutableSetOf<Long>()

    val usersById = DbMapper.mapUsers(Twist.dbAdapter().queryWorkspaceUsers(workspaceId))
    // Starts from the workspace users stored in the database; loaded users need no action, while
    // failed ids are kept for a later fetch.
    val userProvider = UserProvider(workspaceId, usersById).apply {
      listener = object : OnUserPreparedListener {
        override fun onUserLoaded(userId: Long) {
          // Ignore
        }

        override fun onUserLoadFailed(userId: Long) {
          userIdsThatFailedToLoad += userId
        }
      }
    }

    // Each lateinit property is read once here, and one that was never set throws at this point.
    val messageContentFactory = systemMessageContentFactory
    val conversationSnippetFactory = snippetFactory
    val factory = itemFactory

    val list = buildList<ConversationListAdapter.AdapterItem> {
      val conversations = if (isArchived) {
        DbMapper.mapConversations(dbAdapter.queryArchivedConversations(workspaceId))
      } else {
        DbMapper.mapConversations(dbAdapter.queryConversations(workspaceId))
      }
      // Every conversation is prepared and passed to the provider before collectUsers runs below.
      for (conversation in conversations) {
        LoaderUtils.prepareConversation(conversation)
        userProvider.prepare(conversation)
      }

      // Ids of conversations in this workspace that have a draft whose message_id is not -1.
      val draftConversationIds = DbMapper.mapIdSet(
          dbAdapter.database.select(
              "drafts",
              arrayOf("drafts.conversation_id"),
              "\n        drafts.workspace_id=$workspaceId \n        AND drafts.message_id!=-1\n        ",
              null,
              null,
              null,
              "drafts.last_updated DESC"
          )
      )

      // The same user map goes to both factories and the item factory before any snippet is
      // created.
      val users = userProvider.collectUsers()
      messageContentFactory.updateUsers(users)
      conversationSnippetFactory.updateUsers(users)
      factory.users = users

      // Conversations whose unread row has mentions=1; one without such a row counts as not
      // mentioned.
      val mentionedConversationIds = DbMapper.mapIdSet(
          dbAdapter.database.select(
              "conversation_unreads",
              arrayOf("conversation_id"),
              "workspace_id=$workspaceId AND mentions=1"
          )
      )
      val waitingIds = DbMapper.mapIdSet(dbAdapter.queryConversationIdsWithState(workspaceId, ModelState.WAITING))
      val sendingIds = DbMapper.mapIdSet(dbAdapter.queryConversationIdsWithState(workspaceId, ModelState.SENDING))
      val failedIds = DbMapper.mapIdSet(dbAdapter.queryConversationIdsWithState(workspaceId, ModelState.FAIL))

      // Snippets are created once per conversation and keyed by id, so getValue in the loop below
      // finds each of these conversations.
      val snippets = conversations.associateBy({ it.id }, { conversationSnippetFactory.create(it) })
      // Keys from all snippets are merged into one LinkedHashSet, so a channel or post referenced
      // in several snippets is fetched only once.
      val referenceKeys = snippets.values.flatMapTo(LinkedHashSet()) { snippet ->
        snippet.text.parseReferenceKeys(referenceProviders.keys)
      }
      // Channels and posts are queried only when at least one such key exists; otherwise the map
      // is empty.
      val channels = referenceKeys.referencedChannelIds().takeIf { it.isNotEmpty() }
          ?.let { DbMapper.mapChannels(dbAdapter.queryChannels(*it)) } ?: emptyMap()
      val posts = referenceKeys.referencedPostIds().takeIf { it.isNotEmpty() }
          ?.let { DbMapper.mapPosts(dbAdapter.queryPosts(*it)) } ?: emptyMap()
      // One reference table serves the whole list and is handed to the markup processor for every
      // snippet.
      val references = referenceKeys.buildReferences(userProvider.collectUsers(), channels, posts)

      for (conversation in conversations) {
        val snippet = snippets.getValue(conversation.id)
        val isMentioned = conversation.id in mentionedConversationIds
        val hasDraft = conversation.id in draftConversationIds
        val state = ModelStateUtils.stateOf(conversation.id, waitingIds, sendingIds, failedIds)

        val isGroup = ConversationUtils.isGroupConversation(conversation)
        val unread = conversation.unread
        // Example: an unread group gives 3, a read group 2, an unread one-to-one conversation 1
        // and a read one 0.
        val viewType = if (isGroup && unread) 3 else if (isGroup) 2 else if (unread) 1 else 0

        // Only non-group conversations have a single other user, found through the factory's
        // currentUserId; the lookup yields null if that user is not in the map.
        val user = if (isGroup) {
          null
        } else {
          factory.users[ConversationUtils.findOtherUserId(conversation.userIds, factory.currentUserId)]
        }

        val avatarPair: ConversationAvatarPair?
        val avatar: Avatar?
        if (isGroup) {
          avatarPair = ConversationUtils.createAvatarPair(conversation, factory.users)
          avatar = null
        } else {
          avatar = user?.let { AvatarFactory.fromUser(it) }
          avatarPair = null
        }

        // A user counts as away only with an away mode that TimeOffUtils reports as active in the
        // session's time zone; then the away text, spanned end to end with TimeOffSpan, replaces
        // the message snippet.
        val awayMode = user?.awayMode as AwayMode?
        val isAway = awayMode != null && TimeOffUtils.isAway(awayMode, factory.session.timeZone)
        val snippetText: CharSequence = if (isAway) {
          val awayText = TimeOffUtils.awayText(factory.context, user!!.awayMode as AwayMode, factory.session.timeZone)
          val awayBuilder = SpannableStringBuilder()
          awayBuilder.append(awayText)
          awayBuilder.setSpan(
              TimeOffSpan(factory.context, factory.theme, awayText.toString()),
              0,
              awayBuilder.length,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          )
          SpannedString(awayBuilder)
        } else {
          // Otherwise the snippet markup is processed with the shared reference table.
          factory.markupProcessor.process(snippet.text, factory.theme) { references }.build()
        }

        val context = factory.context
        val theme = factory.theme
        val lastActive = conversation.lastActive
        val indicatorBuilder = SpannableStringBuilder()
        // Example: a SENDING conversation shows only the sending text; a mentioned one in WAITING
        // or FAIL shows a space, the mention indicator, a space and the warning indicator; a
        // synced one gets the last-active text where the warning would go.
        when (state) {
          ModelState.SENDING -> {
            indicatorBuilder.append(context.getString(R.string.sending))
          }
          else -> {
            if (isMentioned) {
              indicatorBuilder.appendSpace()
              indicatorBuilder.appendMentionIndicator(theme)
            }
            if (state != ModelState.SYNCED) {
              indicatorBuilder.appendSpace()
              indicatorBuilder.appendWarningIndicator(theme)
            } else {
              indicatorBuilder.appendSpace()
              IndicatorUtils.appendLastActive(indicatorBuilder, context, theme, lastActive, unread)
            }
          }
        }
        val indicator = SpannedString(indicatorBuilder)

        // muteEndDate gives null for an unmuted conversation, leaving isMuted false and mutedText
        // null; an indefinite mute shows the fixed text, any other end the full formatted date.
        val muteEnd = MuteUtils.muteEndDate(conversation.mutedUntil)
        val isMuted = muteEnd != null
        val mutedText: CharSequence? = muteEnd?.let {
          val date = if (MuteUtils.isIndefinite(it)) {
            factory.context.getString(R.string.mute_indefinitely)
          } else {
            DateUtils.formatFullDate(factory.context, it)
          }
          Phrase.from(factory.context, R.string.muted_until)
              .put("date", date)
              .format()
        }

        val titleUsers = factory.users
        // The draft prefix appears only when the conversation has a draft and the factory allows
        // drafts; plainTitle never carries it.
        val showDraft = hasDraft && factory.showDrafts
        val title: CharSequence = if (showDraft) {
          val titleBuilder = SpannableStringBuilder()
          titleBuilder.appendAccentText(theme, context.getString(R.string.post_draft))
          titleBuilder.append(' ')
          titleBuilder.append(ConversationUtils.buildTitle(conversation, titleUsers, factory.currentUserId))
          SpannedString(titleBuilder)
        } else {
          ConversationUtils.buildTitle(conversation, titleUsers, factory.currentUserId)
        }
        val plainTitle = ConversationUtils.buildTitle(conversation, factory.users, factory.currentUserId)

        add(
            ConversationListAdapter.AdapterItem(
                conversation.id,
                viewType,
                title,
                plainTitle,
                snippetText,
                indicator,
                mutedText,
                conversation.userIds,
                avatar,
                avatarPair,
                conversation.lastObjectIndex,
                isMuted,
                conversation.unread,
                conversation.archived,
                conversation.pinned,
                state
            )
        )
      }

      // This row exists only in the main list with the old layout, and only when at least one
      // archived conversation exists; it follows all conversation rows with id -2 and view type 5.
      if (!isArchived && !newMobileLayout) {
        val archivedCount = DbMapper.mapCount(
            dbAdapter.database.select(
                "conversations",
                arrayOf("COUNT(*)"),
                "\n        conversations.workspace_id=$workspaceId\n        AND conversations.archived=1\n        "
            )
        )
        // The Long count is narrowed to Int for the phrase.
        archivedCount.takeIf { it > 0L }?.let { count ->
          val text = Phrase.from(factory.context, R.string.conversation_archived_messages_count)
              .put("counter", count.toInt())
              .format()
          add(
              ConversationListAdapter.AdapterItem(
                  -2L, 5, text, null, null, null, null, null, null, null,
                  0L, false, false, false, false, null, R.drawable.ic_action_archive
              )
          )
        }
      }
    }

    // Users missing from the database are fetched in the background.
    for (userId in userIdsThatFailedToLoad) {
      // Each id in the set produces its own sync action, so a user that failed more than once is
      // requested once.
      val engine = Twist.engine(getApplication<Application>())
      object : SyncAction {
        override fun applySync(manager: SyncManager) {
          manager.loadWorkspaceUser(workspaceId, userId, null, 2)
        }
      }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)
    }

    list
  }

  /**
   * Both flags are false in the archived list, because loadState short-circuits on isArchived.
   */
  data class State(val hasUnread: Boolean, val hasArchived: Boolean)

  /**
   * Runs until the calling coroutine is cancelled. Matching broadcasts are debounced by 50 ms, so
   * a burst sets unreadEventTrigger once and state reloads; since LiveData setValue must run on
   * the main thread, this has to be collected from a main-thread coroutine.
   */
  suspend fun collectUnreadEvents(predicate: (Intent) -> Boolean) {
    getApplication<Application>().receiverFlow(
        "conversation_updated",
        "conversation_removed",
        "/v3.9/conversations/get_unread",
        "/v3.9/conversations/mark_read",
        "/v3.9/conversations/mark_unread",
    ).mapNotNull { if (predicate(it)) Unit else null }
        .debounce(50L)
        .collect { unreadEventTrigger.value = Unit }
  }

  /**
   * Same pattern over a wider set of actions, feeding contentChangedTrigger and therefore only the
   * item list.
   */
  suspend fun collectContentEvents(predicate: (Intent) -> Boolean) {
    getApplication<Application>().receiverFlow(
        "conversation_updated",
        "conversation_removed",
        "session_updated",
        "draft_updated",
        "model_state_changed",
        "/v3.9/users/get_session_user",
        "/v3.9/conversations/get",
        "/v3.9/conversations/get_or_create",
        "/v3.9/conversations/getone",
        "/v3.9/conversations/get_unread",
        "/v3.9/conversations/update",
        "/v3.9/conversations/mark_read",
        "/v3.9/conversations/mark_unread",
        "/v3.9/conversations/mute",
        "/v3.9/conversations/unmute",
        "/v3.9/conversations/archive",
        "/v3.9/conversations/unarchive",
        "/v3.9/conversation_messages/getone",
        "/v3.9/workspace_users/getone",
    ).mapNotNull { if (predicate(it)) Unit else null }
        .debounce(50L)
        .collect { contentChangedTrigger.value = Unit }
  }

  /**
   * Each flag comes from mapBoolean over a query result; with isArchived true the &&
   * short-circuits and neither query runs.
   */
  private suspend fun loadState(): State = withContext(Dispatchers.IO) {
    State(
      hasUnread = !isArchived && DbMapper.mapBoolean(dbAdapter.queryUnreadConversations(workspaceId)),
      hasArchived = !isArchived && DbMapper.mapBoolean(dbAdapter.queryArchivedConversations(workspaceId))
    )
  }

}
