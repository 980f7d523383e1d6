/*
 * Describes one measured analytics event as an immutable data class: the kind of load it tracks,
 * its lifecycle state, and its start and end timestamps and queue sizes, where only the end values
 * are nullable. State and Type are sealed hierarchies whose string keys name each case, and
 * several Type cases also carry workspace and target ids.
 */
package com.zallano.engine.analytics

import com.zallano.model.AppError

data class Event(
    val id: String,
    val type: Type,
    val state: State,
    val local: Boolean,
    val timeStart: Long,
    val timeEnd: Long?,
    val queueSizeStart: Int,
    val queueSizeEnd: Int?
) {

    sealed class State(
        val key: String
    ) : Printable() {

        object Draft : State("draft")
        /**
         * The key for Running is "collecting", so stored or printed keys differ from the case
         * names.
         */
        object Running : State("collecting")
        object Canceled : State("canceled")
        data class Error(val error: AppError) : State("error")
        object Collected : State("collected")

        /**
         * Printing an Error state yields just "error"; the wrapped AppError is not part of the
         * text.
         */
        override fun toString() = key
    }

    sealed class Type(
        val key: String
    ) : Printable() {
        object InitialLoading : Type("initial_loading")
        object Resync : Type("resync")

        data class WorkspaceSwitch(val workspaceId: Long) : Type("workspace_switch")
        data class ChannelOpen(val workspaceId: Long, val channelId: Long) : Type("open_channel")
        data class ChannelPagination(val workspaceId: Long, val channelId: Long) :
            Type("pagination_channel")

        data class PostOpen(val workspaceId: Long, val postId: Long) : Type("open_thread")
        data class PostPagination(val workspaceId: Long, val postId: Long) : Type("pagination_thread")
        data class ConversationOpen(val workspaceId: Long, val conversationId: Long) :
            Type("open_conversation")
        data class ConversationPagination(val workspaceId: Long, val conversationId: Long) :
            Type("pagination_conversation")
    }
}
