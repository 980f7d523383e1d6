/*
 * Persists analytics Events to a Room database and reads them back. On save, each Event is split
 * into an event row, a type row and a state row, all written in one transaction. On load, the rows
 * are joined through DatabaseEvent and rebuilt into an Event. Type and state keys are matched as
 * strings, and an error state is stored as its code, message and API error id, then rebuilt into
 * the matching AppError. Any row that cannot be rebuilt makes loading throw.
 */
package com.zallano.engine.analytics

import androidx.room.withTransaction
import com.zallano.model.ApiAppError
import com.zallano.model.AppError
import com.zallano.model.FileNotFoundAppError
import com.zallano.model.FileSizeAppError
import com.zallano.model.GeneralAppError
import com.zallano.model.InternalAppError
import com.zallano.model.NullableBatchedResponseAppError
import com.zallano.model.NullableResponseAppError
import com.zallano.model.TimeoutAppError
import com.zallano.model.UnparsableApiErrorAppError
import com.zallano.model.UnparsableBatchedResponseAppError
import com.zallano.model.UnparsableResponseAppError

class AnalyticsRepository(private val database: AnalyticsDatabase) {
  // The event row is written with REPLACE, which drops its type and state rows (ON DELETE CASCADE): write them again.
  suspend fun insertEvent(event: Event) {
    // Only delegates, so inserting and saving behave the same.
    saveEvent(event)
  }

  suspend fun getEvents(): List<Event> {
    // Each stored row is rebuilt in turn; one row that fails to map makes the whole call throw,
    // and no events are returned.
    return database.getEventDao().getAllEvents().map { it.toAnalyticsEvent() }
  }

  // Writes the event row together with its type and state rows in one transaction.
  suspend fun saveEvent(event: Event) {
    // The transaction means no reader sees the event row without its type and state rows.
    database.withTransaction {
      database.getEventDao().upsertEvent(event.toEventEntity())
      database.getEventDao().insertEventType(event.toEventTypeEntity())
      database.getEventDao().insertEventState(event.toEventStateEntity())
    }
  }

  private fun Event.toEventEntity(): EventEntity =
    EventEntity(id, local, timeStart, timeEnd, queueSizeStart, queueSizeEnd)

  private fun Event.toEventTypeEntity(): EventTypeEntity = when (val type = type) {
    Event.Type.InitialLoading, Event.Type.Resync -> EventTypeEntity(id, type.key)
    is Event.Type.WorkspaceSwitch -> EventTypeEntity(id, type.key, type.workspaceId)
    is Event.Type.ChannelOpen -> EventTypeEntity(id, type.key, type.workspaceId, type.channelId)
    is Event.Type.ChannelPagination -> EventTypeEntity(id, type.key, type.workspaceId, type.channelId)
    is Event.Type.PostOpen -> EventTypeEntity(id, type.key, type.workspaceId, postId = type.postId)
    is Event.Type.PostPagination -> EventTypeEntity(id, type.key, type.workspaceId, postId = type.postId)
    is Event.Type.ConversationOpen ->
      EventTypeEntity(id, type.key, type.workspaceId, conversationId = type.conversationId)
    is Event.Type.ConversationPagination ->
      EventTypeEntity(id, type.key, type.workspaceId, conversationId = type.conversationId)
  }

  /**
   * Only an ApiAppError stores an errorId; other errors store null there, which createAppError
   * accepts for negative codes.
   */
  private fun Event.toEventStateEntity(): EventStateEntity = when (val state = state) {
    is Event.State.Error ->
      EventStateEntity(id, state.key, state.error.code, state.error.message, (state.error as? ApiAppError)?.errorId)
    else -> EventStateEntity(id, state.key)
  }

  private fun DatabaseEvent.toAnalyticsEvent(): Event {
    // Only the first related row is used; an event with no type row throws NoSuchElementException
    // here.
    val typeEntity = eventTypeEntities.first()
    // Each string must equal the key that type writes in toEventTypeEntity, and the ids it needs
    // must be non-null, or reading throws.
    val type = when (typeEntity.key) {
      "pagination_channel" -> Event.Type.ChannelPagination(
        checkNotNull(typeEntity.workspaceId),
        checkNotNull(typeEntity.channelId),
      )
      "resync" -> Event.Type.Resync
      "open_conversation" -> Event.Type.ConversationOpen(
        checkNotNull(typeEntity.workspaceId),
        checkNotNull(typeEntity.conversationId),
      )
      "pagination_thread" -> Event.Type.PostPagination(
        checkNotNull(typeEntity.workspaceId),
        checkNotNull(typeEntity.postId),
      )
      "workspace_switch" -> Event.Type.WorkspaceSwitch(checkNotNull(typeEntity.workspaceId))
      "open_thread" -> Event.Type.PostOpen(
        checkNotNull(typeEntity.workspaceId),
        checkNotNull(typeEntity.postId),
      )
      "initial_loading" -> Event.Type.InitialLoading
      "pagination_conversation" -> Event.Type.ConversationPagination(
        checkNotNull(typeEntity.workspaceId),
        checkNotNull(typeEntity.conversationId),
      )
      "open_channel" -> Event.Type.ChannelOpen(
        checkNotNull(typeEntity.workspaceId),
        checkNotNull(typeEntity.channelId),
      )
      else -> throw IllegalArgumentException("unknown Event.Type key: ${typeEntity.key}")
    }

    val stateEntity = eventStateEntities.first()
    // Any unlisted name, not only a collected one, falls back to Collected instead of throwing,
    // unlike the type keys above.
    val state = when (stateEntity.name) {
      "collecting" -> Event.State.Running
      "canceled" -> Event.State.Canceled
      "draft" -> Event.State.Draft
      "error" -> Event.State.Error(
        createAppError(
          checkNotNull(stateEntity.errorCode),
          stateEntity.errorMessage,
          stateEntity.errorId,
        )
      )
      else -> Event.State.Collected
    }

    return Event(
      eventEntity.id,
      type,
      state,
      eventEntity.local,
      eventEntity.timeStart,
      eventEntity.timeEnd,
      eventEntity.queueSizeStart,
      eventEntity.queueSizeEnd,
    )
  }

  /**
   * Codes -1 to -9 map to fixed error objects and ignore message and extra. Other negative codes
   * need a message: -20 with "x" gives GeneralAppError(-20, "x"). Codes 0 and above need both
   * message and extra: 400 with both gives ApiAppError. 400 without extra, or any of these codes
   * without a message, throws.
   */
  private fun createAppError(code: Int, message: String?, extra: String?): AppError = when (code) {
    -1 -> InternalAppError
    -2 -> TimeoutAppError
    -3 -> NullableResponseAppError
    -4 -> NullableBatchedResponseAppError
    -5 -> UnparsableResponseAppError
    -6 -> UnparsableBatchedResponseAppError
    -7 -> UnparsableApiErrorAppError
    -8 -> FileNotFoundAppError
    -9 -> FileSizeAppError
    else -> {
      // Other negative codes are general errors, the rest are API errors.
      val errorClass = if (code < 0) GeneralAppError::class else ApiAppError::class
      if (errorClass == GeneralAppError::class && message != null) {
        GeneralAppError(code, message)
      } else if (errorClass == ApiAppError::class && message != null && extra != null) {
        ApiAppError(code, message, extra)
      } else {
        throw IllegalArgumentException("Can't create error from arguments: $code '$message' $extra")
      }
    }
  }
}
