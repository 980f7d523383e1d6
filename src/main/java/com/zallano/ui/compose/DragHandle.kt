/*
 * Draws a small rounded bar centred in a full-width row, with 8dp of space above and below it.
 */
package com.zallano.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier styles only the inner bar, not the outer row.
 */
@Composable
fun DragHandle(
    modifier: Modifier = Modifier,
    width: Dp = 35.dp,
    height: Dp = 5.dp
) {
    // With the default 5dp height, the row is 21dp tall (8 + 5 + 8).
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
    ) {
        // Clipping before background keeps the fill inside the 10dp corners, which round the bar's
        // ends.
        Box(
            modifier = modifier
                .size(width, height)
                .clip(RoundedCornerShape(10.dp))
                .background(TwistTheme.Colors.contentTertiary)
                .align(Alignment.Center)
        )
    }
}
