/*
 * Two thin wrappers over Compose AnimatedVisibility that differ only in their default transitions:
 * a plain fade, or a fade combined with a vertical expand and shrink. A caller's own enter or exit
 * replaces the default completely, and every argument is forwarded unchanged.
 */
package com.zallano.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AnimatedFadeVisibility(
        visible: Boolean,
        modifier: Modifier = Modifier,
        enter: EnterTransition = fadeIn(),
        exit: ExitTransition = fadeOut(),
        content: @Composable AnimatedVisibilityScope.() -> Unit
) {
	AnimatedVisibility(
			visible = visible,
			modifier = modifier,
			enter = enter,
			exit = exit,
			content = content
	)
}

@Composable
fun AnimatedVerticalVisibility(
		visible: Boolean,
		modifier: Modifier = Modifier,
		enter: EnterTransition = fadeIn() + expandVertically(),
		exit: ExitTransition = fadeOut() + shrinkVertically(),
		content: @Composable AnimatedVisibilityScope.() -> Unit
) {
	AnimatedVisibility(
			visible = visible,
			modifier = modifier,
			enter = enter,
			exit = exit,
			content = content
	)
}
