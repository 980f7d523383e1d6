/*
 * Builds a user and workspace context from the local database and posts it as JSON to an
 * integration endpoint, turning a 2xx reply into an AdaptiveCardistResponse. createUserInfo
 * produces the IntegrationRequestUserInfo that fetch (initial load) and executeSubmitAction (form
 * submit) take. Both wrap it in an IntegrationActionRequest and hand the serialized body to
 * processRequest, which adds the session token and client id and runs the call. All database and
 * network work runs on Dispatchers.IO.
 */
package com.zallano.ui.fragments.delegates

import android.content.Context
import com.melnolor.adaptive_cardist.model.AdaptiveCardistResponse
import com.melnolor.adaptive_cardist.parser.JacksonParserHandler
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.zallano.Twist
import com.zallano.db.DbMapper
import com.zallano.integrations.model.Integration
import com.zallano.integrations.model.IntegrationActionRequest
import com.zallano.integrations.model.IntegrationRequestUserInfo
import com.zallano.util.OkHttpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Locale

class AdaptiveCardistContextDelegate(context: Context) {
    private val mapper = jacksonObjectMapper()
    private val clientId = Twist.getClientId()
    /**
     * The cast requires the application context to be Twist, otherwise construction fails with
     * ClassCastException.
     */
    private val sessionStorage = (context.applicationContext as Twist).sessionStorage
    private val dbAdapter = Twist.getDbAdapter()
    private val httpClient = OkHttpUtils.createClientBuilder().build()

    suspend fun createUserInfo(
        workspaceId: Long,
        userId: Long,
        conversationId: Long?,
        postId: Long?,
        channelId: Long?,
        isLightTheme: Boolean
    ): IntegrationRequestUserInfo = withContext(Dispatchers.IO) {
        // requireNotNull throws IllegalArgumentException when the user or workspace cannot be
        // read, so both must exist locally, while missing optional ids or rows only leave their
        // sections null.
        val user = requireNotNull(DbMapper.readUser(dbAdapter.queryUserInWorkspace(workspaceId, userId)))
        val workspace = requireNotNull(DbMapper.readWorkspace(dbAdapter.queryWorkspacesByIds(workspaceId)))
        val conversation = conversationId?.let { DbMapper.readConversation(dbAdapter.queryConversationsByIds(it)) }
        val post = postId?.let { DbMapper.readPost(dbAdapter.queryPostsByIds(it)) }
        // Falls back to the post's channel when no channel id is given.
        val channel = (channelId ?: post?.channelId)
                ?.let { DbMapper.readChannel(dbAdapter.queryChannelsByIds(it)) }

        IntegrationRequestUserInfo(
                when (isLightTheme) {
                    true -> "light"
                    false -> "dark"
                },
                IntegrationRequestUserInfo.User(
                        user.modelId,
                        Locale.getDefault().displayLanguage,
                        user.shortName,
                        user.name,
                        user.email
                ),
                IntegrationRequestUserInfo.TwistData(
                        IntegrationRequestUserInfo.TwistData.WorkspaceData(
                                workspace.modelId,
                                workspace.name
                        ),
                        channel?.let {
                            IntegrationRequestUserInfo.TwistData.Channel(
                                    it.modelId,
                                    it.name,
                                    it.description
                            )
                        },
                        post?.let { IntegrationRequestUserInfo.TwistData.Thread(it.modelId, it.title) },
                        conversation?.let { IntegrationRequestUserInfo.TwistData.Conversation(it.modelId, it.title) }
                )
        )
    }

    suspend fun executeSubmitAction(
        integration: Integration,
        userInfo: IntegrationRequestUserInfo,
        action: String,
        data: Map<String, Any?>,
    ): AdaptiveCardistResponse? = withContext(Dispatchers.IO) {
        val requestBody = mapper.writeValueAsString(
                IntegrationActionRequest(
                        IntegrationActionRequest.Action(
                                "submit",
                                action,
                                @Suppress("UNCHECKED_CAST") (data as Map<String, Any>)
                        ),
                        userInfo,
                        integration.type.value
                )
        )

        processRequest(requestBody, integration.getPath())
    }

    suspend fun fetch(integration: Integration, userInfo: IntegrationRequestUserInfo): AdaptiveCardistResponse? =
            withContext(Dispatchers.IO) {
                val requestBody = mapper.writeValueAsString(
                        IntegrationActionRequest(
                                IntegrationActionRequest.Action("initial"),
                                userInfo,
                                integration.type.value,
                        )
                )

                processRequest(requestBody, integration.getPath())
            }

    private suspend fun processRequest(requestBody: String, url: String): AdaptiveCardistResponse? {
        return withContext(Dispatchers.IO) {
            // This throw sits outside the try below, so a missing session or token reaches the
            // caller as an exception instead of null, and no request is sent.
            val token = sessionStorage.session?.token
                    ?: throw IllegalArgumentException("AuthToken is null.")

            val request = Request.Builder()
                    .url(System.getProperty("zallano.server", "https://workchat.example") + url)
                    .method("POST", requestBody.toRequestBody("application/json".toMediaType()))
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("Twist-Client-Id", clientId)
                    .build()

            try {
                // use closes the response and its body once parsing ends, even if parsing throws.
                httpClient.newCall(request).execute().use { response ->
                if (isActive) {
                    when (response.code) {
                        in 200..299 -> JacksonParserHandler.createDefaultMapper()
                                .readValue(response.body?.bytes(), AdaptiveCardistResponse::class.java)
                        else -> null
                    }
                } else {
                    null
                }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }
}
