/*
 * Launches the post-creation screen and turns the broadcast that follows it into a one-shot
 * snackbar event. createIntent arms a flag, and observePostInserted reacts only while that flag is
 * set. It loads the channel name off the main thread and publishes a snackbar whose action opens
 * either the draft editor or the post detail. observeChannelAdded runs alongside it and swaps a
 * temporary channel id for the one carried in a channel-add broadcast, so later intents use the
 * new id.
 */
package com.zallano.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.melnolor.androist.viewmodel.MutableLiveEvent
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.DbAdapter
import com.zallano.db.DbMapper
import com.zallano.model.SnackbarData
import com.zallano.ui.activities.PostCreateActivity
import com.zallano.ui.activities.PostDetailActivity
import com.zallano.util.getBroadcastFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter

class OpenPostCreateViewModel(application: Application) : AndroidViewModel(application) {

    private val dbAdapter: DbAdapter = Twist.getDbAdapter()
    /**
     * Set by createIntent and cleared after the next matching broadcast, so only the first
     * broadcast after a launch can produce a snackbar.
     */
    private var createLaunched = false

    /**
     * These three ids stay -1 until a caller assigns them, and createIntent passes them on
     * unchanged.
     */
    var currentUserId: Long = -1
    var workspaceId: Long = -1
    var channelId: Long = -1

    /**
     * Written only by observePostInserted and exposed read-only through snackbar and events.
     */
    private val snackbarEvent = MutableLiveEvent<SnackbarData>()
    val snackbar: LiveData<SnackbarData> = snackbarEvent

    /** The snackbar under ChannelDetailFragment's name for it. */
    val events: LiveData<SnackbarData> get() = snackbar

    // ChannelDetailFragment's names for the two collectors it launches in viewModelScope.
    suspend fun loadWorkspace(workspaceId: Long, channelId: Long?, currentUserId: Long) =
        observePostInserted(workspaceId, channelId, currentUserId)

    suspend fun loadChannel(workspaceId: Long, channelId: Long?) = observeChannelAdded(workspaceId, channelId)

    /**
     * Must be called before the post-creation broadcast arrives, or observePostInserted ignores
     * that broadcast.
     */
    fun createIntent(): Intent {
        val intent = PostCreateActivity.createIntent(getApplication(), currentUserId, workspaceId, channelId)

        createLaunched = true

        return intent
    }

    /**
     * Collects both actions for as long as the broadcast flow emits, so the caller's coroutine
     * stays suspended here.
     */
    private suspend fun observePostInserted(workspaceId: Long, channelId: Long?, postId: Long) {
        getBroadcastFlow(
            "post_inserted",
            "post_discarded"
        ).collect { intent ->
            if (createLaunched && intent.action == "post_inserted") {
                val newWorkspaceId = intent.requireLongExtra("extras.workspace_id")

                if (workspaceId == newWorkspaceId) {
                    val newChannelId = intent.requireLongExtra("extras.channel_id")
                    val newPostId = intent.requireLongExtra("extras.post_id")
                    val isDraft = intent.requireBooleanExtra("extras.draft")

                    // Example: with channelId 5 and a post saved in channel 7 a snackbar is shown,
                    // but a post saved in channel 5 produces none.
                    if (channelId == null || channelId != newChannelId) {
                        // The database read runs on the IO dispatcher, and the result is assigned
                        // back on the collector's context.
                        val snackbarData = withContext(Dispatchers.IO) {
                            loadData(newChannelId, isDraft, postId, workspaceId, newPostId)
                        }

                        snackbarEvent.value = snackbarData
                    }
                }
            }

            // Cleared after every broadcast, including discards and inserts for another workspace.
            createLaunched = false
        }
    }

    /**
     * Replaces this.channelId rather than the parameter, so the filter keeps comparing against the
     * id passed in. Example: with channelId 12, a broadcast with temp_id 12 and channel_id 905
     * sets this.channelId to 905.
     */
    private suspend fun observeChannelAdded(workspaceId: Long, channelId: Long?) {
        getBroadcastFlow("/v3.9/channels/add")
            .filter { intent ->
                val broadcastWorkspaceId = intent.requireLongExtra("extras.workspace_id")

                broadcastWorkspaceId == workspaceId &&
                    intent.requireLongExtra("extras.temp_id").let { broadcastChannelId ->
                        channelId != null && broadcastChannelId == channelId
                    }
            }
            .collect { intent ->
                this.channelId = intent.requireLongExtra("extras.channel_id")
            }
    }

    /**
     * Both branches use the same action label and 0 as the second value. They differ only in
     * message text and target screen.
     */
    private fun loadData(
        channelId: Long,
        isDraft: Boolean,
        workspaceId: Long,
        threadId: Long,
        postId: Long
    ): SnackbarData {
        val app = getApplication<Application>()
        // Throws IllegalArgumentException when no channel row is found or its name is null.
        val channelName = requireNotNull(DbMapper.readChannel(dbAdapter.queryChannelsByIds(channelId))?.name)

        return if (isDraft) {
            val text = Phrase
                .from(app, R.string.upsert_post_draft_saved)
                .put("channel_name", channelName)
                .format()

            val intent = PostCreateActivity.createIntent(app, workspaceId, threadId, channelId, postId)

            SnackbarData(text, 0, R.string.upsert_post_snackbar_show, intent)
        } else {
            val text = Phrase
                .from(app, R.string.upsert_post_posted_in)
                .put("channel_name", channelName)
                .format()

            val intent = PostDetailActivity.createIntent(app, workspaceId, threadId, channelId, postId)

            SnackbarData(text, 0, R.string.upsert_post_snackbar_show, intent)
        }
    }
}

// Prefixes the message with the intent's action, when there is one.
private fun Intent?.prefixWithAction(message: String): String {
    val action = this?.action ?: return message
    return "$action - $message"
}

private fun Intent?.requireExtras(key: String): Bundle =
    this?.extras ?: throw IllegalArgumentException(prefixWithAction("bundle is null for $key"))

// Reads a long extra, failing when the bundle is missing or the value is unset (-1).
private fun Intent?.requireLongExtra(key: String): Long {
    // With -1 used as the sentinel, a stored -1 cannot be told apart from a missing key.
    val value = requireExtras(key).getLong(key, -1L)
    if (value == -1L) {
        throw IllegalArgumentException("${prefixWithAction("argument for key $key")} - is invalid (-1)")
    }
    return value
}

/**
 * Returns false when the key is absent, because Bundle.getBoolean defaults to false.
 */
private fun Intent?.requireBooleanExtra(key: String): Boolean = requireExtras(key).getBoolean(key)
