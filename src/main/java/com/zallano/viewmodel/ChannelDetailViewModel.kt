/*
 * Builds the observable screen state for one channel's post list and sends archive changes for
 * that channel to the sync engine. Refresh, sync and retry triggers, plus connectivity changes,
 * feed combineOnViewModelScope, which reloads the channel from the local database into a
 * ChannelState. That result drives pagination and, together with a retry signal, the final State
 * that the UI observes. configure must run first, because it supplies the channel id, the sync id
 * range and the StateFactory that the derived LiveData and requestSync read later. The nested
 * value classes have hand-written equals and hashCode that compare every field, so an unchanged
 * state compares equal to the previous one.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.zallano.AppState
import com.zallano.R
import app.onboarding.SessionStorage
import com.zallano.Twist
import com.zallano.db.DbAdapter
import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager
import com.zallano.markup.MarkupProcessor
import com.zallano.model.AppError
import com.zallano.model.Channel
import com.zallano.model.ReferenceType
import com.zallano.model.User
import com.zallano.model.util.ChannelPermissionManager
import com.zallano.ui.adapters.PostsAdapter
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.util.FeatureFlag
import com.zallano.util.SnippetFactory
import com.zallano.util.SystemMessageContentFactory
import com.zallano.util.combineOnViewModelScope
import com.zallano.util.networkStatusChangedFlow
import com.zallano.viewmodel.common.PaginationState
import com.zallano.viewmodel.common.PaginationStateLiveData
import com.zallano.viewmodel.factory.PostsAdapterItemFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Its coroutines run on viewModelScope, which is cancelled when the ViewModel is cleared, and it
 * keeps the Application for string lookups and engine access.
 */
