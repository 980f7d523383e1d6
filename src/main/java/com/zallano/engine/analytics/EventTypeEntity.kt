/*
 * Room entity for the types table, keyed by (event_id, key), so an event has at most one row per
 * key; the four ids default to null.
 */
package com.zallano.engine.analytics

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
	tableName = "types",
	primaryKeys = ["event_id", "key"]
)
data class EventTypeEntity(
	@ColumnInfo(name = "event_id")
	val eventId: String,

	@ColumnInfo(name = "key")
	val key: String,

	@ColumnInfo(name = "workspace_id")
	val workspaceId: Long? = null,

	@ColumnInfo(name = "channel_id")
	val channelId: Long? = null,

	@ColumnInfo(name = "post_id")
	val postId: Long? = null,

	@ColumnInfo(name = "conversation_id")
	val conversationId: Long? = null
)
