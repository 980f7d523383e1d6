/*
 * Persists analytics events in a Room database and rebuilds them. Each event is stored as a parent
 * row plus separate type and state rows keyed by the event id. insertEvent writes the parent row.
 * save updates that row and adds a fresh type row and state row in one transaction. get joins them
 * back into Event objects. The type keys and state names that save writes are the strings get
 * matches on. Error states are stored as a numeric code, a message and an optional id, which get
 * decodes back into ApiError values.
 */
package analytics

import analytics.Event.EventState
import analytics.Event.EventType
import androidx.room.withTransaction
import app.model.ApiError
import app.model.ApiParseError
import app.model.BatchParseError
import app.model.DetailedError
import app.model.FileTooBigError
import app.model.GeneralError
import app.model.InternalError
import app.model.NullApiResponse
import app.model.NullBatchedApiError
import app.model.ParseError
import app.model.TimeoutError
import app.model.UnparsableResponseError
import com.zallano.engine.analytics.AnalyticsDatabase

class AnalyticsRepository(private val database: AnalyticsDatabase) {

  /**
   * All three writes run inside withTransaction, so if any DAO call throws, none of the parent
   * update, type row or state row is kept.
   */
  suspend fun save(event: Event) {
    database.withTransaction {
      // update parent
      val eventEntity = EventEntity(
        event.eventId, event.local, event.timeStart, event.timeEnd, event.queueSizeStart, event.queueSizeEnd
      )
      database.analyticsDao().updateEvent(eventEntity)

      // insert type and state on every change
      val type = event.type
      // Each branch stores the type's name as its key. Only the ids that belong to that type are
      // set, and get reads back exactly those ids for the matching key.
      val typeEntity = when (type) {
        EventType.InitialLoading, EventType.Resync -> TypeEntity(
          eventId = event.eventId,
          key = type.name
        )

        is EventType.WorkspaceSwitch -> TypeEntity(
          eventId = event.eventId,
          key = type.name,
          workspaceId = type.workspaceId,
        )

        is EventType.ChannelOpen -> TypeEntity(
          eventId = event.eventId,
          key = type.name,
          workspaceId = type.workspaceId,
          channelId = type.channelId
        )

        is EventType.ChannelPagination -> TypeEntity(
          eventId = event.eventId,
          key = type.name,
          workspaceId = type.workspaceId,
          channelId = type.channelId
        )

        is EventType.PostOpen -> TypeEntity(
          eventId = event.eventId,
          key = type.name,
          workspaceId = type.workspaceId,
          postId = type.postId
        )

        is EventType.PostPagination -> TypeEntity(
          eventId = event.eventId,
          key = type.name,
          workspaceId = type.workspaceId,
          postId = type.postId
        )

        is EventType.ConversationOpen -> TypeEntity(
          eventId = event.eventId,
          key = type.name,
          workspaceId = type.workspaceId,
          conversationId = type.conversationId
        )

        is EventType.ConversationPagination -> TypeEntity(
          eventId = event.eventId,
          key = type.name,
          workspaceId = type.workspaceId,
          conversationId = type.conversationId
        )

      }
      database.analyticsDao().insertType(typeEntity)

      val state = event.state
      // Only Error keeps a code, message and (for an API error) id. Every other state stores just its name.
      val stateEntity = when (state) {
        is EventState.Error ->
          StateEntity(
            eventId = event.eventId,
            state = state.name,
            errorCode = state.error.code,
            errorMessage = state.error.message,
            errorId = (state.error as? DetailedError)?.detail
          )

        else -> StateEntity(eventId = event.eventId, state = state.name)
      }
      database.analyticsDao().insertState(stateEntity)
    }
  }

  /**
   * Writes only the parent row. save updates this row rather than inserting it, so this is the
   * method here that creates it.
   */
  suspend fun insertEvent(event: Event) {
    database.analyticsDao().insertEvent(
      EventEntity(
        event.eventId, event.local, event.timeStart, event.timeEnd, event.queueSizeStart, event.queueSizeEnd
      )
    )
  }

