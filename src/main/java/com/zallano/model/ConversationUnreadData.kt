package com.zallano.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The unread conversations of a workspace ("conversations/get_unread", or the
 * "conversations_unreads_updated" comet payload), with the data version they were read at.
 */
data class ConversationUnreadData @JsonCreator constructor(
    @JsonProperty("data") @JvmField val data: List<Unread>,
    @JsonProperty("version") @JvmField val version: Long,
) {
    /** One row of the conversation_unreads table. */
    data class Unread @JsonCreator constructor(
        @JsonProperty("conversation_id") val conversationId: Long,
        @JsonProperty("obj_index") val objIndex: Long,
        @JsonProperty("directed_mention") val mentions: Int = 0,
    )
}
