package com.zallano.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A workspace's notification preferences, stored locally as JSON keyed by the workspace id.
 * Every flag defaults to on and the push delay to 120.
 */
data class NotificationsSettings @JsonCreator constructor(
    @JsonProperty("email_threads") val emailThreads: Boolean = true,
    @JsonProperty("email_comments") val emailComments: Boolean = true,
    @JsonProperty("email_conversations") val emailConversations: Boolean = true,
    @JsonProperty("email_mentions") val emailMentions: Boolean = true,
    @JsonProperty("email_conversations_private") val emailPrivate: Boolean = true,
    @JsonProperty("push_threads") val pushThreads: Boolean = true,
    @JsonProperty("push_comments") val pushComments: Boolean = true,
    @JsonProperty("push_conversations") val pushConversations: Boolean = true,
    @JsonProperty("push_mentions") val pushMentions: Boolean = true,
    @JsonProperty("push_conversations_private") val pushPrivate: Boolean = true,
    @JsonProperty("push_delay") val pushDelay: Int = 120,
    @JsonProperty("sound") val sound: Boolean = true,
    @JsonProperty("vibrate") val vibrate: Boolean = true,
) : JsonWritable {

    /** Keys match the JsonProperty names, so the map reads back through the constructor. */
    override fun toJsonMap(): Map<String, Any> = mapOf(
        "email_threads" to emailThreads,
        "email_comments" to emailComments,
        "email_conversations" to emailConversations,
        "email_mentions" to emailMentions,
        "email_conversations_private" to emailPrivate,
        "push_threads" to pushThreads,
        "push_comments" to pushComments,
        "push_conversations" to pushConversations,
        "push_mentions" to pushMentions,
        "push_conversations_private" to pushPrivate,
        "push_delay" to pushDelay,
        "sound" to sound,
        "vibrate" to vibrate,
    )
}
