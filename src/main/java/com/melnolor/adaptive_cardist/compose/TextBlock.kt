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
fun TextBlock(textBlock: TextBlock, modifier: Modifier = Modifier) {
    val config = LocalHostConfig.current
    val fontConfig = config.fontTypes.default
    // A null or unlisted size uses the config's default font size.
    val fontSize = when (textBlock.size) {
        FontSize.SMALL -> fontConfig.size.small
        FontSize.MEDIUM -> fontConfig.size.medium
        FontSize.LARGE -> fontConfig.size.large
        FontSize.EXTRA_LARGE -> fontConfig.size.extraLarge
        else -> fontConfig.size.default
    }
    val fontWeight = when (textBlock.weight) {
        FontWeight.LIGHTER -> fontConfig.weight.lighter
        FontWeight.BOLDER -> fontConfig.weight.bolder
        else -> fontConfig.weight.default
    }
    // A null isSubtle counts as not subtle.
    val foregroundColor = config.foregroundColorOf(textBlock.color, textBlock.isSubtle == true)
    val horizontalAlignment = when (textBlock.horizontalAlignment) {
        HorizontalAlignment.CENTER -> Alignment.CenterHorizontally
        HorizontalAlignment.RIGHT -> Alignment.End
        else -> Alignment.Start
    }
    // This places the measured text within the width the parent gives it. It does not set per-line
    // text alignment.
    val modifier = modifier.wrapContentWidth(horizontalAlignment)
    Text(
        text = textBlock.text,
        modifier = modifier,
        color = foregroundColor,
        fontSize = fontSize.sp,
        fontWeight = androidx.compose.ui.text.font.FontWeight(fontWeight),
        overflow = if (textBlock.shouldWrap == true) TextOverflow.Visible else TextOverflow.Clip,
    )
}
