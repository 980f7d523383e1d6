package com.zallano.model

import android.database.Cursor
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallano.model.util.BooleanDeserializer
import com.zallano.model.util.TimestampDeserializer
import com.zallano.util.getDate
import com.zallano.util.getLong
import com.zallano.util.getLongList
import com.zallano.util.getNullableBoolean
import com.zallano.util.getNullableLong
import com.zallano.util.getNullableString
import com.zallano.util.getString2
import java.util.Date

/**
 * One hit of the newer search endpoint (a thread or a conversation) and its new_search_items row.
 * Unlike SearchItem it has no details link but the ids of the matched thread, comment,
 * conversation and message.
 */
data class NewSearchItem @JsonCreator constructor(
    @JsonProperty("id") val itemId: String,
    @JsonProperty("obj_type") val itemType: String,
    @JsonProperty("title") val itemTitle: String?,
    @JsonProperty("snippet") val itemSnippet: String?,
    @JsonProperty("last_author") val snippetCreatorId: Long,
    @JsonProperty("last_posted_ts") @JsonDeserialize(using = TimestampDeserializer::class) val snippetLastUpdated: Date,
    @JsonProperty("user_ids") val userIds: List<Long>?,
    @JsonProperty("channel_id") val channelId: Long?,
    @JsonProperty("thread_id") val threadId: Long?,
    @JsonProperty("comment_id") val commentId: Long?,
    @JsonProperty("thread_closed") @JsonDeserialize(using = BooleanDeserializer::class) val closed: Boolean?,
    @JsonProperty("conversation_id") val conversationId: Long?,
    @JsonProperty("message_id") val messageId: Long?,
) {
    /** The row DbAdapter.insertNewSearchItem writes; the arguments follow the primary constructor. */
    constructor(cursor: Cursor) : this(
        cursor.getString2("_id"),
        cursor.getString2("search_type"),
        cursor.getNullableString("title"),
        cursor.getNullableString("snippet"),
        cursor.getLong("snippet_creator"),
        cursor.getDate("last_updated"),
        cursor.getLongList("user_ids"),
        cursor.getNullableLong("channel_id"),
        cursor.getNullableLong("thread_id"),
        cursor.getNullableLong("comment_id"),
        cursor.getNullableBoolean("closed"),
        cursor.getNullableLong("conversation_id"),
        cursor.getNullableLong("message_id"),
    )
}
