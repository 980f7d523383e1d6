package app.shortcuts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.annotation.WorkerThread
import androidx.core.graphics.drawable.IconCompat
import app.avatars.AvatarPresets
import app.model.User2
import app.util2.AvatarUtils

/**
 * Avatar bitmaps and icons of conversation shortcuts and of the people they show, and the paints that
 * compose two avatars into one group icon (the app side of com.zallano.ui.sharing.ConversationIconFactory).
 */
object ShortcutAvatars {

    /** Clears a divider arc between the two avatars of a group icon; its width is set before each use. */
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.TRANSPARENT
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    @JvmField
    val dividerRect = RectF()

    @JvmField
    val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    @JvmStatic
    fun getDividerPaint(): Paint = dividerPaint

    /** Renders the member's avatar at size x size; this blocks while the picture loads. */
    @WorkerThread
    @JvmStatic
    fun createAvatar(context: Context, user: User2, size: Int): Bitmap =
        requireNotNull(AvatarUtils.loadAvatarBitmap(AvatarPresets.fromMember(user), context, size)) { "No avatar for user ${user.modelId}." }

    @WorkerThread
    @JvmStatic
    fun createAvatarBitmap(context: Context, user: User2, size: Int): Bitmap = createAvatar(context, user, size)

    @JvmStatic
    fun createIcon(context: Context, bitmap: Bitmap): IconCompat = IconCompat.createWithBitmap(bitmap)

    @JvmStatic
    fun toIcon(context: Context, bitmap: Bitmap): IconCompat = createIcon(context, bitmap)
}

/** Ids of the dynamic shortcuts. */
object ShortcutIds {
    /** "conversation_<id>", the id a conversation's shortcut is pushed and reported under. */
    @JvmStatic
    fun forConversation(conversationId: Long): String = ShortcutHandler.conversationShortcutId(conversationId)
}

/** The person a conversation shortcut shows for a member. */
fun User2.toShortcutInfo(context: Context): androidx.core.app.Person = app.utils.AppUtils.toShortcutInfo(this, context)
