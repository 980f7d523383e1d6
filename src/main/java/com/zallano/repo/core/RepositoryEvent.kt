package com.zallano.repo.core

/**
 * Root class of the events that can be sent from a repository change to its observation clients.
 */
sealed interface RepositoryEvent {
    /**
     * Sent when a repository wants its clients to replace all the currently retrieved / cached
     * entities.
     */
    object Reload : RepositoryEvent

    /**
     * Sent when there's an update in the state of an entity with identifier [id].
     */
    data class Updated(val id: Long) : RepositoryEvent

    /**
     * Sent when the unread state of entities changed in a way that could affect their "unread"
     * query parameter.
     */
    object UnreadUpdated : RepositoryEvent

    /**
     * Sent when an entity with [old] identifier is replaced by one with the [new] identifier.
     */
    data class IdChanged(val old: Long, val new: Long) : RepositoryEvent
}
