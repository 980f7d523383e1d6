package com.zallano.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The unread threads of a workspace ("threads/get_unread", or the "threads_unreads_updated" comet
 * payload), with the data version they were read at.
 */
data class PostUnreadData @JsonCreator constructor(
    @JsonProperty("data") val data: List<Unread>,
    @JsonProperty("version") val version: Long,
) {
    /** One row of the post_unreads table. */
    data class Unread @JsonCreator constructor(
        @JsonProperty("channel_id") val channelId: Long,
        @JsonProperty("thread_id") val postId: Long,
        @JsonProperty("obj_index") val objIndex: Long,
        @JsonProperty("directed_mention") val mentions: Int = 0,
    )
}
