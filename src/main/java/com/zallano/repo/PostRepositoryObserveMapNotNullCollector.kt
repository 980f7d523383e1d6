/*
 * Turns each broadcast message from the given workspace into at most one RepositoryEvent and emits
 * it downstream; messages from other workspaces are dropped. Dispatch is on the message action.
 * Unread-related actions yield UnreadUpdated, post actions yield Updated for watched posts, thread
 * add yields IdChanged, and thread get on the watched channel yields Reload. Any action not listed
 * throws IllegalArgumentException out of emit to the collecting flow.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.repo.core.RepositoryEvent
import com.zallano.util.getChannelId
import com.zallano.util.getPostId
import com.zallano.util.getTempId
import com.zallano.util.getWorkspaceId
import kotlinx.coroutines.flow.FlowCollector

class PostRepositoryObserveMapNotNullCollector(
    private val collector: FlowCollector<RepositoryEvent>,
    private val workspaceId: Long,
    private val postIds: Set<Long>,
    private val channelId: Long
) : FlowCollector<BroadcastMessage> {

    /**
     * The unread_updated and breaking_sequence extras are read with as Boolean, so a matching
     * message that lacks either or holds another type throws rather than being skipped. For the
     * model_state_changed, draft_updated and thread update-style actions, and for remove, both the
     * channel must match and the post id must be in postIds.
     */
    override suspend fun emit(message: BroadcastMessage) {
        message
            .takeIf { it.getWorkspaceId() == workspaceId }
            ?.let { it ->
                when (it.action) {
                    "channel_updated" ->
                        if (it.extras["extras.unread_updated"] as Boolean) {
                            // An unread change counts when the extra channel id is a Long equal to
                            // channelId, or whenever channelId is -11 or -10, whatever the extra
                            // holds.
                            val extraChannelId = it.extras["extras.channel_id"]
                            when {
                                extraChannelId is Long && extraChannelId == channelId -> RepositoryEvent.UnreadUpdated
                                channelId == -11L -> RepositoryEvent.UnreadUpdated
                                channelId == -10L -> RepositoryEvent.UnreadUpdated
                                else -> null
                            }
                        } else {
                            // Without an unread change, the channel is not checked: with postIds
                            // {5, 7}, a message for post 7 gives Updated(7), and one for post 9
                            // gives nothing.
                            it.takeIf { message ->
                                message.getPostId() in postIds
                            }
                                ?.run { RepositoryEvent.Updated(getPostId()) }
                        }

                    "/v3.9/threads/clear_unread",
                    "/v3.9/threads/mark_read",
                    "/v3.9/threads/mark_all_read",
                    "/v3.9/threads/mark_unread",
                    "/v3.9/threads/get_unread" -> RepositoryEvent.UnreadUpdated

                    "workspace_updated" -> {
                        // Same channel rule as the unread branch of channel_updated, but applied
                        // without checking an unread flag.
                        val extraChannelId = it.extras["extras.channel_id"]
                        when {
                            extraChannelId is Long && extraChannelId == channelId -> RepositoryEvent.UnreadUpdated
                            channelId == -11L -> RepositoryEvent.UnreadUpdated
                            channelId == -10L -> RepositoryEvent.UnreadUpdated
                            else -> null
                        }
                    }

                    "/v3.9/threads/add" -> {
                        // Reports the temp id the caller watches paired with the post id the
                        // message carries, and only when that temp id is in postIds.
                        it.takeIf { message ->
                            message.getTempId() in postIds
                        }
                            ?.run { RepositoryEvent.IdChanged(getTempId(), getPostId()) }
                    }

                    "/v3.9/threads/get" -> {
                        // Matches on channel alone, so any thread fetch for the watched channel
                        // asks for a full reload regardless of postIds.
                        it.takeIf { message ->
                            message.getChannelId() == channelId
                        }
                            ?.run { RepositoryEvent.Reload }
                    }

                    "/v3.9/threads/getone" -> it.takeIf { message ->
                        message.getPostId() in postIds
                    }
                        ?.run { RepositoryEvent.Updated(getPostId()) }
                        ?: run {
                            // Fallback for a post not in postIds: it still yields Updated when the
                            // channel matches and breaking_sequence is false. With channelId 3 and
                            // postIds {5}, a message for post 8 on channel 3 gives Updated(8).
                            it.takeIf { message ->
                                message.getChannelId() == channelId
                            }
                                ?.takeIf { message ->
                                    !(message.extras["extras.breaking_sequence"] as Boolean)
                                }
                                ?.run { RepositoryEvent.Updated(getPostId()) }
                        }

                    "model_state_changed",
                    "draft_updated",
                    "/v3.9/threads/unfollow",
                    "/v3.9/threads/follow",
                    "/v3.9/threads/unpin",
                    "/v3.9/threads/pin",
                    "/v3.9/threads/unmute",
                    "/v3.9/threads/mute",
                    "/v3.9/threads/move_to_channel",
                    "/v3.9/threads/unsave",
                    "/v3.9/threads/save",
                    "/v3.9/threads/update" -> it.takeIf { message ->
                        message.getChannelId() == channelId
                    }?.takeIf { message ->
                        message.getPostId() in postIds
                    }?.run { RepositoryEvent.Updated(getPostId()) }

                    "/v3.9/threads/remove" -> it.takeIf { message ->
                        message.getChannelId() == channelId
                    }?.takeIf { message ->
                        message.getPostId() in postIds
                    }?.run { RepositoryEvent.Updated(getPostId()) }

                    else -> throw IllegalArgumentException("Unexpected message: $message.")
                }
            }
            ?.run {
                // Only non-null events reach downstream; a null from any branch skips emit
                // entirely.
                collector.emit(this)
            }
    }
}
