/*
 * Draws a container background by handing it to the renderer for its concrete kind, image or URI.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.melnolor.adaptive_cardist.model.type.BackgroundImage
import com.melnolor.adaptive_cardist.model.type.BackgroundUri
import com.melnolor.adaptive_cardist.model.type.ContainerBackground

@Composable
fun renderBackground(
    background: ContainerBackground,
    modifier: Modifier = Modifier,
) = with(background) {
    // Any other ContainerBackground subtype falls to the empty else branch and draws nothing.
    when (this) {
        is BackgroundImage -> renderBackgroundImage(this, modifier)
        is BackgroundUri -> renderBackgroundUri(this, modifier)
        else -> {}
    }
}
