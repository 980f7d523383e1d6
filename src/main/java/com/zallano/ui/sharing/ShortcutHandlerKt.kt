/*
 * Builds a long-lived conversation shortcut in the share-target category from a Conversation and
 * the user registry. The title, a view intent routed to the conversation screen and the people
 * from personsFor come first. The people list feeds setPersons and, for one-to-one conversations,
 * also the icon. Group conversations instead get a composite icon: two snippet creators' avatars,
 * the second offset to the bottom-right with a divider arc around it. Drawing uses the paints and
 * rect held by ConversationIconFactory and changes the stroke width of its stroke paint.
 */
package com.zallano.ui.sharing

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.PersistableBundle
import androidx.core.content.pm.ShortcutInfoCompat
import com.zallano.R
import com.zallano.model.Conversation
import app.model.Session
import com.zallano.model.User
import com.zallano.ui.util.RouterIntents
import com.zallano.util.findOtherUserId
import com.zallano.util.toPerson
import androidx.core.app.Person
import com.zallano.util.buildTitle
import com.zallano.util.findSnippetCreators
import com.zallano.util.isGroupConversation
import kotlin.math.roundToInt

fun createConversationShortcut(
    conversation: Conversation,
    context: Context,
    session: Session,
    userRegistry: Map<Long, User>,
    localUserId: Long,
): ShortcutInfoCompat {
    // Throws IllegalArgumentException when no title can be built, since the short label is
    // mandatory.
    val shortcutName = requireNotNull(
        conversation.buildTitle(userRegistry, localUserId),
    )

    val shortcutIntent = RouterIntents.createConversationIntent(
        userId = localUserId,
        workspaceId = conversation.workspaceId,
        conversationId = conversation.modelId,
        messageId = -1L,
    ).apply {
        // Shortcut intents must carry an action or the platform rejects the shortcut, so
        // ACTION_VIEW is set on the routed intent.
        action = Intent.ACTION_VIEW
    }

    val persons = conversation.personsFor(context, session.id, userRegistry)

    val icon = if (!conversation.isGroupConversation()) {
        // For a one-to-one conversation personsFor returns exactly one person, the other user, so
        // first() is that user.
        persons.first().icon
    } else {
        val snippetCreators = requireNotNull(conversation.findSnippetCreators(userRegistry))
        val iconSize = context.resources.getDimensionPixelSize(R.dimen.shortcut_avatar_icon_size)
        // Each avatar takes 70% of the icon: with iconSize 100, offsetSize is 70 and offset is 30,
        // so the first avatar covers 0..70 and the second 30..100.
        val offsetSize = (iconSize * 0.7f).roundToInt()

        val bitmap1 = ConversationIconFactory.loadBitmap(context, snippetCreators.first, offsetSize)
        val bitmap2 = ConversationIconFactory.loadBitmap(context, snippetCreators.second, offsetSize)

        val offset = iconSize - offsetSize
        val result = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)

        ConversationIconFactory.strokePaint.strokeWidth = context.resources.getDimension(R.dimen.double_avatar_divider_width)
        val halfStrokeWidth = ConversationIconFactory.strokePaint.strokeWidth / 2

        val arcRect = ConversationIconFactory.arcBounds.value
        // Sets left, top, right and bottom to the second avatar's square, grown by half the stroke
        // width on each side. For example, stroke 4 with offset 30 gives 28..102, so the arc runs
        // just outside that avatar.
        arcRect[offset - halfStrokeWidth, offset - halfStrokeWidth, offset + offsetSize + halfStrokeWidth] = offset + offsetSize + halfStrokeWidth

        Canvas(result).apply {
            drawBitmap(bitmap1, 0f, 0f, ConversationIconFactory.bitmapPaint.value)
            // Android measures angles clockwise from three o'clock, so the arc from 170 to 280
            // degrees traces the left and top of the second avatar, where it overlaps the first.
            drawArc(arcRect, 170f, 110f, false, ConversationIconFactory.strokePaint)

            // The translation is undone in finally so the canvas state is restored even if drawing
            // throws.
            val saveCount = save()
            translate(offset.toFloat(), offset.toFloat())
            try {
                drawBitmap(bitmap2, 0f, 0f, ConversationIconFactory.bitmapPaint.value)
            } finally {
                restoreToCount(saveCount)
            }
        }

        ConversationIconFactory.createIcon(context, result)
    }

    val extras = PersistableBundle(3).apply {
        putBoolean("extras.from_shortcut", true)
        putLong("extras.shortcut_workspace_id", conversation.workspaceId)
        putLong("extras.shortcut_conversation_id", conversation.modelId)
    }

    @Suppress("DEPRECATION")
    return ShortcutInfoCompat.Builder(context, ShortcutHandler.conversationShortcutId(conversation.modelId))
        .setLongLived(true)
        .setCategories(setOf("com.zallano.category.SHARE_TARGET"))
        .setShortLabel(shortcutName)
        .setIntents(arrayOf(shortcutIntent))
        .setPersons(persons.toTypedArray())
        .setIcon(icon)
        .setExtras(extras)
        .setRank(0)
        .setIsConversation()
        .build()
}

/**
 * The people a conversation shortcut shows: the other user of a one-to-one conversation, or the two snippet creators of a
 * group (as com.zallano.util.buildPersons, which reads only the user id of its session; the app keeps the app Session).
 */
private fun Conversation.personsFor(context: Context, currentUserId: Long, users: Map<Long, User>): List<Person> =
    if (!isGroupConversation()) {
        // Throws if the other user is missing from the registry.
        listOf(requireNotNull(users[findOtherUserId(userIds, currentUserId)]).toPerson(context))
    } else {
        requireNotNull(findSnippetCreators(users)).toList().map { it.toPerson(context) }
    }
