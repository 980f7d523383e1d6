package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Composable lambdas hoisted to static references, so they are only constructed once
 * and then reused.
 */
internal object ComposableSingletonsInputDateKt {
  /**
   * "CANCEL" label in the theme's primary color and button typography, read from MaterialTheme
   * when composed.
   */
  val `cancelButtonLambda`: @Composable() (RowScope.() -> Unit) = { // Lambda #1
    Text(
        text = "CANCEL",
        color = MaterialTheme.colors.primary,
        style = MaterialTheme.typography.button
    )
  }
}
