/*
 * Image view that shows two avatars through one DoubleAvatarDrawable. The front and back avatars
 * are set separately. The divider arc is painted in the window background colour, with a width
 * read from a dimension resource. setGlide gives both halves the same request manager.
 */
package com.zallano.ui.widgets.avatar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zallano.ui.widgets.avatar.drawables.DoubleAvatarDrawable
import com.zallano.ui.widgets.avatar.core.Avatar
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.util.ThemeUtils

class DoubleAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs, 0) {

    private val drawables = DoubleAvatarDrawable(context).also {
        it.arcPaint.color = ThemeUtils.resolve(context.theme, android.R.attr.windowBackground)
        val dividerWidth = context.resources.getDimensionPixelSize(R.dimen.double_avatar_divider_width)
        // The same divider width is stored as an int on the drawable and as a float on the arc
        // paint.
        it.strokeWidth = dividerWidth
        it.arcPaint.strokeWidth = dividerWidth.toFloat()
    }

    init {
        setImageDrawable(drawables)
    }

    fun setBackgroundAvatar(avatar: Avatar) {
        drawables.backAvatar.setAvatar(avatar)
    }

    fun setForegroundAvatar(avatar: Avatar) {
        drawables.frontAvatar.setAvatar(avatar)
    }

    fun setGlide(glide: RequestManager) {
        // Each half loads its own image, so both need the request manager.
        drawables.frontAvatar.setRequestManager(glide)
        drawables.backAvatar.setRequestManager(glide)
    }
}
