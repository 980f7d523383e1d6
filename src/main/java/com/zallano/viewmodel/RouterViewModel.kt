/*
 * Turns a deep-link URI or a parsed Address into a navigation Mode, which it publishes through
 * LiveData along with a loading flag. processUri and processAddress both run createMode in
 * viewModelScope. createMode checks the ids, picks a target, and when a post is involved calls
 * loadPost and loadChannel. Those two suspend on local broadcasts until the sync engine answers
 * for the requested id. A "connection_updated" receiver replays the pending address or URI
 * whenever the signed-in state differs from the one recorded at the last run.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.DbMapper
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event
import app.model.Address
import com.zallano.model.AppError
import com.zallano.model.Channel
import com.zallano.model.InternalAppError
import com.zallano.model.NetworkNotFoundAppError
import com.zallano.model.Post
import com.zallano.ui.activities.HomeActivity
import com.zallano.ui.activities.PostDetailActivity
import com.zallano.ui.activities.TeamActivity
import com.zallano.ui.activities.UserDetailActivity
import app.ui.common.NavigationTarget
import com.zallano.ui.util.RouterIntents
import com.zallano.util.ArgumentUtils
import com.zallano.util.DrawableUtils
import com.zallano.util.parseAddress
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class RouterViewModel(application: Application) : AndroidViewModel(application) {
    val context: Context = application
    /**
     * The engine and the current user id are read once at construction, so every Mode built here
     * carries the same currentUserId for the whole life of this ViewModel.
     */
    private val engine = (application.applicationContext as Twist).engine
    private val db = Twist.db()
    private val currentUserId = (application.applicationContext as Twist).currentUserIdProvider.currentUserId()
    private val connectionReceiver = Receiver()

    /**
     * The connection receiver reads these to replay routing; if both are set, pendingAddress wins
     * over pendingUri.
     */
    var pendingUri: Uri? = null
    var pendingAddress: Address? = null
    /**
     * Holds the signed-in value seen by the last processAddress or processUri run. It starts as
     * null, so the first "connection_updated" broadcast always differs from it and triggers a
     * replay.
     */
    var signedInState: Boolean? = null

    /**
     * Set only after createMode returns, on the main thread, since viewModelScope launches on the
     * main dispatcher.
     */
    private val mutableMode = MutableLiveData<Mode>()
    val mode: LiveData<Mode> = mutableMode

    /**
     * Set to true only when loadPost or loadChannel has to wait for the network. It is reset to
     * false after every processAddress or processUri run, including runs that never set it.
     */
    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    init {
        LocalBroadcastManager
            .getInstance(application)
            .registerReceiver(connectionReceiver, IntentFilter("connection_updated"))
    }

    /**
     * Undoes the registration in init, so the receiver does not outlive the ViewModel.
     */
    override fun onCleared() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(connectionReceiver)
    }

    /**
     * Example: a route was computed while signed out (signedInState = false), and the engine now
     * reports true. The pending target is processed again, which also stores true. A later
     * broadcast with no change does nothing.
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val signedIn = engine.isSignedIn()

            if (signedIn != signedInState) {
                // processAddress returns a non-null Job, so the elvis branch runs only when
                // pendingAddress is null. processUri(null) is still called in that case and ends
                // in Mode.Open.Home.
                pendingAddress?.let(::processAddress) ?: processUri(pendingUri)
            }
        }
    }

    /**
     * A sealed result type: Unknown, an Open mode to navigate to, or an Error mode to render in
     * place.
     */
    sealed class Mode {
        object Unknown : Mode()

        /**
         * Every subclass fills exactly one of the two fields. Direct targets set intent, and the
         * WithBackStack variants set taskStackBuilder, so consumers must check both.
         */
        sealed class Open(
            val intent: Intent? = null,
            val taskStackBuilder: TaskStackBuilder? = null
        ) : Mode() {
            /**
             * As an object, its intent is built once, on first access, and the same instance is
             * shared afterwards.
             */
            object Home : Open(intent = HomeActivity.createIntent(Twist.appContext(), null))
            class People(currentUserId: Long, workspaceId: Long) : Open(
                intent = TeamActivity.createIntent(Twist.appContext(), currentUserId, workspaceId))
            class User(currentUserId: Long, workspaceId: Long, userId: Long) : Open(
                intent = UserDetailActivity.createIntent(Twist.appContext(), currentUserId, workspaceId, userId))
            /**
             * CLEAR_TOP lets an existing HomeActivity in the task be reused for the target instead
             * of stacking another copy.
             */
            object Inbox : Open(intent = HomeActivity.createIntent(Twist.appContext(), NavigationTarget.NoChannelTarget.INSTANCE)
                .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) })
            object Saved : Open(intent = HomeActivity.createIntent(Twist.appContext(), NavigationTarget.AllChannelsTarget.INSTANCE)
                .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) })
            class Channel(channelId: Long) : Open(intent = HomeActivity.createIntent(Twist.appContext(), NavigationTarget.ChannelTarget(channelId))
                .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) })
            class Post(
                currentUserId: Long,
                workspaceId: Long,
                channelId: Long,
                postId: Long,
                messageId: Long,
                channel: app.model.Channel? = null
            ) : Open(
                intent = PostDetailActivity.createIntent(
                    Twist.appContext(),
                    currentUserId,
                    workspaceId,
                    channelId,
                    postId,
                    messageId,
                    false,
                    channel
                )
            )
            class PostWithBackStack(
                currentUserId: Long,
                workspaceId: Long,
                channelId: Long,
                postId: Long,
                messageId: Long,
                channel: app.model.Channel? = null
            ) : Open(
                taskStackBuilder = PostDetailActivity.createTaskStackBuilder(
                    Twist.appContext(),
                    currentUserId,
                    workspaceId,
                    channelId,
                    postId,
                    messageId,
                    false,
                    channel
                )
            )
            // -11 is the channel id used for posts opened from the inbox
            class PostInInbox(currentUserId: Long, workspaceId: Long, postId: Long) : Open(
                intent = PostDetailActivity.createIntent(Twist.appContext(), currentUserId, workspaceId, -11L, postId))
            class PostInInboxWithBackStack(currentUserId: Long, workspaceId: Long, postId: Long) : Open(
                taskStackBuilder = PostDetailActivity.createTaskStackBuilder(Twist.appContext(), currentUserId, workspaceId, -11L, postId))
            // -10 is the channel id used for posts opened from the saved list
            class PostInSaved(currentUserId: Long, workspaceId: Long, postId: Long) : Open(
                intent = PostDetailActivity.createIntent(Twist.appContext(), currentUserId, workspaceId, -10L, postId))
            class PostInSavedWithBackStack(currentUserId: Long, workspaceId: Long, postId: Long) : Open(
                taskStackBuilder = PostDetailActivity.createTaskStackBuilder(Twist.appContext(), currentUserId, workspaceId, -10L, postId))
            class Conversation(
                currentUserId: Long,
                workspaceId: Long,
                conversationId: Long,
                messageId: Long
            ) : Open(
                intent = RouterIntents.createConversationIntent(currentUserId, workspaceId, conversationId, messageId)
            )
        }

        /**
         * Each subclass resolves its strings, and for the forbidden case a tinted illustration,
         * from the Context passed when the Mode is created.
         */
        sealed class Error(
            val toolbarTitle: CharSequence,
            val title: CharSequence,
            val body: CharSequence? = null,
            val illustration: Drawable? = null
        ) : Mode() {
            class Post(context: Context) : Error(
                toolbarTitle = context.getString(R.string.app_name),
                title = context.getString(R.string.error_msg_couldnt_load_data))

            class ChannelForPostNetwork(context: Context) : Error(
                toolbarTitle = context.getString(R.string.channel_not_found_toolbar_title),
                title = context.getString(R.string.error_msg_couldnt_load_data))

            class ChannelForPostForbidden(context: Context) : Error(
                toolbarTitle = context.getString(R.string.channel_preview_private_toolbar_title),
                title = context.getString(R.string.channel_preview_private_empty_state_title),
                body = context.getString(R.string.channel_preview_private_empty_state_message),
                illustration = DrawableUtils.getTintedDrawableOrNull(context, R.drawable.img_channel_private))

            class ChannelForPostNotFound(context: Context) : Error(
                toolbarTitle = context.getString(R.string.channel_not_found_toolbar_title),
                title = context.getString(R.string.channel_not_found_empty_state_title),
                body = context.getString(R.string.channel_not_found_empty_state_body))
        }
    }

    /**
     * The branches are tried in order, and the first match wins. Invalid ids come first, then
     * people, conversation, inbox or saved lists, a plain channel, and finally posts, which need
     * loading. Example: workspaceId 5, people true, userId 7 gives User even if a postId is also
     * present.
     */
    private suspend fun createMode(
        workspaceId: Long?,
        channelId: Long?,
        postId: Long?,
        commentId: Long?,
        conversationId: Long?,
        messageId: Long?,
        userId: Long?,
        inbox: Boolean,
        saved: Boolean,
        people: Boolean,
        signedIn: Boolean,
        withBackStack: Boolean
    ): Mode {
        // Null ids pass this check, and any present id of zero or below sends the user home.
        // Example: channelId 0 gives Home even when postId is valid. A null workspaceId also gives
        // Home.
        return if (workspaceId == null || workspaceId <= 0 || channelId.isInvalidId() || postId.isInvalidId() || commentId.isInvalidId() || conversationId.isInvalidId() || messageId.isInvalidId() || userId.isInvalidId()) {
            Mode.Open.Home
        } else if (people && userId != null) {
            Mode.Open.User(currentUserId, workspaceId, userId)
        } else if (people) {
            Mode.Open.People(currentUserId, workspaceId)
        } else if (conversationId != null) {
            runAnalyticsAction { it.track(Event.Type.ConversationOpen(workspaceId, conversationId), true) }
            // A missing messageId becomes -1.
            Mode.Open.Conversation(currentUserId, workspaceId, conversationId, messageId ?: -1L)
        } else if (inbox && postId == null) {
            Mode.Open.Inbox
        } else if (saved && postId == null) {
            Mode.Open.Saved
        } else if (channelId != null && postId == null) {
            runAnalyticsAction { it.track(Event.Type.ChannelOpen(workspaceId, channelId), true) }

            Mode.Open.Channel(channelId)
        } else if ((inbox || channelId != null) && postId != null) {
            // Without a channelId (the inbox case), the inbox channel id is passed to the sync
            // request.
            val (post, error) = loadPost(workspaceId, channelId ?: -11L, postId)

            when {
                // An error from the sync reply takes precedence over any post read from the
                // database.
                error != null -> {
                    runAnalyticsAction { trackPostOpen(it, error, workspaceId, postId) }

                    Mode.Error.Post(context)
                }

                // The post is still missing after a reply with no error. Signed-out users get the
                // network-not-found outcome, which trackPostOpen turns into a cancel rather than
                // an error.
                post == null && !signedIn -> {
                    runAnalyticsAction { trackPostOpen(it, NetworkNotFoundAppError.instance, workspaceId, postId) }

                    Mode.Error.Post(context)
                }

                post == null -> {
                    runAnalyticsAction { trackPostOpen(it, InternalAppError.instance, workspaceId, postId) }

                    Mode.Error.Post(context)
                }

                else -> {
                    // The inbox and saved branches open the post without checking channel
                    // membership.
                    if (inbox) {
                        runAnalyticsAction { it.track(Event.Type.PostOpen(workspaceId, postId)) }

                        if (withBackStack) {
                            Mode.Open.PostInInboxWithBackStack(currentUserId, workspaceId, postId)
                        } else {
                            Mode.Open.PostInInbox(currentUserId, workspaceId, postId)
                        }
                    } else if (saved) {
                        runAnalyticsAction { it.track(Event.Type.PostOpen(workspaceId, postId)) }

                        if (withBackStack) {
                            Mode.Open.PostInSavedWithBackStack(currentUserId, workspaceId, postId)
                        } else {
                            Mode.Open.PostInSaved(currentUserId, workspaceId, postId)
                        }
                    } else if (withContext(Dispatchers.IO) { DbMapper.hasRows(db.queryChannelIfJoined(post.channelId)) }) {
                        runAnalyticsAction { it.track(Event.Type.PostOpen(workspaceId, postId)) }

                        if (withBackStack) {
                            // A missing commentId is passed as -1 for the message id.
                            Mode.Open.PostWithBackStack(currentUserId, workspaceId, post.channelId, postId, commentId
                                ?: -1L)
                        } else {
                            Mode.Open.Post(currentUserId, workspaceId, post.channelId, postId, commentId
                                ?: -1L)
                        }
                    } else {
                        val (channel, channelError) = loadChannel(workspaceId, post.channelId, post.modelId)

                        when {
                            // The error code picks the screen: 109 shows the private-channel empty
                            // state, 110 shows channel-not-found, and any other error falls to the
                            // network variant below.
                            channelError != null && channelError.code == 109 -> {
                                runAnalyticsAction { trackPostOpen(it, channelError, workspaceId, postId) }
                                Mode.Error.ChannelForPostForbidden(context)
                            }

                            channelError != null && channelError.code == 110 -> {
                                runAnalyticsAction { trackPostOpen(it, channelError, workspaceId, postId) }
                                Mode.Error.ChannelForPostNotFound(context)
                            }

                            else -> {
                                if (channelError != null) {
                                    runAnalyticsAction { trackPostOpen(it, channelError, workspaceId, postId) }
                                    Mode.Error.ChannelForPostNetwork(context)
                                } else when {
                                    // A reply with no error and no channel is handled like the
                                    // post case. Only the analytics outcome depends on signedIn,
                                    // and the screen is the network error either way.
                                    channel == null && !signedIn -> {
                                        runAnalyticsAction { trackPostOpen(it, NetworkNotFoundAppError.instance, workspaceId, postId) }
                                        Mode.Error.ChannelForPostNetwork(context)
                                    }

                                    channel == null -> {
                                        runAnalyticsAction { trackPostOpen(it, InternalAppError.instance, workspaceId, postId) }
                                        Mode.Error.ChannelForPostNetwork(context)
                                    }

                                    else -> {
                                        runAnalyticsAction { it.track(Event.Type.PostOpen(workspaceId, postId)) }

                                        if (withBackStack) {
                                            Mode.Open.PostWithBackStack(currentUserId, workspaceId, post.channelId, postId, commentId
                                                ?: -1L)
                                        } else {
                                            Mode.Open.Post(currentUserId, workspaceId, post.channelId, postId, commentId
                                                ?: -1L)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            Mode.Open.Home
        }
    }

    /**
     * Null counts as valid here, so only a present value of zero or less is rejected.
     */
    private fun Long?.isInvalidId() = this?.let { it <= 0 } == true

    /**
     * Being inline, the lambda runs in the caller's frame. The analytics manager is looked up
     * through the application on every call.
     */
    private inline fun runAnalyticsAction(action: (AnalyticsManager) -> Unit) {
        action(Twist.engineFor(getApplication()).analyticsManager)
    }

    // Reads a required long extra; a missing bundle or a -1 value is rejected.
    private fun Intent.requireLongExtra(key: String): Long {
        val bundle = extras
        val value = bundle?.getLong(key, -1L)
        // Prefixes messages with the intent action when there is one, so failures name the
        // broadcast that carried the bad extras.
        fun withAction(message: String) = action?.let { "$it - $message" } ?: message

        requireNotNull(bundle) { withAction("bundle is null for $key") }
        requireNotNull(value) { withAction("argument for $key is null") }
        require(value != -1L) { "${withAction("argument for key $key")} - is invalid (-1)" }
        return value
    }

    /**
     * Registers a one-shot receiver, asks the sync manager for a channel preview, and suspends
     * until the matching reply arrives. It returns the channel or the error, never both.
     */
    private suspend fun loadChannel(workspaceId: Long, channelId: Long, postId: Long): Pair<Channel?, AppError?> {
        // PostOpen is tracked here with finish = false before the wait. createMode later records
        // the outcome for the same event type through track, cancel or error.
        runAnalyticsAction { it.track(Event.Type.PostOpen(workspaceId, postId), finish = false) }

        // Goes true before the suspension, so observers can show progress while the request is in
        // flight.
        mutableLoading.value = true

        val data = suspendCancellableCoroutine<Intent> { continuation ->
            val localBroadcastManager = LocalBroadcastManager.getInstance(getApplication())
            val action = "/v3.9/channels/getone"
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // A reply without the channel id extra, or with -1, makes requireLongExtra
                    // throw inside onReceive.
                    val channelIdFromIntent = intent.requireLongExtra("extras.channel_id")

                    // Replies for other channels, and replies for this channel without the preview
                    // flag, are ignored, and the coroutine keeps waiting.
                    if (channelIdFromIntent == channelId) {
                        if (ArgumentUtils.getBoolean(intent, "extras.preview")) {
                            // Unregistering before resuming means a repeat broadcast cannot resume
                            // the continuation a second time.
                            localBroadcastManager.unregisterReceiver(this)
                            continuation.resume(intent)
                        }
                    }
                }
            }

            // If the coroutine is cancelled, for example when viewModelScope is cleared, the
            // receiver is removed so it does not leak.
            continuation.invokeOnCancellation { localBroadcastManager.unregisterReceiver(receiver) }
            // The receiver is registered before the request goes out, so a reply sent straight
            // away is not missed.
            localBroadcastManager.registerReceiver(receiver, IntentFilter(action))
            Twist.engineFor(getApplication()).syncManager.loadChannelForPreview(workspaceId, channelId, 2)
        }

        val error = ArgumentUtils.getError(data)

        return if (error != null) {
            Pair(null, error)
        } else {
            // The channel comes from the reply's parcelable extra, not from the database.
            Pair(data.getParcelableExtra<Channel>("extras.channel"), null)
        }
    }

    /**
     * Reads the post from the local database first and returns it without any network work when it
     * exists. Otherwise it waits for the sync broadcast and then reads the database again.
     */
    private suspend fun loadPost(workspaceId: Long, channelId: Long, postId: Long): Pair<Post?, AppError?> {
        val post = withContext(Dispatchers.IO) {
            DbMapper.readPost(db.queryPostsByIds(postId))
        }

        if (post != null) {
            return Pair(post, null)
        }

        // This runs only on a database miss, so local hits record no started event here.
        runAnalyticsAction { it.track(Event.Type.PostOpen(workspaceId, postId), finish = false) }

        mutableLoading.value = true

        val data = suspendCancellableCoroutine<Intent> { continuation ->
            val localBroadcastManager = LocalBroadcastManager.getInstance(getApplication())
            val action = "/v3.9/threads/getone"
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val postIdFromIntent = intent.requireLongExtra("extras.post_id")

                    // Any reply carrying this post id ends the wait, with no further flag check,
                    // unlike loadChannel.
                    if (postIdFromIntent == postId) {
                        localBroadcastManager.unregisterReceiver(this)
                        continuation.resume(intent)
                    }
                }
            }

            continuation.invokeOnCancellation { localBroadcastManager.unregisterReceiver(receiver) }
            localBroadcastManager.registerReceiver(receiver, IntentFilter(action))
            Twist.engineFor(getApplication()).syncManager.loadPostCheckBreakingSequence(workspaceId, channelId, postId, 2)
        }

        val error = ArgumentUtils.getError(data)

        return if (error != null) {
            Pair(null, error)
        } else {
            // The post is read again after the sync. It can still be null, which sends createMode
            // to its post == null branches.
            Pair(withContext(Dispatchers.IO) { DbMapper.readPost(db.queryPostsByIds(postId)) }, null)
        }
    }

    /**
     * Addresses are routed without a back stack, while URIs are routed with one. The signed-in
     * value is stored first so the connection receiver can detect a change later.
     */
    fun processAddress(address: Address) = viewModelScope.launch {
        val signedIn = engine.isSignedIn()
        signedInState = signedIn

        mutableMode.value = createMode(address.workspaceId,
            address.channelId,
            address.postId,
            address.commentId,
            address.conversationId,
            address.messageId,
            address.userId,
            address.inbox,
            address.saved,
            address.people,
            signedIn,
            false)
        mutableLoading.value = false
    }

    /**
     * Any exception from parseAddress becomes a null address. Every field is then null or false,
     * and createMode returns Home.
     */
    fun processUri(uri: Uri?) = viewModelScope.launch {
        val signedIn = engine.isSignedIn()
        signedInState = signedIn
        val address = try {
            parseAddress(uri)
        } catch (e: Throwable) {
            null
        }

        // withBackStack is true here, so a post link opens with a synthesized parent stack through
        // a TaskStackBuilder.
        mutableMode.value = createMode(address?.workspaceId,
            address?.channelId,
            address?.postId,
            address?.commentId,
            address?.conversationId,
            address?.messageId,
            address?.userId,
            address?.inbox ?: false,
            address?.saved ?: false,
            address?.people ?: false,
            signedIn,
            true)

        mutableLoading.value = false
    }

    companion object {
        /**
         * The network-not-found singleton is matched by identity and cancels the PostOpen event.
         * Every other error, including the internal singleton, is reported as an error on that
         * event.
         */
        private fun trackPostOpen(analyticsManager: AnalyticsManager, error: AppError, workspaceId: Long, postId: Long) {
            if (error === NetworkNotFoundAppError.instance) {
                analyticsManager.cancel(Event.Type.PostOpen(workspaceId, postId))
            } else {
                analyticsManager.error(error, Event.Type.PostOpen(workspaceId, postId))
            }
        }
    }
}
