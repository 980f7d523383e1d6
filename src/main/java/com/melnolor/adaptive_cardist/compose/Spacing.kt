/*
 * Renders vertical gaps for the card layout, with an optional separator line in the middle. The
 * Spacing-typed entry points look up the gap in Dp through the host config from LocalHostConfig,
 * using 0.dp when the lookup gives null. They then hand off to SpacingWithSeparator, which does
 * all the drawing. That function emits a Column holding one Spacer, or, with a separator, a
 * Spacer, a line Box and a second Spacer that each take half the gap.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.compose.extension.spacingDp
import com.melnolor.adaptive_cardist.compose.extension.toComposeColor
import com.melnolor.adaptive_cardist.model.type.Spacing

/**
 * Display vertical space with the given spacing type.
 */
@Composable
fun spacing(spacing: Spacing?, modifier: Modifier = Modifier, index: Int? = null) {
    // Passes no separator flag or orientation, so the result is at most one Spacer of the full
    // resolved height.
    spacingWithSeparator(spacing, modifier, index)
}

/**
 * Display vertical space with the given spacing size in [Dp].
 */
@Composable
fun Spacing(spacing: Dp, modifier: Modifier = Modifier, separatorSize: Int? = null) {
    SpacingWithSeparator(spacing, modifier, separatorSize)
}

/**
 * Display vertical space with the given spacing type.
 */
@Composable
internal fun spacingWithSeparator(
    spacing: Spacing?,
    modifier: Modifier = Modifier,
    index: Int? = null,
    separator: Boolean? = null,
    orientation: Separator.Orientation? = null,
) {
    val spacingDp = LocalHostConfig.current.spacingDp(spacing)
    // The index is passed into the separatorSize slot, so an index of 0 draws nothing, while null
    // or any other index draws the gap.
    SpacingWithSeparator(spacingDp ?: 0.dp, modifier, index, separator, orientation)
}

/**
 * Display vertical space, split in half by a separator line when [hasSeparator] is true.
 * Nothing is shown when [separatorSize] is zero.
 */
@Composable
internal fun SpacingWithSeparator(
    spacing: Dp,
    modifier: Modifier = Modifier,
    separatorSize: Int? = null,
    hasSeparator: Boolean? = null,
    orientation: Separator.Orientation? = null,
) {
    // Only an explicit 0 suppresses output; null passes this check.
    if (separatorSize != 0) {
        val config = LocalHostConfig.current
        // For example, 16.dp with a separator gives 8.dp above and 8.dp below the line; without
        // one, the whole 16.dp goes into a single Spacer.
        val halfSpacing = if (hasSeparator == true) spacing / 2 else spacing
        Column(Modifier, Arrangement.Top, Alignment.Start) {
            // The caller's modifier goes on each Spacer rather than on the Column, so it is
            // applied twice when a separator is drawn.
            Spacer(modifier.height(halfSpacing))
            if (hasSeparator == true) {
                val lineModifier = Modifier.background(config.separatorConfig.lineColor.toComposeColor()).run {
                    when (orientation) {
                        Separator.Orientation.Vertical ->
                            fillMaxHeight().width(config.separatorConfig.lineThickness.dp)

                        Separator.Orientation.Horizontal ->
                            fillMaxWidth().height(config.separatorConfig.lineThickness.dp)

                        // With no orientation, the line gets only a background colour and no size
                        // of its own.
                        null -> this
                    }
                }
                Box(lineModifier)
                Spacer(modifier.height(halfSpacing))
            }
        }
    }
}
