/*
 * Draws an avatar, or, while checked, a circle in the accent colour holding a done icon instead.
 * The view implements Checkable. setChecked builds the check drawable the first time the view
 * becomes checked and discards it on uncheck. Both drawables use the view as their callback, so
 * their invalidations redraw it. onSizeChanged keeps their bounds equal to the view size.
 * setEnabled dims the avatar, and setGlide passes the image request manager to the avatar
 * drawable.
 */
package com.zallano.ui.widgets.avatar

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import com.zallano.ui.widgets.avatar.drawables.AvatarDrawable
import com.zallano.ui.widgets.avatar.core.Avatar
import com.bumptech.glide.RequestManager
import com.zallano.R
import drawables.ImageCircleDrawable
import com.zallano.util.ThemeUtils
import com.zallano.util.DrawableUtils

class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : View(context, attrs, 0), Checkable {

    /**
     * The callback is set at construction so invalidations from the avatar drawable reach
     * invalidateDrawable.
     */
    val avatarDrawable = AvatarDrawable(context).also {
        it.callback = this
    }
    /**
     * Non-null only while the view is checked.
     */
    var checkDrawable: ImageCircleDrawable? = null

    val accentColor = ThemeUtils.resolve(context.theme, R.attr.colorAccent)
    val onColoredColor = ThemeUtils.resolve(context.theme, R.attr.colorOnColoredBackground)

    /**
     * Inset in pixels on every side of the done icon inside the check circle.
     */
    val spacing = context.resources.getDimensionPixelSize(R.dimen.standard_small_spacing)

    private var checked = false

    /**
     * Every drawable invalidation redraws the whole view, whichever drawable it comes from.
     */
    override fun invalidateDrawable(drawable: Drawable) = invalidate()

    override fun isChecked(): Boolean = checked

    override fun onDraw(canvas: Canvas) {
        // Only one drawable is drawn, so a checked view hides the avatar entirely.
        if (checkDrawable != null) checkDrawable?.draw(canvas)
        else avatarDrawable.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        avatarDrawable.setBounds(0, 0, w, h)
        checkDrawable?.setBounds(0, 0, w, h)
    }

    fun setAvatar(avatar: Avatar) {
        avatarDrawable.setAvatar(avatar)
    }

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            // Unchecking sets checkDrawable to null, so a fresh drawable is built each time the
            // view becomes checked.
            if (checked && checkDrawable == null) {
                checkDrawable = ImageCircleDrawable().apply {
                    // The done icon is tinted with the on-coloured colour and inset by spacing so
                    // it sits inside the accent circle.
                    val doneIcon = DrawableUtils.tintDrawableWithDefaults(context, R.drawable.ic_action_done, onColoredColor).let { InsetDrawable(it, spacing) }
                    if (image != doneIcon) {
                        resId = null
                        image = doneIcon
                        invalidateSelf()
                    }
                    setColor(accentColor)
                    // Copies the avatar's current bounds so the circle matches the view size
                    // without waiting for onSizeChanged.
                    setBounds(avatarDrawable.copyBounds())
                }.also { it.callback = this }
            } else if (!checked) {
                // Detaches the callback before the drawable is dropped, so it can no longer
                // invalidate this view.
                checkDrawable?.callback = null
                checkDrawable = null
            }
            // Redraws only when the checked state actually changed.
            invalidate()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled avatars are drawn at about 38% opacity.
        avatarDrawable.alpha = if (enabled) 0xff else 97
    }

    fun setGlide(glide: RequestManager) {
        // The drawable loads at once only if it was waiting for a request manager.
        avatarDrawable.setRequestManager(glide)
    }

    /**
     * Toggling goes through setChecked, so the check drawable is built or dropped there.
     */
    override fun toggle() = setChecked(!checked)
}
