/*
 * Draws a background from a URI loaded through Glide as one image cropped to fill its modifier's
 * bounds, with no alignment or fill mode options.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.melnolor.adaptive_cardist.model.type.BackgroundUri
import com.google.accompanist.glide.rememberGlidePainter

@Composable
fun renderBackgroundUri(image: BackgroundUri, modifier: Modifier = Modifier) {
    val painter = rememberGlidePainter(request = image.value)
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop,
    )
}
