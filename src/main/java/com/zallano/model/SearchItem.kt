/*
 * Describes one search result, built either by Jackson from JSON through the annotated primary
 * constructor or from a database Cursor row through the secondary constructor. Timestamp and
 * boolean JSON fields pass through TimestampDeserializer and BooleanDeserializer on their way into
 * Date and Boolean. Both paths fill the same eleven properties, so a new property has to be added
 * to each one.
 */
package com.zallano.model

import android.database.Cursor
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallano.model.util.BooleanDeserializer
import com.zallano.model.util.TimestampDeserializer
import com.zallano.util.getBoolean
import com.zallano.util.getDate
import com.zallano.util.getLong
import com.zallano.util.getLongList
import com.zallano.util.getNullableBoolean
import com.zallano.util.getNullableLong
import com.zallano.util.getNullableString
import com.zallano.util.getString2
import java.util.Date

data class SearchItem @JsonCreator constructor(
		@JsonProperty("id") val id: String,
		@JsonProperty("obj_type") val type: String,
		@JsonProperty("details_link") val detailsLink: String,
		@JsonProperty("last_author") val lastAuthor: Long,
		@JsonProperty("last_posted_ts") @JsonDeserialize(using = TimestampDeserializer::class) val lastPosted: Date,
		@JsonProperty("archived") @JsonDeserialize(using = BooleanDeserializer::class) val archived: Boolean,
		@JsonProperty("thread_closed") @JsonDeserialize(using = BooleanDeserializer::class) val closed: Boolean?,
		@JsonProperty("title") val title: String?,
		@JsonProperty("snippet") val snippet: String?,
		@JsonProperty("user_ids") val userIds: List<Long>?,
		@JsonProperty("channel_id") val channelId: Long?
) {
	/**
	 * Arguments are positional and must follow the primary constructor's order. Column names
	 * differ from the JSON keys, so last_author comes from snippet_creator, last_posted_ts from
	 * last_updated and type from search_obj_type.
	 */
	constructor(cursor: Cursor) : this(
			cursor.getString2("_id"),
			cursor.getString2("search_obj_type"),
			cursor.getString2("search_details_link"),
			cursor.getLong("snippet_creator"),
			cursor.getDate("last_updated"),
			cursor.getBoolean("archived"),
			cursor.getNullableBoolean("closed"),
			cursor.getNullableString("title"),
			cursor.getNullableString("snippet"),
			cursor.getLongList("user_ids"),
			cursor.getNullableLong("channel_id")
	)
}
