package app.viewmodel

import com.zallano.util.getBroadcastFlow as createAppFlow
import android.app.Application
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.zallano.engine.action.EngineAction
import app.chat.messages.PostItemBuilder
import app.database.ChatRepository
import app.engine.Engine
import app.markdown.MarkupProcessor
import app.model.ApiError
import app.model.Channel
import app.model.JobState
import app.model.LinkType
import app.model.User2
import app.notifications.ConversationPolicy
import app.onboarding.DefaultIdStore
import app.onboarding.SessionStorage
import app.ui.adapters.FeedAdapter.AdapterItem
import app.util2.ConnectivityFlow
import app.util2.SnippetFormatter
import app.util2.SystemMessageFactory
import app.util2.getErrorExtra
import app.viewmodel.common.*
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.ChannelDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import text.reference.ReferenceProviders

class ChannelDetailViewModel(application: Application)  :
    AndroidViewModel(application) {

    val apiClient: Engine
    val connectivityChecker: SessionStorage
    val twistPreferences: DefaultIdStore
    val localDataStore: ChatRepository
    val realtimeClient: MarkupProcessor
    val refreshTrigger: MutableLiveData<Unit>
    val loadMoreTrigger: MutableLiveData<Unit>
    val reRenderTrigger: MutableLiveData<Unit>
    val loadState: LiveData<LoadState>
    val bottomPanelData: LiveData<PaginationEvent>
    val viewStateMediator: MutableLiveData<ViewState>
    @JvmField var latestId = -1L
    val pageSize: Int = 20
    @JvmField var workspaceId = -1L
    @JvmField var channelId = -1L
    /** The ids under the getters the Java click handlers and observers call (ClickDispatcher, EmptyStateObserver). */
    fun getLatestId(): Long = latestId
    fun getWorkspaceId(): Long = workspaceId
    fun getChannelId(): Long = channelId
    /** localDataStore (the app's one ChatRepository) under the name ChannelDetailLoader reads. */
    @JvmField val permissions: ChatRepository = Twist.getFileStore()
    /** workspaceId and channelId under the names the pagination results are matched by (PaginationStateCollector). */
    val minSyncId: Long get() = workspaceId
    val maxSyncId: Long get() = channelId

    lateinit var systemMessageContentFactory: SystemMessageFactory
    @JvmField var referenceProviders: Map<LinkType, ReferenceProviders>? = null
    lateinit var snippetFactory: SnippetFormatter
    lateinit var stateFactory: ErrorStateFactory
    lateinit var postAdapterItemFactory: PostItemBuilder
    /** The factories above under the names the fragment sets them by (ChannelDetailFragmentNames). */
    var channelLoader: SystemMessageFactory get() = systemMessageContentFactory; set(value) { systemMessageContentFactory = value }
    var providers: Map<LinkType, ReferenceProviders>? get() = referenceProviders; set(value) { referenceProviders = value }
    var postLoader: SnippetFormatter get() = snippetFactory; set(value) { snippetFactory = value }
    var syncCoordinator: PostItemBuilder get() = postAdapterItemFactory; set(value) { postAdapterItemFactory = value }

    /**
     * Whether the device has internet connectivity
     */
    val isConnected: LiveData<Boolean>

    /**
     * The state of the UI
     */
    val state: LiveData<ViewState>

    init {
        apiClient = (application.applicationContext as Twist).appComponent
        connectivityChecker = (application.applicationContext as Twist).authStore
        twistPreferences = Twist.getStorage()
        localDataStore = Twist.getFileStore()
        realtimeClient = Twist.getRealtimeClient()

        refreshTrigger = MutableLiveData()
        loadMoreTrigger = MutableLiveData()
        reRenderTrigger = MutableLiveData()
        // asLiveData collects the connectivity flow only while the LiveData is observed.
        isConnected = ConnectivityFlow(createAppFlow("connection_updated")).asLiveData()

        loadState = MediatorLiveData<LoadState>().apply {
            // Each change restarts the load; the previous one is cancelled
            var loadJob: Job? = null
            val observer = Observer<Any?> {
                // Cancelling first keeps a slower, older load from overwriting the result of a
                // newer one.
                loadJob?.cancel()
                loadJob = viewModelScope.launch {
                    // Once an Error has been published, every later trigger is ignored and no
                    // reload runs, so the screen keeps the error until this mediator is rebuilt.
                    if (value !is LoadState.Error) {
                        // isReady is read before switching to IO so that loadChannel gets a fixed
                        // value for the whole load.
                        val isReady = apiClient.isReady()
                        // The assignment runs back on viewModelScope's main dispatcher after the
                        // IO work, because LiveData values must be set on the main thread.
                        value = withContext(Dispatchers.IO) { loadChannel(isReady) }
                    }
                }
            }
            // Any of these three sources restarts the load. The sources are observed only while
            // the mediator has an active observer.
            arrayOf(refreshTrigger, isConnected, loadMoreTrigger).forEach { addSource(it, observer) }
        }

        val syncEvents = createAppFlow("sync_state_changed")
            .mapNotNull { input ->
                val bundleMessage = "bundle is null for extras.sync_task_action"
                val bundle = input.extras
                    ?: throw IllegalArgumentException(input.action?.let { "$it - $bundleMessage" } ?: bundleMessage)

                val actionMessage = "argument for extras.sync_task_action is null"
                val action = bundle.getString("extras.sync_task_action")
                    ?: throw IllegalArgumentException(input.action?.let { "$it - $actionMessage" } ?: actionMessage)
                // Other sync actions map to null, and mapNotNull drops them.
                if (action != "sync.posts_get_old") return@mapNotNull null

                val workspaceId =
                    bundle.getLong("extras.workspace_id", -1L)

                // A missing workspace id comes back as the -1 default and is treated as malformed.
                // A missing channel id is not checked this way and is simply filtered below.
                if (workspaceId == -1L) {
                    val keyMessage = "argument for key extras.workspace_id"
                    throw IllegalArgumentException(
                        (input.action?.let { "$it - $keyMessage" } ?: keyMessage) + " - is invalid (-1)"
                    )
                }

                // Events for other workspaces are dropped. The comparison uses the property's
                // value when the event arrives, not when the flow was built.
                if (workspaceId != this@ChannelDetailViewModel.workspaceId) {

                    return@mapNotNull null
                }

                val channelId = bundle.getLong("extras.channel_id", -1L)

                // A missing channel id reads as -1, which matches only while this view model's
                // channelId is still unset.
                if (channelId != this@ChannelDetailViewModel.channelId) {

                    return@mapNotNull null
                }

                val stateMessage = "argument for extras.state is null"
                val state =
                    bundle.getSerializable("extras.state") ?: throw IllegalArgumentException(
                        input.action?.let { "$it - $stateMessage" } ?: stateMessage
                    )

                // A serialized value that is not a JobState fails this cast with a
                // ClassCastException.
                state as JobState to input.getErrorExtra()
            }
            .asLiveData()

        // Starting as Loading lets the view state render as soon as the first load result arrives.
        val bottomPanel = MediatorLiveData<PaginationEvent>().apply { value = PaginationEvent.Loading }
        bottomPanel.addSource(
            loadState.map { (it as? LoadState.Success)?.oldestLastUpdate },
            Observer<Long?> {
                // The order of the branches matters. Offline wins over everything. A null
                // timestamp (which also covers Loading and Error, since they map to null) means
                // all data is loaded, and -1 means no data. A staged or active sync without an
                // error keeps the spinner. Only then is another page requested.
                bottomPanel.value = when {
                    // A null connectivity value counts as unknown, not offline.
                    isConnected.value == false -> PaginationEvent.Message.DeviceOffline
                    it == null -> PaginationEvent.Message.AllDataLoaded
                    it == -1L -> PaginationEvent.Message.NoData
                    syncEvents.value?.let { (state, error) ->
                        (state == JobState.WAITING || state == JobState.RUNNING) && error == null
                    } ?: false -> PaginationEvent.Loading
                    else -> PaginationEvent.LoadingMore(it.asSyncRequestArgs())
                }
            })
        // Only terminal sync states change the panel here. WAITING and RUNNING return without
        // touching it and are read through syncEvents.value in the branch above.
        bottomPanel.addSource(syncEvents, Observer<Pair<JobState, ApiError?>> {
            val (state, error) = it
            bottomPanel.value = when (state) {
                JobState.SUCCESS -> PaginationEvent.Message.AllDataLoaded
                // A failed sync carries no timestamp here, so the retry arguments are Unknown.
                JobState.FAIL -> PaginationEvent.Error(
                    SyncRequestArgs.Unknown,
                    error
                )
                else -> return@Observer
            }
        })

        bottomPanel.addSource(isConnected, Observer<Boolean> {
            // Only going offline is handled here. Coming back online reaches the panel through
            // loadState, which reloads because isConnected is one of its sources, and that
            // recomputes the panel.
            if (it == false) bottomPanel.value = PaginationEvent.Message.DeviceOffline
        })

        this.bottomPanelData = bottomPanel
        this.viewStateMediator = MediatorLiveData<ViewState>().apply {
            // Each change restarts the rendering; the previous one is cancelled
            var renderJob: Job? = null
            val observer = Observer<Any?> {
                renderJob?.cancel()
                renderJob = viewModelScope.launch {
                    // Inputs are snapshotted on the main thread before the IO hop, so a render
                    // never mixes values from two different updates.
                    val currentLoadState = loadState.value
                    val paginationState = bottomPanelData.value
                    // Nothing is rendered until loadState has a value. The bottom panel always has
                    // one, because it starts as Loading.
                    if (currentLoadState != null && paginationState != null) {
                        val previousState = value
                        val currentWorkspaceId = workspaceId
                        value = withContext(Dispatchers.IO) {
                            renderChannelState(currentWorkspaceId, currentLoadState, previousState, paginationState)
                        }
                    }
                }
            }
            // reRenderTrigger rebuilds the view state from the current values without starting a
            // new load.
            arrayOf(loadState, bottomPanelData, reRenderTrigger).forEach { addSource(it, observer) }
        }

        state = viewStateMediator
    }

    /**
     * Sets whether the current user is subscribed to the channel
     */
    fun setSubscribed(subscribed: Boolean) {
        val engine = Twist.getEngine(getApplication<Application>())
        // Only the channel manager is used. The other managers are passed because execute takes
        // all four.
        EngineAction { channelManager, _, _, _ ->
            channelManager.setSubscribed(workspaceId, channelId, subscribed, 1)
        }.execute(engine.channelManager, engine.threadManager, engine.commentManager, engine.userManager)
    }

    /**
     * The state of loading the channel.
     */
    sealed class LoadState {

        /**
         * An operation to load more data is in progress
         */
        object Loading : LoadState()

        /**
         * An error occurred while trying to load the data
         *
         * @param error the error that occurred
         */
        data class Error(@JvmField val error: ApiError) : LoadState()

        /**
         * A success occurred and the data has been loaded
         *
         * @param channel the channel
         * @param oldestLastUpdate the oldest last update timestamp to use for requesting old posts. If this is `null` there are no
         *  more posts to load.
         */
        data class Success(
            @JvmField val channel: Channel,
            val oldestLastUpdate: Long?
        ) : LoadState()
    }

    class ErrorStateFactory(
        @JvmField val context: Context,
        val connectivityChecker: SessionStorage,
        val workspaceId: Long
    ) {
        /** The signed-in user's id (the fragment passes it third) and the session, under the names ChannelDetailLoader reads. */
        @JvmField val requestTimeout: Long = workspaceId
        @JvmField val dataSource: SessionStorage = connectivityChecker

        /**
         * Creates a [ViewState] based on the passed [error]
         */
        fun createState(error: ApiError?): ViewState {
            // A null error falls through to the generic ERROR state.
            return when (error?.code) {
                // Codes 107 and 110 both map to the not-found screen.
                107, 110 -> {
                    ViewState(
                        mode = ChannelDetailActivity.ChannelDetailMode.NOT_FOUND,
                        toolbarTitle = context.getString(R.string.channel_not_found_toolbar_title),
                        emptyData = ViewState.EmptyData(
                            titleResId = R.string.channel_not_found_empty_state_title,
                            bodyResId = R.string.channel_not_found_empty_state_body
                        )
                    )
                }
                109 -> {
                    ViewState(
                        mode = ChannelDetailActivity.ChannelDetailMode.NO_ACCESS,
                        toolbarTitle = context.getString(R.string.channel_preview_private_toolbar_title),
                        emptyData = ViewState.EmptyData(
                            titleResId = R.string.channel_preview_private_empty_state_title,
                            bodyResId = R.string.channel_preview_private_empty_state_message,
                            illustrationResId = R.drawable.img_channel_private
                        )
                    )
                }
                else -> {
                    // The generic error reuses the not-found toolbar title and shows only a title
                    // with no body.
                    ViewState(
                        mode = ChannelDetailActivity.ChannelDetailMode.ERROR,
                        toolbarTitle = context.getString(R.string.channel_not_found_toolbar_title),
                        emptyData = ViewState.EmptyData(
                            titleResId = R.string.error_msg_couldnt_load_data
                        )
                    )
                }
            }
        }
    }

    /**
     * Contains the state of the UI
     *
     * @param mode the current mode of the channel detail activity
     * @param channelPermissionManager helper class which determines the permissions the user has for interacting with the channel
     * @param items the list of items to display in the channel detail screen
     * @param emptyData used for populating the empty state
     * @param bottomPanelData data used to populate the bottom panel which contains information about the network state and pagination data
     * @param toolbarTitle the title of the toolbar where the channel name is displayed
     * @param users the mapping of users based on their ids
     * @param channel the current channel ([null] if not available)
     * @param currentUserType the type of the logged in user
     * @param channels the list of available channels
     * @param channelHasUnreads whether the current user has unread messages in the channel
     */
    data class ViewState(
        val mode: ChannelDetailActivity.ChannelDetailMode,
        val toolbarTitle: CharSequence,
        val channel: Channel? = null,
        val channelHasUnreads: Boolean = false,
        val emptyData: EmptyData,
        val bottomPanelData: BottomPanelData? = null,
        val channelPermissionManager: ConversationPolicy? = null,
        val currentUserType: String? = null,
        val items: List<AdapterItem>? = null,
        val users: Map<Long, User2>? = null,
        val channels: List<Channel>? = null
    ) {
        /** ChannelDetailLoader's form: the mode by its position in ChannelDetailMode counted from 1, then Kotlin's defaults mask (only bottomPanelData, passed as null). */
        @JvmOverloads constructor(mode: Int, toolbarTitle: CharSequence, channel: Channel?, channelHasUnreads: Boolean, emptyData: EmptyData, bottomPanelData: BottomPanelData?, channelPermissionManager: ConversationPolicy?,
            currentUserType: String?, items: List<AdapterItem>?, users: Map<Long, User2>?, channels: List<Channel>?, @Suppress("UNUSED_PARAMETER") defaults: Int = 0) :
            this(ChannelDetailActivity.ChannelDetailMode.values()[mode - 1], toolbarTitle, channel, channelHasUnreads, emptyData, bottomPanelData, channelPermissionManager, currentUserType, items, users, channels)

        /**
         * @param text the main text to display.
         * @param buttonTextResId the text resource to display on the button
         */
        data class BottomPanelData(val text: CharSequence? = null, @StringRes val buttonTextResId: Int? = null) {
            /** ChannelDetailLoader's form with Kotlin's defaults mask; both defaults are null, which the loader passes. */
            constructor(text: CharSequence?, buttonTextResId: Int?, @Suppress("UNUSED_PARAMETER") defaults: Int) : this(text, buttonTextResId)
        }

        /**
         * @param titleResId the string resource id for the title text
         * @param bodyResId the string resource id for the body text
         * @param secondaryButtonResId the string resource id for the secondary button text
         * @param primaryButtonResId the string resource id for the primary button text
         * @param helpResId the string resource id for the help link text
         * @param illustrationResId the drawable resource id for the illustration
         */
        data class EmptyData(
            val titleResId: Int = R.string.empty_text_no_threads,
            @StringRes val bodyResId: Int? = null,
            @StringRes val primaryButtonResId: Int? = null,
            @StringRes val secondaryButtonResId: Int? = null,
            @StringRes val helpResId: Int? = null,
            @DrawableRes val illustrationResId: Int? = null
        ) {
            /** ChannelDetailLoader's form with Kotlin's defaults mask: bit 0 takes the default title; the others default to null, which the loader passes. */
            constructor(titleResId: Int, bodyResId: Int?, primaryButtonResId: Int?, secondaryButtonResId: Int?, helpResId: Int?, illustrationResId: Int?, defaults: Int) :
                this(if (defaults and 1 != 0) R.string.empty_text_no_threads else titleResId, bodyResId, primaryButtonResId, secondaryButtonResId, helpResId, illustrationResId)
        }
    }

    /** The channel's load state (LoadChannelState.kt's loader), for the state source above. */
    private suspend fun loadChannel(isReady: Boolean): LoadState = loadChannelState(isReady)

    /** The view state of a load: ChannelDetailLoader, the decompiled body of this screen's render, run in the caller's context. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun renderChannelState(workspaceId: Long, loadState: LoadState, previousState: ViewState?, paginationState: PaginationEvent): ViewState =
        kotlinx.coroutines.coroutineScope {
            (ChannelDetailLoader(workspaceId, this@ChannelDetailViewModel, null, this@ChannelDetailViewModel, loadState, previousState, paginationState)
                as suspend kotlinx.coroutines.CoroutineScope.() -> ViewState).invoke(this)
        }
}
