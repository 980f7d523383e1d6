/*
 * Describes a search-detail row that carries links for loading more results, built either by
 * Jackson from JSON keys or from a database Cursor row.
 */
package com.zallano.model

import android.database.Cursor
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class SearchDetailExpanderItem @JsonCreator constructor(
	@JsonProperty("type") override val type: String,
	@JsonProperty("expand_link") val expandLink: String,
	@JsonProperty("top_expand_link") val topExpandLink: String,
	@JsonProperty("bottom_expand_link") val bottomExpandLink: String,
	@JsonProperty("idx_start") val indexStart: Long,
	@JsonProperty("idx_end") val indexEnd: Long
) : SearchDetailItem {

	/**
	 * Each field is read by column name. getColumnIndexOrThrow throws IllegalArgumentException if
	 * a column is missing, so the query must select all six search_ columns.
	 */
	constructor(cursor: Cursor) : this(
		type = cursor.getString(cursor.getColumnIndexOrThrow("search_type")),
		expandLink = cursor.getString(cursor.getColumnIndexOrThrow("search_expand_link")),
		topExpandLink = cursor.getString(cursor.getColumnIndexOrThrow("search_top_expand_link")),
		bottomExpandLink = cursor.getString(cursor.getColumnIndexOrThrow("search_bottom_expand_link")),
		indexStart = cursor.getLong(cursor.getColumnIndexOrThrow("search_index_start")),
		indexEnd = cursor.getLong(cursor.getColumnIndexOrThrow("search_index_end"))
	)

}
