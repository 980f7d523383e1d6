/*
 * Turns an Android-parsable color string into a Compose color; invalid strings throw.
 */
package com.melnolor.adaptive_cardist.compose.extension

import android.graphics.Color as AndroidColor
import androidx.compose.ui.graphics.Color as ComposeColor

internal fun String.toComposeColor(): ComposeColor = ComposeColor(AndroidColor.parseColor(this))
