/*
 * Shows a fixed themed notice asking the user to update the application, sized to fit its text.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun UnsupportedVersion() {
  ThemedText(
    text = "Unsupported Version. Please update the Application.",
    modifier = Modifier.wrapContentSize()
  )
}
