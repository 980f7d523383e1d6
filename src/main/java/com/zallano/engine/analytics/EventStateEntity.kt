/*
 * Room entity for the states table, keyed by (event_id, state): an event may have many states,
 * each with optional error details.
 */
package com.zallano.engine.analytics

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
	tableName = "states",
	primaryKeys = ["event_id", "state"]
)
data class EventStateEntity(
	@ColumnInfo(name = "event_id")
	val eventId: String,

	@ColumnInfo(name = "state")
	val name: String,

	@ColumnInfo(name = "error_code")
	val errorCode: Int? = null,

	@ColumnInfo(name = "error_message")
	val errorMessage: String? = null,

	@ColumnInfo(name = "error_id")
	val errorId: String? = null
)