class ChannelDetailViewModel(
    app: Application
) : AndroidViewModel(app) {

    /**
     * The cast assumes the application class is Twist; any other Application makes construction
     * fail with a ClassCastException.
     */
    val engine = (app.applicationContext as Twist).engine
    val sessionStorage = (app.applicationContext as Twist).sessionStorage
    /**
     * Looked up once from Twist's static accessors when the ViewModel is created.
     */
    val appState = Twist.getAppState()
    val dbAdapter: DbAdapter = Twist.getDbAdapter()
    val markupProcessor: MarkupProcessor = Twist.getMarkupProcessor()

    /**
     * Read once at construction, so this instance does not see a later flag change.
     */
    val newMobileLayoutEnabled: Boolean = (app.applicationContext as Twist)
        .featureAvailabilityHolder
        .getState(FeatureFlag.NEW_MOBILE_LAYOUT)

    /**
     * Created in configure; reading it earlier throws UninitializedPropertyAccessException, which
     * the mutableState lambda only risks when channelState holds an Error.
     */
    lateinit var stateFactory: StateFactory

    /**
     * Stays -1 until configure runs; the lambdas below read this property each time they run
     * instead of capturing it, so they pick up the configured id.
     */
    var channelId: Long = -1L

    /** The signed-in user (FragmentClickListener2 starts the post composer for them). */
    val userId: Long get() = sessionStorage.currentUserId

    /** Set while the post composer started from this channel is open. */
    var isCreatingPost = false
    /**
     * Together with maxSyncId, this is the range that requestSync passes to markChannelArchive;
     * both stay -1 if configure was never called.
     */
    var minSyncId = -1L
    var maxSyncId = -1L

    lateinit var systemMessageContentFactory: SystemMessageContentFactory
    lateinit var snippetFactory: SnippetFactory
    lateinit var postsAdapterItemFactory: PostsAdapterItemFactory
    lateinit var referenceProviders: Map<ReferenceType, ReferenceProvider>

    /**
     * Setting any of these re-runs the combined LiveData that observes it; the Unit value carries
     * no data.
     */
    val refreshTrigger = MutableLiveData<Unit>()
    val syncTrigger = MutableLiveData<Unit>()
    val retryTrigger = MutableLiveData<Unit>()

    /**
     * asLiveData starts collecting the connectivity flow only while the LiveData has active
     * observers.
     */
    val isConnected: LiveData<Boolean> = networkStatusChangedFlow().asLiveData()

    // Reloaded whenever a refresh, a connectivity change or a sync is signalled
    val channelState: LiveData<ChannelState> =
        combineOnViewModelScope(refreshTrigger, isConnected, syncTrigger) {
            // A missing row yields Wait rather than an error, so the screen waits until the
            // channel is present in the database.
            val channel = dbAdapter.getChannel(channelId)
            if (channel != null) {
                // Pairs the channel with the last-update value of its oldest post adapter item,
                // which paginationState receives below.
                ChannelState.Success(channel, dbAdapter.getOldestPostsAdapterItemLastUpdate(channelId))
            } else {
                ChannelState.Wait
            }
        }

    /**
     * Wait maps to a null oldest value; the trailing lambda returns channelId at call time rather
     * than at construction, when it is still -1.
     */
    val paginationState: LiveData<PaginationState> = PaginationStateLiveData(
        channelState.map { channelState -> (channelState as? ChannelState.Success)?.oldestLastUpdate },
        isConnected
    ) { channelId }

    /**
     * Only an Error channel state yields a non-null value here, and Success or Wait give null; the
     * type is MutableLiveData so it can be set directly, while state exposes it read-only.
     */
    val mutableState: MutableLiveData<State> =
        combineOnViewModelScope(channelState, paginationState, retryTrigger) {
            (channelState.value as? ChannelState.Error)?.let { stateFactory.createErrorState(it.error) }
        }

    val state: LiveData<State> = mutableState

    /**
     * Must be called once the screen knows its channel and before the triggers fire; it stores the
     * arguments, builds the StateFactory for the signed-in user and starts forwarding retry
     * events.
     */
    fun configure(
        channelId: Long,
        minSyncId: Long,
        maxSyncId: Long,
        referenceProviders: Map<ReferenceType, ReferenceProvider>,
        systemMessageContentFactory: SystemMessageContentFactory,
        snippetFactory: SnippetFactory,
        postsAdapterItemFactory: PostsAdapterItemFactory,
        retryEvents: Flow<Unit>
    ) {
        this.channelId = channelId
        this.minSyncId = minSyncId
        this.maxSyncId = maxSyncId
        this.referenceProviders = referenceProviders
        this.systemMessageContentFactory = systemMessageContentFactory
        this.snippetFactory = snippetFactory
        this.postsAdapterItemFactory = postsAdapterItemFactory
        // Captures currentUserId now, so unlike the userId getter this factory does not follow a
        // later change in sessionStorage.
        stateFactory = StateFactory(getApplication(), sessionStorage, sessionStorage.currentUserId)

        // Each call starts another collector, and all of them stop when the ViewModel is cleared;
        // assigning value rather than posting it relies on viewModelScope running on the main
        // dispatcher, and each emission makes mutableState recompute.
        viewModelScope.launch {
            retryEvents.collect {
                retryTrigger.value = Unit
            }
        }
    }

    /**
     * Passes the archive flag to markChannelArchive for the sync id range set in configure. The
     * anonymous SyncAction only supplies applySync, and execute receives the engine's sync,
     * notification, retry and analytics managers.
     */
    fun requestSync(archive: Boolean) {
        val syncEngine = Twist.getEngine(getApplication<Application>())

        object : SyncAction {
            override fun applySync(manager: SyncManager) {
                manager.markChannelArchive(minSyncId, maxSyncId, archive, 1)
            }
        }.execute(
            syncEngine.syncManager,
            syncEngine.notificationManager,
            syncEngine.retryManager,
            syncEngine.analyticsManager
        )
    }

    /**
     * Result of loading the channel: Wait while it is not in the database, Success with the data,
     * or Error carrying an AppError that mutableState turns into an error screen.
     */
    sealed class ChannelState {
        object Wait : ChannelState()

        class Error(
            val error: AppError
        ) : ChannelState() {

            /**
             * Equality depends only on error, matching hashCode.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Error) return false

                if (error != other.error) return false

                return true
            }

            override fun hashCode(): Int {
                return error.hashCode()
            }

            override fun toString(): String {
                return "Error(error=$error)"
            }
        }

        class Success(
            val channel: Channel,
            val oldestLastUpdate: Long?
        ) : ChannelState() {

            /**
             * Two Success values are equal when both channel and oldestLastUpdate match; a null
             * oldestLastUpdate hashes as 0, so Success(c, null) has hash 31 * c.hashCode().
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Success) return false

                if (channel != other.channel) return false
                if (oldestLastUpdate != other.oldestLastUpdate) return false

                return true
            }

            override fun hashCode(): Int {
                var result = channel.hashCode()
                result = 31 * result + (oldestLastUpdate?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Success(channel=$channel, oldestLastUpdate=$oldestLastUpdate)"
            }
        }
    }

    /**
     * Only mode, toolbarTitle and emptyData are required; the rest default to null or false, which
     * is how StateFactory's error states leave out channel data.
     */
    class State(
        val mode: Mode,
        val toolbarTitle: CharSequence,
        val channel: Channel? = null,
        val channelHasUnreads: Boolean = false,
        val showFab: Boolean = false,
        val emptyData: EmptyData,
        val bottomPanelData: BottomPanelData? = null,
        val channelPermissionManager: ChannelPermissionManager? = null,
        val currentUserType: String? = null,
        val items: List<PostsAdapter.AdapterItem>? = null,
        val users: Map<Long, User>? = null,
        val channels: List<Channel>? = null
    ) {
        /**
         * Within this class, StateFactory produces only FORBIDDEN, NOT_FOUND and NETWORK_ERROR.
         */
        enum class Mode {
            REGULAR,
            MUTABLE,
            BANNER,
            BANNER_CREATOR,
            BANNER_ADMIN,
            PREVIEW,
            PREVIEW_MUTABLE,
            ARCHIVED,
            ARCHIVED_MUTABLE,
            FORBIDDEN,
            NOT_FOUND,
            NETWORK_ERROR
        }

        /**
         * Compares all twelve properties; items, users and channels compare by contents under the
         * usual List and Map equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is State) return false

            if (mode != other.mode) return false
            if (toolbarTitle != other.toolbarTitle) return false
            if (channel != other.channel) return false
            if (channelHasUnreads != other.channelHasUnreads) return false
            if (showFab != other.showFab) return false
            if (emptyData != other.emptyData) return false
            if (bottomPanelData != other.bottomPanelData) return false
            if (channelPermissionManager != other.channelPermissionManager) return false
            if (currentUserType != other.currentUserType) return false
            if (items != other.items) return false
            if (users != other.users) return false
            if (channels != other.channels) return false

            return true
        }

        /**
         * Uses a 31-multiplier hash over the same fields that equals compares, so equal states
         * hash alike. Nulls and false add 0, true adds 1, and the Int arithmetic wraps on
         * overflow.
         */
        override fun hashCode(): Int {
            var result = mode.hashCode()
            result = 31 * result + toolbarTitle.hashCode()
            result = 31 * result + (channel?.hashCode() ?: 0)
            result = 31 * result + (if (channelHasUnreads) 1 else 0)
            result = 31 * result + (if (showFab) 1 else 0)
            result = 31 * result + emptyData.hashCode()
            result = 31 * result + (bottomPanelData?.hashCode() ?: 0)
            result = 31 * result + (channelPermissionManager?.hashCode() ?: 0)
            result = 31 * result + (currentUserType?.hashCode() ?: 0)
            result = 31 * result + (items?.hashCode() ?: 0)
            result = 31 * result + (users?.hashCode() ?: 0)
            result = 31 * result + (channels?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "State(mode=$mode, toolbarTitle=$toolbarTitle, channel=$channel, channelHasUnreads=$channelHasUnreads, showFab=$showFab, emptyData=$emptyData, bottomPanelData=$bottomPanelData, channelPermissionManager=$channelPermissionManager, currentUserType=$currentUserType, items=$items, users=$users, channels=$channels)"
        }

        /**
         * Resource ids for the empty-list view; the title defaults to the no-threads string, and
         * every other part is absent unless set.
         */
        class EmptyData(
            @StringRes val titleResId: Int = R.string.empty_text_no_threads,
            @StringRes val bodyResId: Int? = null,
            @StringRes val primaryButtonResId: Int? = null,
            @StringRes val secondaryButtonResId: Int? = null,
            @StringRes val helpResId: Int? = null,
            @DrawableRes val illustrationResId: Int? = null
        ) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is EmptyData) return false

                if (titleResId != other.titleResId) return false
                if (bodyResId != other.bodyResId) return false
                if (primaryButtonResId != other.primaryButtonResId) return false
                if (secondaryButtonResId != other.secondaryButtonResId) return false
                if (helpResId != other.helpResId) return false
                if (illustrationResId != other.illustrationResId) return false

                return true
            }

            /**
             * With every optional id null, the hash is titleResId multiplied by 31 five times,
             * that is titleResId * 28629151, wrapping as an Int.
             */
            override fun hashCode(): Int {
                var result = titleResId
                result = 31 * result + (bodyResId ?: 0)
                result = 31 * result + (primaryButtonResId ?: 0)
                result = 31 * result + (secondaryButtonResId ?: 0)
                result = 31 * result + (helpResId ?: 0)
                result = 31 * result + (illustrationResId ?: 0)
                return result
            }

            override fun toString(): String {
                return "EmptyData(titleResId=$titleResId, bodyResId=$bodyResId, primaryButtonResId=$primaryButtonResId, secondaryButtonResId=$secondaryButtonResId, helpResId=$helpResId, illustrationResId=$illustrationResId)"
            }
        }

        class BottomPanelData(
            val text: CharSequence? = null,
            @StringRes val buttonTextResId: Int? = null
        ) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is BottomPanelData) return false

                if (text != other.text) return false
                if (buttonTextResId != other.buttonTextResId) return false

                return true
            }

            /**
             * A null text contributes 0 before the button id is mixed in.
             */
            override fun hashCode(): Int {
                var result = text?.hashCode() ?: 0
                result = 31 * result + (buttonTextResId ?: 0)
                return result
            }

            override fun toString(): String {
                return "BottomPanelData(text=$text, buttonTextResId=$buttonTextResId)"
            }
        }
    }

    /**
     * Maps an AppError to a full-screen State; the toolbar titles are resolved through context
     * when each state is built, not when it is shown.
     */
    class StateFactory(
        val context: Context,
        val sessionStorage: SessionStorage,
        val currentUserId: Long
    ) {

        /**
         * Reads the same feature flag as the ViewModel field, once, when configure builds the
         * factory.
         */
        val newMobileLayoutEnabled: Boolean = (context.applicationContext as Twist)
            .featureAvailabilityHolder
            .getState(FeatureFlag.NEW_MOBILE_LAYOUT)

        // 109 means the channel is private, 107 and 110 that it doesn't exist; anything else is shown as a load error
        fun createErrorState(error: AppError?): State = when (error?.code) {
            // With the new-layout flag on, the private state uses the message body and the new
            // illustration; with it off, it uses the older body and illustration.
            109 -> State(
                mode = State.Mode.FORBIDDEN,
                toolbarTitle = context.getString(R.string.channel_preview_private_toolbar_title),
                emptyData = State.EmptyData(
                    titleResId = R.string.channel_preview_private_empty_state_title,
                    bodyResId = if (newMobileLayoutEnabled) {
                        R.string.channel_preview_private_empty_state_message
                    } else {
                        R.string.channel_preview_private_empty_state_body
                    },
                    illustrationResId = if (newMobileLayoutEnabled) {
                        R.drawable.img_channel_private
                    } else {
                        R.drawable.img_channel_private_old
                    }
                )
            )

            // NOT_FOUND shares its toolbar title with the fallback branch below. A null error, or
            // any code other than 107, 109 and 110, reaches that fallback and gives NETWORK_ERROR
            // with only a title string.
            107, 110 -> State(
                mode = State.Mode.NOT_FOUND,
                toolbarTitle = context.getString(R.string.channel_not_found_toolbar_title),
                emptyData = State.EmptyData(
                    titleResId = R.string.channel_not_found_empty_state_title,
                    bodyResId = R.string.channel_not_found_empty_state_body
                )
            )

            else -> State(
                mode = State.Mode.NETWORK_ERROR,
                toolbarTitle = context.getString(R.string.channel_not_found_toolbar_title),
                emptyData = State.EmptyData(
                    titleResId = R.string.error_msg_couldnt_load_data
                )
            )
        }
    }
}