  /**
   * Builds one Event for each result of getAllEvents, using the first type row and the first state
   * row. An empty list throws NoSuchElementException. save adds new child rows on every change, so
   * which row counts as first depends on the query's order.
   */
  suspend fun get(): List<Event> {
    val result = database.analyticsDao().getAllEvents()
    return result.map {
      val eventId = it.eventEntity.id
      // Keys must match the names save writes. An unknown key throws IllegalArgumentException, and
      // a missing id for a known key throws IllegalStateException from checkNotNull.
      val type = it.events.first()
        .let { entityType ->
          when (entityType.key) {
            "initial_loading" -> EventType.InitialLoading
            "resync" -> EventType.Resync
            "workspace_switch" -> EventType.WorkspaceSwitch(checkNotNull(entityType.workspaceId))
            "open_channel" -> EventType.ChannelOpen(
              checkNotNull(entityType.workspaceId),
              checkNotNull(entityType.channelId)
            )

            "pagination_channel" -> EventType.ChannelPagination(
              checkNotNull(entityType.workspaceId),
              checkNotNull(entityType.channelId)
            )

            "open_thread" -> EventType.PostOpen(
              checkNotNull(entityType.workspaceId),
              checkNotNull(entityType.postId)
            )

            "pagination_thread" -> EventType.PostPagination(
              checkNotNull(entityType.workspaceId),
              checkNotNull(entityType.postId)
            )

            "open_conversation" -> EventType.ConversationOpen(
              checkNotNull(entityType.workspaceId),
              checkNotNull(entityType.conversationId)
            )

            "pagination_conversation" -> EventType.ConversationPagination(
              checkNotNull(entityType.workspaceId),
              checkNotNull(entityType.conversationId)
            )

            else -> throw IllegalArgumentException("unknown Event.Type key: ${entityType.key}")
          }
        }

      // Any state name not matched below becomes Collected, not only a collected one.
      val eventState = it.states.first()
        .let { entityState ->
          when (entityState.state) {
            "collecting" -> EventState.Collecting
            "draft" -> EventState.Draft
            "canceled" -> EventState.Canceled
            "error" -> {
              // An error row without a code fails here with IllegalStateException.
              val code = checkNotNull(entityState.errorCode)
              val message = entityState.errorMessage
              val id = entityState.errorId
              // Codes -1 to -9 map to fixed errors and ignore the message and id. For example,
              // code -12 with message "x" gives GeneralError(-12, "x"), while code 404 needs both
              // a message and an id.
              val error: ApiError = when (code) {
                -1 -> NullApiResponse
                -2 -> NullBatchedApiError
                -3 -> TimeoutError
                -4 -> FileTooBigError
                -5 -> ParseError
                -6 -> ApiParseError
                -7 -> BatchParseError
                -8 -> UnparsableResponseError
                -9 -> InternalError
                // other negative codes only need a message, the rest also an id
                else -> if (code < 0) {
                  if (message != null) {
                    GeneralError(code, message)
                  } else {
                    throw IllegalArgumentException("Can't create error from arguments: $code '$message' $id")
                  }
                } else {
                  // The id comes from errorId, which save fills only when the stored error is a
                  // DetailedError.
                  if (message != null && id != null) {
                    DetailedError(code, message, id)
                  } else {
                    throw IllegalArgumentException("Can't create error from arguments: $code '$message' $id")
                  }
                }
              }
              EventState.Error(error)
            }

            else -> EventState.Collected
          }
        }
      // Time and queue-size fields are copied from the parent row, while type and state come from
      // the child rows decoded above.
      val event = it.eventEntity
      Event(
        eventId = eventId,
        type = type,
        state = eventState,
        local = event.local,
        queueSizeStart = event.queueSizeStart,
        queueSizeEnd = event.queueSizeEnd,
        timeStart = event.timeStart,
        timeEnd = event.timeEnd
      )
    }
  }
}
