/*
 * Fills the available space with repeated, unscaled copies of a painter. BoxWithConstraints
 * supplies the maximum size in pixels, a Column stacks the rows and each Row repeats images side
 * by side. Each tile takes the painter's intrinsic size, capped at the maximum, and the optional
 * alignments place the painter inside its tile.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import com.melnolor.adaptive_cardist.compose.extension.toAlignment
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment
import com.melnolor.adaptive_cardist.model.type.VerticalAlignment

@Composable
fun TiledPainterBackground(
  painter: Painter,
  modifier: Modifier = Modifier,
  verticalAlignment: VerticalAlignment? = null,
  horizontalAlignment: HorizontalAlignment? = null
) {
  BoxWithConstraints(modifier = modifier) {
    val maxWidth = constraints.maxWidth
    val maxHeight = constraints.maxHeight

    val density = LocalDensity.current
    // Capping stops a painter larger than the box from making a single tile bigger than the box.
    // The pixel values are converted to dp because the width and height modifiers take dp.
    val tileWidth = with(density) { painter.intrinsicSize.width.coerceAtMost(maxWidth.toFloat()).toDp() }
    val tileHeight = with(density) { painter.intrinsicSize.height.coerceAtMost(maxHeight.toFloat()).toDp() }

    val alignment = horizontalAlignment.toAlignment(verticalAlignment)

    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // One row per tile that fits into the available height, one image per tile across the width
      repeat((0 until maxHeight step painter.intrinsicSize.height.toInt()).count()) {
        Row(
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically
        ) {
          // Counts the offsets 0, size, 2·size and so on that fall below the maximum, which is the
          // maximum divided by the tile size, rounded up. For example, a width of 250 px with a
          // 100 px painter gives 0, 100 and 200, so three tiles. step needs a positive size, so a
          // painter under 1 px in either dimension throws.
          repeat((0 until maxWidth step painter.intrinsicSize.width.toInt()).count()) {
            Image(
              painter = painter,
              contentDescription = null,
              alignment = alignment,
              contentScale = ContentScale.None,
              modifier = Modifier
                .width(tileWidth)
                .height(tileHeight)
            )
          }
        }
      }
    }
  }
}
