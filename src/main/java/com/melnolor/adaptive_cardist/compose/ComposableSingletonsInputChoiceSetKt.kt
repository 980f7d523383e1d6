package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * Composable lambdas hoisted to static references, so they are only constructed once
 * and then reused.
 */
internal object ComposableSingletonsInputChoiceSetKt {
  /**
   * Shared "CANCEL" label for a button row, using default Text color and style.
   */
  val `textButtonLambda`: @Composable() (RowScope.() -> Unit) = { // Lambda #1
    Text(
        text = "CANCEL",
    )
  }
}
