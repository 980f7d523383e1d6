@file:JvmName("DrawableUtils")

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
