/*
 * Backs a list of saved threads for one workspace. unreadPostIds reloads the ids of unread saved
 * posts whenever reloadTrigger or threadsChanged fires. state rebuilds the whole list on
 * reloadTrigger, on contentChanged or on each new unread set. Each rebuild reads users, channels,
 * saved posts, snippets, model states, drafts and references on the IO dispatcher, then turns them
 * into sorted adapter items. The lateinit factories, referenceProviders, workspaceId and channelId
 * must all be set before state is observed, because the load reads them. markAllRead hands the
 * current unread ids to the sync engine.
 */
package com.zallano.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.sync.InitialLoadStore
import com.zallano.Twist
import com.zallano.common.users.OnUserPreparedListener
import com.zallano.common.users.UserProvider
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.db.select
import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager
import com.zallano.markup.MarkupProcessor
import com.zallano.model.Channel
import com.zallano.model.ModelState
import com.zallano.model.ReferenceType
import com.zallano.model.User
import com.zallano.ui.adapters.PostsAdapter
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.util.ModelUtils
import com.zallano.util.SnippetFactory
import com.zallano.util.SystemMessageContentFactory
import com.zallano.util.extractReferences
import com.zallano.util.getChannelIds
import com.zallano.util.getPostIds
import com.zallano.util.refreshReferenceNames
import com.zallano.viewmodel.common.PostsAdapterItemComparator
import com.zallano.viewmodel.factory.PostsAdapterItemFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SavedViewModel(application: Application) : AndroidViewModel(application) {

    private val dbAdapter: DbAdapter = Twist.getDbAdapter()
    val markupProcessor: MarkupProcessor = Twist.getMarkupProcessor()

    /**
     * These are assigned from outside and used only inside the state load; reading one before it
     * is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var postAdapterItemFactory: PostsAdapterItemFactory
    lateinit var snippetFactory: SnippetFactory
    lateinit var systemMessageContentFactory: SystemMessageContentFactory
    lateinit var referenceProviders: Map<ReferenceType, ReferenceProvider?>

    /**
     * Both start at -1 and are put straight into query text, so they should be set before the
     * first load is triggered.
     */
    var channelId: Long = -1L
    var workspaceId: Long = -1L

    /**
     * Only the change events of these three matter, not their values; setting any of them to Unit
     * starts a reload.
     */
    val reloadTrigger = MutableLiveData<Unit>()
    val threadsChanged = MutableLiveData<Unit>()
    val contentChanged = MutableLiveData<Unit>()

    // Every change of a source cancels the running load and starts a new one.
    val unreadPostIds: MutableLiveData<Set<Long>> = MediatorLiveData<Set<Long>>().also { data ->
        var job: Job? = null
        val observer = Observer<Any?> {
            job?.cancel()
            job = viewModelScope.launch {
                data.value = withContext(Dispatchers.IO) {
                    // The posts.saved=1 condition keeps only unread rows whose post exists and is
                    // saved, even though the join is a LEFT JOIN. workspaceId is read when this
                    // block runs, not when the load is triggered.
                    DbMapper.readIdSet(
                        dbAdapter.database.select(
                            "\n        post_unreads\n        LEFT JOIN posts ON post_unreads.post_id=posts._id\n        ",
                            arrayOf("post_unreads.post_id"),
                            "post_unreads.workspace_id=$workspaceId AND posts.saved=1"
                        )
                    )
                }
            }
        }
        // A MediatorLiveData runs its sources' observers only while it has an active observer
        // itself, so nothing loads until the UI observes this.
        data.addSource(reloadTrigger, observer)
        data.addSource(threadsChanged, observer)
    }

    /**
     * Emits nothing while the unread ids are unknown or the workspace's saved ids are not
     * confirmed loaded and empty. Emits null when no user type is found.
     */
    val state: LiveData<State> = MediatorLiveData<State>().also { data ->
        var job: Job? = null
        val observer = Observer<Any?> {
            job?.cancel()
            job = viewModelScope.launch {
                // The first unread set also reaches this observer as a source, so a pass that
                // returns here is retried when that set arrives.
                val unreadPostIds = unreadPostIds.value ?: return@launch
                val hasUnread = unreadPostIds.isNotEmpty()

                // The engine's load state of the workspace (where the saved ids' load records itself).
                val workspaces = Twist.getEngine(getApplication<Application>()).workspaces
                // Only loads while the workspace state is loaded and no saved thread waits to be fetched.
                val savedIdsEmpty = synchronized(workspaces) {
                    // Locked on the store, as the saved ids' load writes it.
                    val workspaceState = workspaces.loadStates[workspaceId]
                    // True only when the state exists, its saved ids are marked loaded, and the
                    // stored array is non-null and empty. A null array or any pending id stops
                    // this pass.
                    workspaceState != null && workspaceState.isSavedIdsLoaded && (workspaceState.savedIds.getValue(workspaceState,
                        InitialLoadStore.WorkspaceLoadState.properties[18]) as LongArray?)?.isEmpty() == true
                }
                if (!savedIdsEmpty) {
                    return@launch
                }

                // The fields are copied once so every query in this pass uses the same ids.
                val workspaceId = this@SavedViewModel.workspaceId
                val channelId = this@SavedViewModel.channelId
                // The IO block fills this set, and the coroutine reads it after withContext has
                // returned.
                val unresolvedUsers = mutableSetOf<Long>()

                val result = withContext(Dispatchers.IO) {
                    val adapter = Twist.getDbAdapter()
                    val usersCursor = adapter.queryWorkspaceUsers(workspaceId)
                    val usersMap = DbMapper.readUserMap(usersCursor)

                    val userProvider = UserProvider(workspaceId, usersMap)
                    // Gathers the ids the provider fails to load so they can be fetched from the
                    // server after the pass.
                    userProvider.listener = object : OnUserPreparedListener {
                        override fun onUserLoadFailed(userId: Long) {
                            unresolvedUsers.add(userId)
                        }

                        override fun onUserLoaded(userId: Long) {
                        }
                    }

                    val typeCursor = dbAdapter.queryUserType(workspaceId, channelId)
                    // With no user type row, the whole block yields null, and that null is
                    // published as the state.
                    val userType = DbMapper.readFirstString(typeCursor) ?: return@withContext null

                    val channelsCursor = dbAdapter.queryJoinedWorkspaceChannels(workspaceId)
                    val channelsMap = DbMapper.readChannelMap(channelsCursor)
                    // The shared factories get this pass's channels here, and users further down,
                    // before any items are built from them.
                    systemMessageContentFactory.setChannels(channelsMap)
                    postAdapterItemFactory.channels = channelsMap

                    val postsCursor = dbAdapter.database.select(
                        dbAdapter.postsTable, dbAdapter.postsColumns, "posts.saved=1 AND posts.workspace_id=$workspaceId",
                        groupBy = "posts._id", orderBy = "posts.last_updated DESC"
                    )

                    // Saved posts whose channel is not among the joined channels are dropped and
                    // never reach the factories.
                    val posts = DbMapper.readPosts(postsCursor).filter { channelsMap[it.channelId] != null }
                    for (post in posts) {
                        userProvider.preparePost(post)
                    }

                    // These ids scope the snippet, model-state and draft queries below. For
                    // example, posts 4 and 9 give queries limited to {4, 9}.
                    val postIds = ModelUtils.getIds(posts)
                    val snippetCommentsCursor = dbAdapter.querySnippetCommentAttachments(postIds)
                    val snippetsMap = DbMapper.readPostSnippetBundleMap(snippetCommentsCursor)
                    snippetsMap.values.forEach { userProvider.prepareUser(it.creator) }

                    val waitingCursor = dbAdapter.queryPostModelStateByIds(workspaceId, postIds, ModelState.WAITING)
                    val waitingIds = DbMapper.readIdSet(waitingCursor)
                    val sendingCursor = dbAdapter.queryPostModelStateByIds(workspaceId, postIds, ModelState.SENDING)
                    val sendingIds = DbMapper.readIdSet(sendingCursor)
                    val failedCursor = dbAdapter.queryPostModelStateByIds(workspaceId, postIds, ModelState.FAIL)
                    val failedIds = DbMapper.readIdSet(failedCursor)
                    val archivedCursor = dbAdapter.queryArchivedChannels(workspaceId)
                    val archivedIds = DbMapper.readIdSet(archivedCursor)
                    val draftCursor = dbAdapter.queryDraftsByPosts(workspaceId, postIds)
                    val draftIds = DbMapper.readIdSet(draftCursor)

                    // This is read only after every post and snippet creator has been prepared, so
                    // the map covers all of them.
                    val users = userProvider.getAllUsers()
                    systemMessageContentFactory.users = users
                    snippetFactory.users = users
                    postAdapterItemFactory.users = users

                    // Snippets are keyed by post id, and their text is scanned only for the
                    // reference types that have providers.
                    val postSnippets = posts.associate { Pair(it.modelId, snippetFactory.postSnippet(it, snippetsMap[it.modelId], true)) }
                    val references = postSnippets.values.flatMap { extractReferences(it.text, referenceProviders.keys) }.toSet()

                    val referenceChannelIds = getChannelIds(references)
                    // The id queries are skipped when nothing is referenced, so the vararg list is
                    // never empty.
                    val referenceChannels = if (referenceChannelIds.isNotEmpty()) DbMapper.readChannelMap(dbAdapter.queryChannelsByIds(* referenceChannelIds)) else emptyMap()

                    val referencePostIds = references.getPostIds()
                    val referencePosts = if (referencePostIds.isNotEmpty()) DbMapper.readPostMap(dbAdapter.queryPostsByIds(* referencePostIds)) else emptyMap()

                    // Names in the references are replaced with the current user, channel and post
                    // names read above.
                    val finalReferences = references.refreshReferenceNames(users, referenceChannels, referencePosts)
                    val items = postAdapterItemFactory.createItems(posts, null, archivedIds, postSnippets, finalReferences, waitingIds, sendingIds, failedIds, draftIds, true)
                    // The comparator is given the archived channel ids, so archived status takes
                    // part in the ordering.
                    val sortedItems = items.sortedWith(PostsAdapterItemComparator(archivedIds))
                    State(hasUnread, userType, channelsMap.values.toList(), users, sortedItems)
                }

                // Users missing from the database are fetched from the server.
                unresolvedUsers.forEach {
                    Twist.getEngine(getApplication<Application>())
                        .syncManager.loadUser(workspaceId, it)
                }

                // A null result, caused by a missing user type, replaces any earlier state.
                data.value = result
            }
        }
        data.addSource(reloadTrigger, observer)
        data.addSource(contentChanged, observer)
        data.addSource(unreadPostIds, observer)
    }

    /**
     * Does nothing until the unread ids have loaded; an empty set still sends the action with no
     * ids.
     */
    fun markAllRead() {
        val ids = unreadPostIds.value?.toLongArray()
                  ?: return

        val engine = Twist.getEngine(getApplication<Application>())
        // The request is wrapped as a SyncAction and run through the engine's sync, notification,
        // retry and analytics managers.
        object : SyncAction {
            override fun applySync(manager: SyncManager) {
                manager.markAllReadInSaved(workspaceId, ids)
            }
        }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)
    }

    /**
     * Holds one finished load: whether anything is unread, the user's type, the joined channels,
     * the resolved users and the sorted adapter items.
     */
    data class State(
            val hasUnread: Boolean,
            val currentUserType: String,
            val channels: List<Channel>,
            @JvmField val users: Map<Long, User>,
            @JvmField val items: List<PostsAdapter.AdapterItem>)

}
