/*
 * Listens for post inserted and post discarded broadcasts. The first post insert for this
 * workspace that arrives while the view model is loading has its channel, post and draft extras
 * read. If the configured channel is absent or differs from the intent's, an
 * OpenPostCreateDataLoader is built on the IO dispatcher and stored in the view model's
 * eventChannel. isLoading is cleared after every collected intent, so later intents are ignored.
 * invoke suspends until the flow completes or its coroutine is cancelled.
 */
package app.viewmodel

import android.content.Intent
import com.zallano.util.getBroadcastFlow as createAppFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostCreateConfigure(
    private val viewModel: OpenPostCreateViewModel,
    private val workspaceId: Long,
    private val channelId: Long?,
    private val postId: Long,
) {

    suspend fun invoke() {

        // Both actions are collected, but only post_inserted is acted on; a discard still clears
        // isLoading.
        viewModel.createAppFlow("post_inserted", "post_discarded")
            .collect { intent ->

                // Only the first event after configuring is handled
                if (viewModel.isLoading && intent.action == "post_inserted") {

                    // A missing or -1 id throws here, and the exception leaves collect and ends
                    // invoke.
                    val intentWorkspaceId = intent.intentLong("extras.workspace_id")
                    if (workspaceId == intentWorkspaceId) {

                        // Both ids are required even when the channel turns out to match.
                        val intentChannelId = intent.intentLong("extras.channel_id")
                        val intentPostId = intent.intentLong("extras.post_id")
                        val extras = intent.extras
                        // Bundle.getBoolean returns false for an absent key, so a missing draft
                        // flag reads as not a draft.
                        val draftValue: Boolean? = extras?.getBoolean("extras.draft")
                        if (extras == null) {
                            throw IllegalArgumentException(
                                intent.withAction("bundle is null for extras.draft")
                            )
                        }
                        if (draftValue == null) {
                            throw IllegalArgumentException(
                                intent.withAction("argument for extras.draft is null")
                            )
                        }
                        val isDraft: Boolean = draftValue

                        // Example: configured channel 5 and intent channel 5 leave eventChannel
                        // unchanged; configured null or 7 builds the loader.
                        if (channelId == null || channelId != intentChannelId) {

                            viewModel.eventChannel.value =
                                withContext(Dispatchers.IO) {
                                    // The draft flag is passed as
                                    // ignoreSelectedChannelInArguments, together with both the
                                    // configured ids and the intent's ids.
                                    OpenPostCreateDataLoader(
                                        viewModel = viewModel,
                                        intentChannelId = intentChannelId,
                                        ignoreSelectedChannelInArguments = isDraft,
                                        argumentPostId = postId,
                                        argumentWorkspaceId = workspaceId,
                                        intentPostId = intentPostId
                                    )
                                }
                        }
                    }
                }
                // Runs for every intent, including discards and other workspaces, so only the
                // first intent after loading starts is ever examined.
                viewModel.isLoading = false
            }
    }

    /**
     * Same checks as ChannelIntentFilter's helper, written as an extension on a non-null Intent.
     */
    private fun Intent.intentLong(key: String): Long {
        val b = extras
        val value: Long? = b?.getLong(key, -1L)
        if (b == null) {
            throw IllegalArgumentException(withAction("bundle is null for $key"))
        }
        if (value == null) {
            throw IllegalArgumentException(withAction("argument for $key is null"))
        }
        // -1 is the default used above, so it marks an absent key.
        if (value == -1L) {
            throw IllegalArgumentException(
                withAction("argument for key $key") + " - is invalid (-1)"
            )
        }

        return value
    }

    private fun Intent.withAction(line: String): String {
        val action = action
        return when {
            action != null -> "$action - $line"
            else -> line
        }
    }

}
