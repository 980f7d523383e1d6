/*
 * Maps the model's alignment types to Compose layout values. A nullable horizontal and vertical
 * pair becomes a two-dimensional Alignment, and a vertical alignment alone becomes a column
 * Arrangement.
 */
package com.melnolor.adaptive_cardist.compose.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment

/**
 * A null on either axis defaults to Center, so null.toAlignment(VerticalAlignment.Top) gives
 * TopCenter and null.toAlignment(null) gives Alignment.Center. Left and Right become Start and
 * End, which Compose mirrors in right-to-left layouts.
 */
internal fun HorizontalAlignment?.toAlignment(vertical: VerticalAlignment?): Alignment {
    val horizontal = this ?: HorizontalAlignment.Center
    val vertical = vertical ?: VerticalAlignment.Center
    // Each of the nine Top/Center/Bottom by Left/Center/Right pairs has its own branch. Any other
    // pairing reaches else, where error throws IllegalStateException.
    return when {
        vertical == VerticalAlignment.Top && horizontal == HorizontalAlignment.Left -> Alignment.TopStart
        vertical == VerticalAlignment.Top && horizontal == HorizontalAlignment.Center -> Alignment.TopCenter
        vertical == VerticalAlignment.Top && horizontal == HorizontalAlignment.Right -> Alignment.TopEnd
        vertical == VerticalAlignment.Bottom && horizontal == HorizontalAlignment.Left -> Alignment.BottomStart
        vertical == VerticalAlignment.Bottom && horizontal == HorizontalAlignment.Center -> Alignment.BottomCenter
        vertical == VerticalAlignment.Bottom && horizontal == HorizontalAlignment.Right -> Alignment.BottomEnd
        vertical == VerticalAlignment.Center && horizontal == HorizontalAlignment.Left -> Alignment.CenterStart
        vertical == VerticalAlignment.Center && horizontal == HorizontalAlignment.Right -> Alignment.CenterEnd
        vertical == VerticalAlignment.Center && horizontal == HorizontalAlignment.Center -> Alignment.Center
        else -> error("Combination of horizontal and vertical alignment" +
            "not supported: $horizontal | $vertical")
    }
}

/**
 * The when has no else, so a new VerticalAlignment value will not compile here until it gets a
 * branch.
 */
internal fun VerticalAlignment.toVerticalArrangement(): Arrangement.Vertical {
    return when (this) {
        VerticalAlignment.Top -> Arrangement.Top
        VerticalAlignment.Center -> Arrangement.Center
        VerticalAlignment.Bottom -> Arrangement.Bottom
    }
}
