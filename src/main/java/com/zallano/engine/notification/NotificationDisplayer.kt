/*
 * Turns comments, messages and posts into notification text and posts notifications through
 * NotificationManagerCompat. Text comes from the markup processor, which strips markdown and adds
 * reference spans from the workspace's references in storage. When the content is empty, the text
 * comes from storage's attachment maps instead. Builders come from the shared NotificationFactory,
 * whose builder extensions run inside with(notificationFactory) blocks, and each post goes through
 * notifySafely.
 */
package com.zallano.engine.notification

import android.app.Notification
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.melnolor.androist.logger.error
import com.zallano.R
import com.zallano.SessionStorage
import com.zallano.engine.notification.model.NativeNotification
import com.zallano.markup.MarkupProcessor
import com.zallano.model.Comment
import com.zallano.model.Message
import com.zallano.model.Reference
import com.zallano.model.base.BaseSystemMessage
import com.zallano.model.ReferenceType
import com.zallano.model.SystemMessage
import com.zallano.model.User
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.SystemMessageUtils

class NotificationDisplayer(
    applicationContext: Context,
    val sessionStorage: SessionStorage,
    private val markupProcessor: MarkupProcessor,
    private val referenceProviders: Map<ReferenceType, ReferenceProvider?>
) {
    val context = ContextThemeWrapper(applicationContext, R.style.Theme_Twist)
    val notificationManager = NotificationManagerCompat.from(context)
    val notificationFactory = NotificationFactory(context)
    /**
     * Assigned after construction. getCommentText, getMessageText and removeMarkdownOrDefault read
     * it and throw UninitializedPropertyAccessException if it is still unset.
     */
    lateinit var storage: NotificationDataStorage
    private val defaultTextColor = Color.BLACK

    fun cancelNotification(notificationId: Int) {
        notificationManager.cancel(notificationId)
    }

    /**
     * Colours only the "prefix: " part. For prefix "Ann" and text "hi" the result is "Ann: hi",
     * with characters 0 until 5 black. EXCLUSIVE_EXCLUSIVE stops the span from growing over the
     * text appended after it. A null prefix gives the text with no span.
     */
    fun buildPrefixedText(prefix: String?, text: CharSequence?): SpannedString {
        val spannableString = SpannableStringBuilder()
        if (prefix != null) {
            spannableString.append("$prefix: ")
            spannableString.setSpan(ForegroundColorSpan(defaultTextColor), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spannableString.append(text)
        return SpannedString(spannableString)
    }

    fun showGeneralNotification(title: String, body: String) {
        // The general notification always uses the fixed id -2
        val pendingIntent = NotificationIntents.getHomeIntent(-2)

        // This is the same channel id that NotificationUtils.getChannelId falls back to.
        // applyAlerts(false, true, true) means not silent, with sound and vibration on Android
        // versions before 8.0.
        val builder = NotificationCompat.Builder(context, "com.zallano.notification.general")
        with(notificationFactory) {
            builder.applyDefaults()
                .applyAlerts(false, true, true)
        }
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(pendingIntent)
            .setDeleteIntent(NotificationIntents.getDeleteIntent(context, -2))

        val notification = builder.build()
        // Posting again with -2 replaces any earlier general notification rather than adding a
        // second one.
        notifySafely(-2, notification)
    }

    /**
     * The masked poster's name and avatar are used only when isUserMask holds and the
     * SystemMessage has both a poster and an avatarUrl. Any other case falls back to the user's
     * short name and avatar.
     */
    fun getSenderNameAndAvatar(systemMessage: BaseSystemMessage?, user: User): Pair<String, Avatar> {
        val poster = systemMessage?.poster
        val avatarUrl = (systemMessage as? SystemMessage)?.avatarUrl
        return when {
            SystemMessageUtils.isUserMask(systemMessage as? SystemMessage) && poster != null && avatarUrl != null -> {
                poster to AvatarFactory.fromNameAndUrl(poster, avatarUrl)
            }
            else -> user.shortName to AvatarFactory.fromUser(user)
        }
    }

    fun hasContent(notification: NativeNotification) =
        !notification.sound.isNullOrEmpty()

    /**
     * Null or empty content falls back to the attachment text stored under this comment's modelId,
     * which is null when none is stored. Otherwise the content is parsed with markdown removed and
     * with the workspace's references turned into spans relative to the current user, then
     * simplified.
     */
    fun getCommentText(comment: Comment): CharSequence? {
        val content = comment.content
        val references = storage.getReferences(comment.workspaceId)
        return if (content.isNullOrEmpty()) {
            storage.commentAttachments[comment.modelId]
        } else {
            markupProcessor.toSpans(content, context.theme) {
                removeMarkdown()
                referenceSpans(
                    referenceProviders,
                    references,
                    sessionStorage.userId
                )
            }.simplify()
        }
    }

    /**
     * Same steps as getCommentText, but it reads the message attachment map.
     */
    fun getMessageText(message: Message): CharSequence? {
        val content = message.content
        val references = storage.getReferences(message.workspaceId)
        return if (content.isNullOrEmpty()) {
            storage.messageAttachments[message.modelId]
        } else {
            markupProcessor.toSpans(content, context.theme) {
                removeMarkdown()
                referenceSpans(
                    referenceProviders,
                    references,
                    sessionStorage.userId
                )
            }.simplify()
        }
    }

    /** A post's text as [getCommentText] gives a comment's: the names of its attachments when it has no content. */
    fun removeMarkdownOrDefault(content: String?, postId: Long, references: Set<Reference>): CharSequence? =
        if (content.isNullOrEmpty()) {
            storage.postAttachments[postId]
        } else {
            markupProcessor.toSpans(content, context.theme) {
                removeMarkdown()
                referenceSpans(referenceProviders, references, sessionStorage.userId)
            }.simplify()
        }

    /**
     * Any exception from notify is logged and swallowed, so the notification is not shown and the
     * caller carries on.
     */
    fun notifySafely(notificationId: Int, notification: Notification) {
        try {
            notificationManager.notify(notificationId, notification)
        } catch (e: Exception) {
            error("NotificationManager", "notify: ${e.localizedMessage}", e)
        }
    }
}
