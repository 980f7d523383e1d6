/*
 * Holds a JSON-shaped snapshot of theme, user and workspace context, with Jackson field names set
 * by each JsonProperty. The secondary constructor maps app models into the nested User and
 * TwistData types. Optional post, channel and conversation end up as null fields when not given,
 * and platform defaults to "mobile".
 */
package com.zallano.integrations.model

import app.model.Channel
import app.model.Conversation
import app.model.Post
import app.model.Team
import app.model.User2
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.gms.common.annotation.KeepName

data class IntegrationRequestUserInfo(
    @KeepName @JsonProperty("theme") val theme: String,
    @KeepName @JsonProperty("user") val user: User,
    @KeepName @JsonProperty("twist") val twist: TwistData?,
    @KeepName @JsonProperty("platform") val platform: String = "mobile"
) {
    /**
     * The language is supplied by the caller rather than read from User2. For example,
     * isLightTheme = false gives theme "dark". This path always builds a non-null twist with
     * workspace set, and a post maps to the thread field.
     */
    constructor(
        isLightTheme: Boolean,
        language: String,
        user: User2,
        workspace: Team,
        post: Post? = null,
        channel: Channel? = null,
        conversation: Conversation? = null
    ) : this(
        theme = if (isLightTheme) "light" else "dark",
        user = User(
            id = user.id,
            lang = language,
            shortName = user.shortName,
            name = user.name,
            email = user.email
        ),
        twist = TwistData(
            workspace = TwistData.WorkspaceData(workspace.id, workspace.name),
            channel = channel?.let { TwistData.Channel(it.id, it.name, it.description) },
            thread = post?.let { TwistData.Thread(it.id, it.title) },
            conversation = conversation?.let { TwistData.Conversation(it.id, it.title) }
        )
    )

    data class User(
        @KeepName @JsonProperty("id") val id: Long,
        @KeepName @JsonProperty("lang") val lang: String,
        @KeepName @JsonProperty("short_name") val shortName: String? = null,
        @KeepName @JsonProperty("name") val name: String? = null,
        @KeepName @JsonProperty("email") val email: String? = null,
    )

    /**
     * Workspace is nullable for callers of the primary constructor, though the secondary
     * constructor always fills it.
     */
    data class TwistData(
        @KeepName @JsonProperty("workspace") val workspace: WorkspaceData?,
        @KeepName @JsonProperty("channel") val channel: Channel? = null,
        @KeepName @JsonProperty("thread") val thread: Thread? = null,
        @KeepName @JsonProperty("conversation") val conversation: Conversation? = null
    ) {
        data class WorkspaceData(
            @KeepName @JsonProperty("id") val id: Long,
            @KeepName @JsonProperty("name") val name: String?,
        )

        // Name and description are non-null here, unlike the nullable titles of Thread and
        // Conversation, so a channel mapped in must provide both.
        data class Channel(
            @KeepName @JsonProperty("id") val id: Long,
            @KeepName @JsonProperty("name") val name: String,
            @KeepName @JsonProperty("description") val description: String,
        )

        data class Thread(
            @KeepName @JsonProperty("id") val id: Long,
            @KeepName @JsonProperty("title") val title: String?,
        )

        data class Conversation(
            @KeepName @JsonProperty("id") val id: Long,
            @KeepName @JsonProperty("title") val title: String?,
        )
    }
}
