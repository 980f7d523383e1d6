/*
 * Room entity for the events table: one row per id string, with start time and start queue size
 * required and the end values nullable.
 */
package com.zallano.engine.analytics

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "events")
data class EventEntity(
	@PrimaryKey
	@ColumnInfo(name = "id")
	val id: String,

	@ColumnInfo(name = "local")
	val local: Boolean,

	@ColumnInfo(name = "time_start")
	val timeStart: Long,

	@ColumnInfo(name = "time_end")
	val timeEnd: Long?,

	@ColumnInfo(name = "queue_size_start")
	val queueSizeStart: Int,

	@ColumnInfo(name = "queue_size_end")
	val queueSizeEnd: Int?
)
