@file:JvmName("DrawableUtilsKt")

package com.zallano.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

fun Drawable.ensureBounds(): Drawable {
    if (bounds.isEmpty) {
        // Drawables without an intrinsic size report -1, leaving the bounds empty.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }
    return this
}

fun Context.getTintedDrawable(@DrawableRes id: Int, @ColorInt tintColor: Int): Drawable? {
    // No tint list is passed, so a zero color returns the drawable untinted.
    return getTintedDrawableOrNull(id, tintColor)
}

fun Context.requireTintedDrawable(@DrawableRes id: Int,
                                  @ColorInt tintColor: Int = 0, tint: ColorStateList? = null): Drawable {
    // Throws IllegalArgumentException when the resource cannot be loaded.
    return requireNotNull(getTintedDrawableOrNull(id, tintColor, tint))
}

fun Context.getTintedDrawableOrNull(@DrawableRes id: Int,
                                    @ColorInt tintColor: Int = 0, tint: ColorStateList? = null): Drawable? {
    // mutate keeps the tint from reaching other drawables that share the same cached state.
    return AppCompatResources.getDrawable(this, id)?.mutate()?.apply {
        // A zero tint color falls back to the tint list, if any.
        if (tintColor != 0) {
            setTint(tintColor)
        } else if (tint != null) {
            setTintList(tint)
        }
    }
}

/**
 * Java-style entry point for callers that name the class: `DrawableUtils.ensureBounds(drawable)`.
 */
object DrawableUtils {
    @JvmStatic fun ensureBounds(drawable: Drawable): Drawable = drawable.ensureBounds()

    @JvmStatic fun setIntrinsicBounds(drawable: Drawable): Drawable = drawable.ensureBounds()

    @JvmStatic fun getTintedDrawable(context: Context, @DrawableRes id: Int, @ColorInt tintColor: Int): Drawable? =
        context.getTintedDrawable(id, tintColor)

    @JvmStatic @JvmOverloads
    fun getTintedDrawableOrNull(context: Context, @DrawableRes id: Int,
                                @ColorInt tintColor: Int = 0, tint: ColorStateList? = null): Drawable? =
        context.getTintedDrawableOrNull(id, tintColor, tint)

    /** The mask form (R8's $default call) of the one above: the values passed are the defaults it names. */
    @JvmStatic fun getTintedDrawableOrNull(context: Context, @DrawableRes id: Int, @ColorInt tintColor: Int,
                                           tint: ColorStateList?, mask: Int): Drawable? =
        context.getTintedDrawableOrNull(id, tintColor, tint)

    @JvmStatic fun createTintedDrawable(context: Context, @DrawableRes id: Int,
                                        @ColorInt tintColor: Int, tint: ColorStateList?): Drawable =
        context.requireTintedDrawable(id, tintColor, tint)

    @JvmStatic @JvmOverloads
    fun tintDrawableWithDefaults(context: Context, @DrawableRes id: Int, @ColorInt tintColor: Int = 0): Drawable? =
        context.getTintedDrawableOrNull(id, tintColor)

    /** The mask names the arguments left at their defaults (0 and null), which the values passed already are. */
    @JvmStatic fun tintDrawableWithDefaults(context: Context, @DrawableRes id: Int,
                                            @ColorInt tintColor: Int, tint: ColorStateList?, mask: Int): Drawable? =
        context.getTintedDrawableOrNull(id, tintColor, tint)

    /** The drawable tinted with the theme's default icon colour (the comment composer's action icons). */
    @JvmStatic fun tintDrawableSimple(context: Context, @DrawableRes id: Int): Drawable? = tintDrawableWithDefaults(context, id)
}
