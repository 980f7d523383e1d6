package com.zallano.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/** A drawable resource, vector or bitmap, as the theme of this context draws it (null if it can't be loaded). */
fun Context.loadDrawable(@DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(this, id)
