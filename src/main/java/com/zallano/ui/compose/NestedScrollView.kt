/*
 * Hosts Compose content inside a classic NestedScrollView: the AndroidView factory builds the
 * scroll view, adds one ComposeView child, and that child renders the given content in its own
 * composition.
 */
package com.zallano.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.widget.NestedScrollView

/**
 * A simple [AndroidView], that uses [NestedScrollView] as a root of its own composition hierarchy.
 */
@Composable
internal fun NestedScrollView(modifier: Modifier, content: @Composable () -> Unit) {
    AndroidView(
        factory = { context ->
            NestedScrollView(context).apply {
                // NestedScrollView accepts only one direct child, so the ComposeView is its sole
                // child and all content scrolls inside it.
                addView(
                    ComposeView(context).apply {
                        setContent { content() }
                    }
                )
            }
        },
        modifier = modifier,
    )
}
