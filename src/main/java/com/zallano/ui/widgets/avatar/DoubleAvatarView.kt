package com.zallano.ui.widgets.avatar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import avatardrawables.DoubleAvatarDrawable
import app.avatars.Avatar
import com.bumptech.glide.i_2
import com.zallano.R
import app.ui.adapters.ThemeAttrs

class DoubleAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs, 0) {

    private val drawables = DoubleAvatarDrawable(context).also {
        // The divider is painted in the window background colour, so it blends with the window
        // behind the avatars.
        it.dividerPaint.color = ThemeAttrs.resolve(context.theme, android.R.attr.windowBackground)
        val dividerWidth = context.resources.getDimensionPixelSize(R.dimen.double_avatar_divider_width)
        // dividerWidth and the paint's strokeWidth get the same pixel value; keep them equal.
        it.dividerWidth = dividerWidth
        it.dividerPaint.strokeWidth = dividerWidth.toFloat()
    }

    init {
        setImageDrawable(drawables)
    }

    fun setBackgroundAvatar(avatar: Avatar) {
        drawables.backgroundAvatar.setAvatar(avatar)
    }

    fun setForegroundAvatar(avatar: Avatar) {
        drawables.foregroundAvatar.setAvatar(avatar)
    }

    /**
     * Both avatars share the same glide, and each loads at once only if it is active.
     */
    fun setGlide(glide: i_2) {
        val foregroundAvatar = drawables.foregroundAvatar
        foregroundAvatar.glide = glide
        if (foregroundAvatar.isActive) foregroundAvatar.load()
        val backgroundAvatar = drawables.backgroundAvatar
        backgroundAvatar.glide = glide
        if (backgroundAvatar.isActive) backgroundAvatar.load()
    }
}
