/*
 * Holds the notification settings returned by the server, built by Jackson through the annotated
 * constructor. Each parameter is bound to a snake_case JSON field. The ten email and push flags
 * are read through BooleanDeserializer, while push_delay uses Jackson's default integer handling.
 */
package com.zallano.engine.sync.task.notifications_settings.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallano.model.util.BooleanDeserializer

/**
 * The Kotlin names do not all mirror the JSON keys: emailPrivate and pushPrivate read
 * email_conversations_private and push_conversations_private. Because each parameter carries an
 * explicit JsonProperty name, renaming a Kotlin parameter does not change which JSON field it
 * reads.
 */
data class NotificationsSettingsResponse @JsonCreator constructor(
    @param:JsonProperty("email_comments")
    @param:JsonDeserialize(using = BooleanDeserializer::class)
    val emailComments: Boolean,

    @param:JsonProperty("email_threads")
    @param:JsonDeserialize(using = BooleanDeserializer::class)
    val emailThreads: Boolean,

    @param:JsonProperty("email_conversations")
    @param:JsonDeserialize(using = BooleanDeserializer::class)
    val emailConversations: Boolean,

    @param:JsonProperty("email_mentions")
    @param:JsonDeserialize(using = BooleanDeserializer::class)
    val emailMentions: Boolean,

    @param:JsonProperty("email_conversations_private")
    @param:JsonDeserialize(using = BooleanDeserializer::class)
    val emailPrivate: Boolean,

    @param:JsonProperty("push_comments")
    @param:JsonDeserialize(using = BooleanDeserializer::class)
    val pushComments: Boolean,

    @param:JsonProperty("push_threads")
    @param:JsonDeserialize(using = BooleanDeserializer::class)
    val pushThreads: Boolean,

    @param:JsonProperty("push_conversations")
    @param:JsonDeserialize(using = BooleanDeserializer::class)
    val pushConversations: Boolean,

    @param:JsonProperty("push_mentions")
    @param:JsonDeserialize(using = BooleanDeserializer::class)
    val pushMentions: Boolean,

    @param:JsonProperty("push_conversations_private")
    @param:JsonDeserialize(using = BooleanDeserializer::class)
    val pushPrivate: Boolean,

    @param:JsonProperty("push_delay")
    val pushDelay: Int
)
