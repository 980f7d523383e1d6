/*
 * Maps a TextBlock model onto one Material Text, translating each model option through the default
 * font type and the colours of the host config from LocalHostConfig. Size, weight and alignment
 * each fall back to a default branch for any value not listed, including null. The shouldWrap flag
 * decides overflow, soft wrap and line count together.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.compose.extension.foregroundColorOf
import com.melnolor.adaptive_cardist.model.element.TextBlock
import com.melnolor.adaptive_cardist.model.type.FontSize
import com.melnolor.adaptive_cardist.model.type.FontWeight
import com.melnolor.adaptive_cardist.model.type.HorizontalAlignment

/**
 * Display a text block.
 */
@Composable
fun textBlock(textBlock: TextBlock, modifier: Modifier = Modifier) {
    val config = LocalHostConfig.current
    val fontConfig = config.fontTypes.default
    // Any size not listed, such as null, takes fontConfig.size.default; the chosen number is later
    // read as sp.
    val fontSize = when (textBlock.size) {
        FontSize.Small -> fontConfig.size.small
        FontSize.Medium -> fontConfig.size.medium
        FontSize.Large -> fontConfig.size.large
        FontSize.ExtraLarge -> fontConfig.size.extraLarge
        else -> fontConfig.size.default
    }
    // The chosen weight is later passed to the Compose FontWeight constructor, which accepts only
    // values from 1 to 1000.
    val fontWeight = when (textBlock.weight) {
        FontWeight.Lighter -> fontConfig.weight.lighter
        FontWeight.Bolder -> fontConfig.weight.bolder
        else -> fontConfig.weight.default
    }
    // A null isSubtle counts as not subtle.
    val foregroundColor = config.foregroundColorOf(textBlock.color, textBlock.isSubtle == true)
    val horizontalAlignment = when (textBlock.horizontalAlignment) {
        HorizontalAlignment.Center -> Alignment.CenterHorizontally
        HorizontalAlignment.Right -> Alignment.End
        else -> Alignment.Start
    }
    // wrapContentWidth lets the text take only its measured width and places it at the start,
    // center or end of the space it is offered.
    val modifier = modifier.wrapContentWidth(horizontalAlignment)
    // Unless shouldWrap is exactly true, the text stays on one line and is clipped; with wrapping,
    // the line count is unlimited and overflow is visible.
    Text(
        text = textBlock.text,
        modifier = modifier,
        color = foregroundColor,
        fontSize = fontSize.sp,
        fontWeight = androidx.compose.ui.text.font.FontWeight(fontWeight),
        overflow = if (textBlock.shouldWrap == true) TextOverflow.Visible else TextOverflow.Clip,
        softWrap = textBlock.shouldWrap == true,
        maxLines = if (textBlock.shouldWrap == true) Int.MAX_VALUE else 1,
    )
}
