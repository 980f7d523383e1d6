/*
 * Fallback that shows a themed notice naming the element's runtime class and its toString text,
 * sized to fit that text.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun UnknownElement(element: Any) {
  ThemedText(
    text = "This Element is not supported yet: ${element::class.simpleName} : $element",
    modifier = Modifier.wrapContentSize()
  )
}
