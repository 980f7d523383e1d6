package app.viewmodel.common

import app.model.ApiError

/**
 * The paging state of a list screen: the inbox and channel footers (PostItemBuilder, ChannelDetailLoader),
 * the channel's bottom panel (ChannelDetailViewModel) and the older and newer pages of a conversation
 * (MessageListBuilder, PageLoadHelper, the Load*PageIdSetEffects). Each screen uses its own subset.
 */
sealed class PaginationEvent {

    object Initial : PaginationEvent()

    object Idle : PaginationEvent()

    object Loading : PaginationEvent()

    object Refreshing : PaginationEvent()

    object Refreshed : PaginationEvent()

    object Stopped : PaginationEvent()

    object Reset : PaginationEvent()

    /** The page ids that were found stored locally. */
    data class Loaded(val ids: Set<Long>) : PaginationEvent()

    /** Another page can be requested with [args]. */
    data class LoadingMore(val args: SyncRequestArgs) : PaginationEvent()

    /** Older items are locked by the workspace's plan; when [active], a lock row names their [count]. */
    data class Limited(@JvmField val active: Boolean, @JvmField val count: Long) : PaginationEvent()

    data class Failed(val error: ApiError?) : PaginationEvent()

    /** The sync of the page failed; [args] retry it. */
    data class Error(val args: SyncRequestArgs, val error: ApiError?) : PaginationEvent()

    /** No further page is offered. */
    sealed class Done : PaginationEvent()

    /** Why no further page is offered, shown in the bottom panel. */
    sealed class Message : Done() {
        object DeviceOffline : Message()
        object AllDataLoaded : Message()
        object NoData : Message()
    }
}
