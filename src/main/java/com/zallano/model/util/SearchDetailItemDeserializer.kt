/*
 * Turns a JSON array of search detail entries into a typed list. It picks each entry's model class
 * from the entry's "type" field and lets the parser's codec bind the fields. Both range types bind
 * to the same expander class. Entries whose type is missing or unrecognised are logged and
 * dropped, so the result can be shorter than the array.
 */
package com.zallano.model.util

import com.melnolor.androist.logger.error
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.node.ArrayNode
import com.zallano.model.SearchDetailCommentItem
import com.zallano.model.SearchDetailExpanderItem
import com.zallano.model.SearchDetailItem
import com.zallano.model.SearchDetailMessageItem
import com.zallano.model.SearchDetailPostItem

class SearchDetailItemDeserializer : JsonDeserializer<List<SearchDetailItem>>() {
    companion object {
        private const val LOG_TAG = "SearchDetailItemDeserializer"
    }

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): List<SearchDetailItem> {
        val entries = p.readValueAsTree<ArrayNode>()
        return entries.mapNotNull {
            when (it.get("type")?.asText()) {
                "thread" -> p.codec.treeToValue(it, SearchDetailPostItem::class.java)
                "comment" -> p.codec.treeToValue(it, SearchDetailCommentItem::class.java)
                "conversation_message" -> p.codec.treeToValue(it, SearchDetailMessageItem::class.java)
                "conversation_message_range" -> p.codec.treeToValue(it, SearchDetailExpanderItem::class.java)
                "comment_range" -> p.codec.treeToValue(it, SearchDetailExpanderItem::class.java)
                else -> {
                    // The new Throwable gives the log entry a stack trace; a missing type field
                    // shows up here as null.
                    error(LOG_TAG, "unknown type: ${it.get("type")?.asText()} in $it", Throwable())
                    null
                }
            }
        }
    }
}
