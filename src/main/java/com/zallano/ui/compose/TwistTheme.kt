/*
 * Builds a Material theme whose colors come from the hosting Android theme's attributes and color
 * resources, then makes the primary content color the default for everything below it. The getters
 * in TwistTheme.Colors read LocalContext, so they, like TwistTheme itself, work only when called
 * inside a composition.
 */
package com.zallano.ui.compose

import androidx.annotation.AttrRes
import androidx.compose.material.Colors
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import com.google.android.material.resources.MaterialAttributes
import com.zallano.R
import com.zallano.util.ThemeUtils

@Composable
internal fun TwistTheme(content: @Composable () -> Unit) {
    // All four primary and secondary slots share the accent attribute, background and surface
    // share one raised-background resource, and isLight follows the current theme's isLightTheme
    // attribute.
    MaterialTheme(
        colors = Colors(
            primary = TwistTheme.Colors.accent,
            primaryVariant = TwistTheme.Colors.accent,
            secondary = TwistTheme.Colors.accent,
            secondaryVariant = TwistTheme.Colors.accent,
            background = colorResource(R.color.theme_tw_default_background_raised_primary),
            surface = colorResource(R.color.theme_tw_default_background_raised_primary),
            error = TwistTheme.Colors.getAttrColor(R.attr.colorError),
            onPrimary = TwistTheme.Colors.contentPrimary,
            onSecondary = TwistTheme.Colors.contentSecondary,
            onError = colorResource(R.color.theme_melnolor_content_quaternary),
            onBackground = TwistTheme.Colors.contentSecondary,
            onSurface = TwistTheme.Colors.contentPrimary,
            isLight = ThemeUtils.getThemeBoolean(LocalContext.current.theme, R.attr.isLightTheme)
        )
    ) {
        // Text and icons given no explicit color use contentPrimary through LocalContentColor.
        CompositionLocalProvider(
            LocalContentColor provides TwistTheme.Colors.contentPrimary,
            content = content
        )
    }
}

internal object TwistTheme {

    /**
     * Compose representations of colors, used in Compose.
     */
    object Colors {

        @Composable
        fun getAttrColor(@AttrRes id: Int): Color {
            val context = LocalContext.current
            // Resolves the attribute against the composition's context theme and throws if the
            // theme defines no value for it, instead of falling back to a default color.
            return Color(
                MaterialAttributes.resolveOrThrow(context, id, "No color was found for the required attr.")
            )
        }

        /**
         * Accent is read from the platform colorAccent attribute, while the content colors below
         * come from fixed color resources.
         */
        val accent @Composable get() = getAttrColor(android.R.attr.colorAccent)
        val contentPrimary @Composable get() = colorResource(R.color.theme_color_content_primary)
        val contentSecondary @Composable get() = colorResource(R.color.theme_color_content_secondary)
        val contentTertiary @Composable get() = colorResource(R.color.theme_melnolor_content_tertiary)
    }
}
