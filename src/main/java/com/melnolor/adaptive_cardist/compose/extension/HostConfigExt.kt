/*
 * Resolves card model enums (text color, action style, container style, spacing) into host
 * configuration values, converted to Compose colors and Dp. Foreground colors take two lookups:
 * the container style picks a palette through containerColorConfigOf, then the color picks an
 * entry in it, and the chosen color string is parsed by toComposeColor.
 */
package com.melnolor.adaptive_cardist.compose.extension

import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.config.ContainerColorConfig
import com.melnolor.adaptive_cardist.model.config.HostConfig
import com.melnolor.adaptive_cardist.model.container.ContainerStyle
import com.melnolor.adaptive_cardist.model.type.Color
import com.melnolor.adaptive_cardist.model.type.Spacing

/**
 * Example: Color.Good with isSubtle true in the Emphasis style reads
 * containerStyles.emphasis.foregroundColors.good.subtle; a null color uses the default entry.
 */
internal fun HostConfig.foregroundColorOf(color: Color?, isSubtle: Boolean = false, style: ContainerStyle = ContainerStyle.Default): ComposeColor {
    val containerColorConfig = containerColorConfigOf(style)
    val colorConfig = when (color) {
        Color.Dark -> containerColorConfig.foregroundColors.dark
        Color.Light -> containerColorConfig.foregroundColors.light
        Color.Accent -> containerColorConfig.foregroundColors.accent
        Color.Attention -> containerColorConfig.foregroundColors.attention
        Color.Good -> containerColorConfig.foregroundColors.good
        Color.Warning -> containerColorConfig.foregroundColors.warning
        Color.Default, null -> containerColorConfig.foregroundColors.default
    }
    return (if (isSubtle) colorConfig.subtle else colorConfig.default).toComposeColor()
}

/**
 * Destructive ignores the host config and is fixed red; the other styles return the default
 * container background, or null if it is unset.
 */
internal fun HostConfig.backgroundColorOf(style: Action.Style): ComposeColor? = when (style) {
    Action.Style.Default, Action.Style.Positive -> containerStyles.default.backgroundColor?.toComposeColor()
    Action.Style.Destructive -> ComposeColor.Red
}

internal fun HostConfig.containerColorConfigOf(style: ContainerStyle): ContainerColorConfig =
    when (style) {
        ContainerStyle.Accent -> containerStyles.accent
        ContainerStyle.Attention -> containerStyles.attention
        ContainerStyle.Default -> containerStyles.default
        ContainerStyle.Emphasis -> containerStyles.emphasis
        ContainerStyle.Good -> containerStyles.good
        ContainerStyle.Warning -> containerStyles.warning
    }

/**
 * Falls back to 30.dp when the config has no spacing or no default value.
 */
internal fun HostConfig.defaultSpacingDp(): Dp = spacing?.default?.dp ?: 30.dp

/**
 * Null spacing counts as Default; None yields null, as does any size missing from the config.
 */
internal fun HostConfig.spacingDp(spacing: Spacing?): Dp? = when (spacing) {
    Spacing.Default, null -> this.spacing?.default
    Spacing.None -> null
    Spacing.Small -> this.spacing?.small
    Spacing.Medium -> this.spacing?.medium
    Spacing.Large -> this.spacing?.large
    Spacing.ExtraLarge -> this.spacing?.extraLarge
}?.dp
