/*
 * Turns a system message attached to a comment, message or post snippet into a localized sentence
 * built from string resources with Phrase, with Markdown links to the users and channels it
 * mentions. Callers assign the channels and users maps first, then call a describe method, which
 * dispatches on the message's type string to one private formatter per type. Each formatter
 * resolves names through formatUserLink and formatChannelLink, which prefer the local maps over
 * names carried in the message, and returns null when a required part is missing. A null result
 * makes the describe methods fall back to the item's own content.
 */
package com.zallano.util

import android.content.Context
import com.melnolor.androist.logger.error as logError
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.model.Channel
import com.zallano.model.Comment
import com.zallano.model.Message
import com.zallano.model.PostSnippetBundle
import com.zallano.model.SystemMessage
import com.zallano.model.User

/**
 * The workspace id goes into every thread, channel and people URL built here, so one instance
 * produces links for one workspace.
 */
class SystemMessageContentFactory(
        private val context: Context,
        private val workspaceId: Long
) {
    /**
     * Channel lookup by id, read by formatChannelLink. Because it is lateinit, reading it before
     * assignment throws UninitializedPropertyAccessException, so it must be set here or through
     * setChannels before any message that names a channel is formatted. The JVM setter is renamed
     * because its default name would clash with setChannels.
     */
    @set:JvmName("assignChannels")
    lateinit var channels: Map<Long, Channel>
    /**
     * User lookup by id, read by formatUserLink whenever a user id is present; the same lateinit
     * rule and setter renaming apply as for channels.
     */
    @set:JvmName("assignUsers")
    lateinit var users: Map<Long, User>

    /**
     * Tries the formatted system text, then the comment's raw content, then an empty string, so
     * the result is never null. The cast treats the comment's systemMessage field as a nullable
     * SystemMessage.
     */
    fun describeComment(comment: Comment): String =
            formatSystemMessage(comment.systemMessage as SystemMessage?) ?: comment.content ?: ""

    /**
     * Same fallback chain as describeComment: formatted system text, then content, then an empty
     * string.
     */
    fun describeMessage(message: Message): String =
            formatSystemMessage(message.systemMessage as SystemMessage?) ?: message.content ?: ""

    /**
     * Falls back to the snippet's content with no further default.
     */
    fun describeSnippet(snippet: PostSnippetBundle): String =
            formatSystemMessage(snippet.systemMessage) ?: snippet.content

    /**
     * Matching on the type string is exact and case-sensitive. Two types map straight to fixed
     * strings with no placeholders; every other known type goes to a formatter that may itself
     * return null.
     */
    fun formatSystemMessage(systemMessage: SystemMessage?): String? {
        if (systemMessage == null) return null
        return when (systemMessage.type) {
            "REFERENCE" -> formatReference(systemMessage)
            "THREAD_MOVED" -> formatThreadMoved(systemMessage)
            "THREAD_TITLE_UPDATED" -> formatThreadTitleUpdated(systemMessage)
            "THREAD_CLOSED" -> formatThreadClosed(systemMessage)
            "THREAD_REOPENED" -> formatThreadReopened(systemMessage)
            "THREAD_PINNED" -> formatThreadPinned(systemMessage)
            "THREAD_UNPINNED" -> formatThreadUnpinned(systemMessage)
            "GENERAL_THREAD_CREATED" -> context.getString(R.string.system_message_general_thread_created)
            "TITLE_CHANGED" -> formatTitleChanged(systemMessage)
            "TITLE_REMOVED" -> formatTitleRemoved(systemMessage)
            "TITLE_SET" -> formatTitleSet(systemMessage)
            "USER_ADDED" -> formatUserAdded(systemMessage)
            "USER_LEFT" -> formatUserLeft(systemMessage)
            "USER_REMOVED" -> formatUserRemoved(systemMessage)
            "USER_NOT_FOUND" -> context.getString(R.string.system_message_user_not_found)
            "INTEGRATION_INSTALLED" -> formatIntegrationInstalled(systemMessage)
            "INTEGRATION_UNINSTALLED" -> formatIntegrationUninstalled(systemMessage)
            "INTEGRATION_PAUSED" -> formatIntegrationPaused(systemMessage)
            "INTEGRATION_REACTIVATED" -> formatIntegrationReactivated(systemMessage)
            else -> {
                // An unknown type, for example USER_MASK, is logged with a new Throwable so a
                // stack trace is recorded, and yields null, so the describe methods show the raw
                // content instead.
                logError(TAG, throwable = Throwable("type ${systemMessage.type} isn't supported"))
                null
            }
        }
    }

    /**
     * Checks run in order: with no initiator link there is no text; a non-null targetTitle selects
     * the title variant, which needs only the user name and no ids; otherwise both channelId and
     * postId are needed for the thread link. For example, initiator 7 with a resolvable name,
     * targetTitle null, postId 5 and channelId 3 fills user_name with user 7's people link and
     * link with buildThreadUrl(5, 3, workspaceId).
     */
    private fun formatReference(systemMessage: SystemMessage): String? {
        val initiatorLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        val postId = systemMessage.postId
        val channelId = systemMessage.channelId
        return when {
            initiatorLink.isNullOrEmpty() -> null
            systemMessage.targetTitle != null -> Phrase.from(context, R.string.system_message_thread_reference_title)
                    .put("user_name", initiatorLink)
                    .format().toString()
            channelId == null || postId == null -> null
            else -> Phrase.from(context, R.string.system_message_thread_reference)
                    .put("user_name", initiatorLink)
                    .put("link", formatThreadReferenceLink(postId, channelId))
                    .format().toString()
        }
    }

    /**
     * Argument order for the thread URL is post, channel, then workspace.
     */
    private fun formatThreadReferenceLink(postId: Long, channelId: Long): String =
            UrlUtils.buildThreadUrl(postId, channelId, workspaceId)

    /**
     * Moved, pinned and unpinned texts each need both an initiator link and a channel link; the
     * channel link is null when channelId is missing or no name is found in channels or in the
     * message.
     */
    private fun formatThreadMoved(systemMessage: SystemMessage): String? {
        val initiatorLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        val channelLink = formatChannelLink(systemMessage.channelId, systemMessage.channelName)
        return when {
            initiatorLink.isNullOrEmpty() || channelLink.isNullOrEmpty() -> null
            else -> Phrase.from(context, R.string.system_message_thread_moved)
                    .put("user_name", initiatorLink)
                    .put("channel_name", channelLink)
                    .format().toString()
        }
    }

    /**
     * Both the old and the new title must be non-empty; an empty string counts as missing, the
     * same as null.
     */
    private fun formatThreadTitleUpdated(systemMessage: SystemMessage): String? {
        val initiatorLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        val oldTitle = systemMessage.oldTitle
        val newTitle = systemMessage.newTitle
        return when {
            initiatorLink.isNullOrEmpty() || oldTitle.isNullOrEmpty() || newTitle.isNullOrEmpty() -> null
            else -> Phrase.from(context, R.string.system_message_thread_title_updated)
                    .put("user_name", initiatorLink)
                    .put("old_title", oldTitle)
                    .put("new_title", newTitle)
                    .format().toString()
        }
    }

    /**
     * Only the initiator is needed. Each resource used with Phrase must contain exactly the keys
     * put here, because Phrase rejects a key the pattern lacks and fails to format when a pattern
     * key is left unfilled.
     */
    private fun formatThreadClosed(systemMessage: SystemMessage): String? {
        val initiatorLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        return when {
            initiatorLink.isNullOrEmpty() -> null
            else -> Phrase.from(context, R.string.system_message_thread_close)
                    .put("user_name", initiatorLink)
                    .format().toString()
        }
    }

    private fun formatThreadReopened(systemMessage: SystemMessage): String? {
        val initiatorLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        return when {
            initiatorLink.isNullOrEmpty() -> null
            else -> Phrase.from(context, R.string.system_message_thread_reopen)
                    .put("user_name", initiatorLink)
                    .format().toString()
        }
    }

    private fun formatThreadPinned(systemMessage: SystemMessage): String? {
        val initiatorLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        val channelLink = formatChannelLink(systemMessage.channelId, systemMessage.channelName)
        return when {
            initiatorLink.isNullOrEmpty() || channelLink.isNullOrEmpty() -> null
            else -> Phrase.from(context, R.string.system_message_thread_pinned)
                    .put("user_name", initiatorLink)
                    .put("channel_name", channelLink)
                    .format().toString()
        }
    }

    private fun formatThreadUnpinned(systemMessage: SystemMessage): String? {
        val initiatorLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        val channelLink = formatChannelLink(systemMessage.channelId, systemMessage.channelName)
        return when {
            initiatorLink.isNullOrEmpty() || channelLink.isNullOrEmpty() -> null
            else -> Phrase.from(context, R.string.system_message_thread_unpinned)
                    .put("user_name", initiatorLink)
                    .put("channel_name", channelLink)
                    .format().toString()
        }
    }

    /**
     * Same checks as formatThreadTitleUpdated, with a different string resource.
     */
    private fun formatTitleChanged(systemMessage: SystemMessage): String? {
        val initiatorLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        val oldTitle = systemMessage.oldTitle
        val newTitle = systemMessage.newTitle
        return when {
            initiatorLink.isNullOrEmpty() || oldTitle.isNullOrEmpty() || newTitle.isNullOrEmpty() -> null
            else -> Phrase.from(context, R.string.system_message_title_changed)
                    .put("user_name", initiatorLink)
                    .put("old_title", oldTitle)
                    .put("new_title", newTitle)
                    .format().toString()
        }
    }

    private fun formatTitleRemoved(systemMessage: SystemMessage): String? {
        val initiatorLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        return when {
            initiatorLink.isNullOrEmpty() -> null
            else -> Phrase.from(context, R.string.system_message_title_removed)
                    .put("user_name", initiatorLink)
                    .format().toString()
        }
    }

    /**
     * Needs a non-empty title as well as the initiator; formatTitleRemoved needs no title.
     */
    private fun formatTitleSet(systemMessage: SystemMessage): String? {
        val initiatorLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        val title = systemMessage.title
        return when {
            initiatorLink.isNullOrEmpty() || title.isNullOrEmpty() -> null
            else -> Phrase.from(context, R.string.system_message_title_set)
                    .put("user_name", initiatorLink)
                    .put("title", title)
                    .format().toString()
        }
    }

    /**
     * The initiator fills first_user_name and the affected user fills second_user_name; if either
     * link cannot be built, because the id is null or no name is found, the whole text is dropped.
     */
    private fun formatUserAdded(systemMessage: SystemMessage): String? {
        val initiatorLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        val userLink = formatUserLink(systemMessage.userId, systemMessage.userName)
        return when {
            initiatorLink.isNullOrEmpty() || userLink.isNullOrEmpty() -> null
            else -> Phrase.from(context, R.string.system_message_user_added)
                    .put("first_user_name", initiatorLink)
                    .put("second_user_name", userLink)
                    .format().toString()
        }
    }

    private fun formatUserLeft(systemMessage: SystemMessage): String? {
        val initiatorLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        return when {
            initiatorLink.isNullOrEmpty() -> null
            else -> Phrase.from(context, R.string.system_message_user_left)
                    .put("user_name", initiatorLink)
                    .format().toString()
        }
    }

    /**
     * Same roles and checks as formatUserAdded.
     */
    private fun formatUserRemoved(systemMessage: SystemMessage): String? {
        val initiatorLink = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        val userLink = formatUserLink(systemMessage.userId, systemMessage.userName)
        return when {
            initiatorLink.isNullOrEmpty() || userLink.isNullOrEmpty() -> null
            else -> Phrase.from(context, R.string.system_message_user_removed)
                    .put("first_user_name", initiatorLink)
                    .put("second_user_name", userLink)
                    .format().toString()
        }
    }

    /**
     * Needs the initiator, the integration name and the URL; the URL is inserted as the message
     * gives it, not built from the workspace.
     */
    private fun formatIntegrationInstalled(systemMessage: SystemMessage): String? {
        val userName = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        val integrationName = systemMessage.integrationName
        val integrationUrl = systemMessage.integrationUrl
        return when {
            userName.isNullOrEmpty() || integrationName.isNullOrEmpty() || integrationUrl.isNullOrEmpty() -> null
            else -> Phrase.from(context, R.string.system_message_integration_installed)
                    .put("user_name", userName)
                    .put("integration_name", integrationName)
                    .put("integration_url", integrationUrl)
                    .format().toString()
        }
    }

    /**
     * Pausing and reactivation carry no initiator, so they never read users; both need the
     * integration name and URL.
     */
    private fun formatIntegrationPaused(systemMessage: SystemMessage): String? {
        val integrationName = systemMessage.integrationName
        val integrationUrl = systemMessage.integrationUrl
        return if (integrationName.isNullOrEmpty() || integrationUrl.isNullOrEmpty()) null else Phrase.from(context, R.string.system_message_integration_pause)
                .put("integration_name", integrationName)
                .put("integration_url", integrationUrl)
                .format().toString()
    }

    private fun formatIntegrationReactivated(systemMessage: SystemMessage): String? {
        val integrationName = systemMessage.integrationName
        val integrationUrl = systemMessage.integrationUrl
        return if (integrationName.isNullOrEmpty() || integrationUrl.isNullOrEmpty()) null else Phrase.from(context, R.string.system_message_integration_resume)
                .put("integration_name", integrationName)
                .put("integration_url", integrationUrl)
                .format().toString()
    }

    /**
     * Needs the initiator and the integration name but, unlike installing, no URL.
     */
    private fun formatIntegrationUninstalled(systemMessage: SystemMessage): String? {
        val userName = formatUserLink(systemMessage.initiatorId, systemMessage.initiatorName)
        val integrationName = systemMessage.integrationName
        return if (userName.isNullOrEmpty() || integrationName.isNullOrEmpty()) null else Phrase.from(context, R.string.system_message_integration_uninstalled)
                .put("user_name", userName)
                .put("integration_name", integrationName)
                .format().toString()
    }

    // Markdown link to the channel, preferring the locally known channel name.
    private fun formatChannelLink(channelId: Long?, channelName: String?): String? {
        // A null id gives no link even when the message carries a name, because the URL is built
        // from the id.
        if (channelId == null) return null
        // The name in channels wins over the message's channelName; if neither exists the result
        // is null.
        val name = channels[channelId]?.name ?: channelName
        // For example, channel 3 named general gives [#general](u), where u is buildChannelUrl(3,
        // workspaceId).
        return name?.let {
            "[#$it](${UrlUtils.buildChannelUrl(channelId, workspaceId)})"
        }
    }

    // Markdown link to the user, preferring the locally known user name.
    private fun formatUserLink(userId: Long?, userName: String?): String? {
        if (userId == null) return null
        // shortName from users wins over the message's userName. The people URL takes the
        // workspace id first, the reverse of the channel URL.
        val name = users[userId]?.shortName ?: userName
        return name?.let {
            "[$it](${UrlUtils.buildPeopleUrl(workspaceId, userId)})"
        }
    }

    /**
     * Replaces the whole map; only later formatting calls see the new entries.
     */
    fun setChannels(channels: Map<Long, Channel>) {
        this.channels = channels
    }

    fun setUsers(users: Map<Long, User>) {
        this.users = users
    }

    companion object {
        /**
         * Tag passed to the logger when a type is unsupported.
         */
        private const val TAG = "SystemMessageContentFactory"
    }
}
