/*
 * Draws a card background image loaded through Glide, either tiled across the area or as a single
 * scaled image placed by the image's horizontal and vertical alignment.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import com.melnolor.adaptive_cardist.compose.extension.toAlignment
import com.melnolor.adaptive_cardist.model.type.BackgroundImage
import com.melnolor.adaptive_cardist.model.type.FillMode
import com.google.accompanist.glide.rememberGlidePainter

@Composable
fun renderBackgroundImage(image: BackgroundImage, modifier: Modifier = Modifier) {
    val painter = rememberGlidePainter(request = image.url)
    // Tiling needs a real tile size, so a painter whose size is Unspecified or Zero is drawn by
    // the single Image below even when Repeat is asked for.
    if (painter.intrinsicSize != Size.Unspecified &&
        painter.intrinsicSize != Size.Zero &&
        image.fillMode == FillMode.Repeat
    ) {
        TiledPainterBackground(
            painter = painter,
            modifier = modifier,
            verticalAlignment = image.verticalAlignment,
            horizontalAlignment = image.horizontalAlignment
        )
    } else {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = modifier,
            alignment = image.horizontalAlignment.toAlignment(
                vertical = image.verticalAlignment
            ),
            contentScale = when (image.fillMode) {
                FillMode.Cover,
                null -> ContentScale.Crop
                else -> ContentScale.Inside
            },
        )
    }
}
