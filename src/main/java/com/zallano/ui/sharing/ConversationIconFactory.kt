package com.zallano.ui.sharing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import androidx.annotation.WorkerThread
import androidx.core.graphics.drawable.IconCompat
import com.zallano.model.User
import com.zallano.ui.widgets.avatar.core.AvatarFactory
import com.zallano.util.renderToBitmap

/**
 * Avatar bitmaps and icons for conversation shortcuts and notification people, and the paints
 * that compose two avatars into one group icon.
 */
object ConversationIconFactory {

    /** Clears a divider arc between the two avatars of a group icon. */
    @JvmField
    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.TRANSPARENT
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    val arcBounds = lazy { RectF() }

    val bitmapPaint = lazy { Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG) }

    /** Renders the user's avatar at size x size; this blocks while the picture loads. */
    @WorkerThread
    fun loadBitmap(context: Context, user: User, size: Int): Bitmap =
        requireNotNull(renderToBitmap(AvatarFactory.fromUser(user), context, size)) { "No avatar for user ${user.modelId}." }

    @WorkerThread
    fun createAvatarBitmap(context: Context, user: User, size: Int): Bitmap = loadBitmap(context, user, size)

    fun createIcon(context: Context, bitmap: Bitmap): IconCompat = IconCompat.createWithBitmap(bitmap)

    fun toIcon(context: Context, bitmap: Bitmap): IconCompat = createIcon(context, bitmap)
}
