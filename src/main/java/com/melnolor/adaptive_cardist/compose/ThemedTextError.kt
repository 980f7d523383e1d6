/*
 * Draws a string like ThemedText, with the same default font size and weight from LocalHostConfig,
 * but colored with the Color.Attention foreground, or its subtle variant when isSubtle is true, so
 * error messages stand out from normal text.
 */
package com.melnolor.adaptive_cardist.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.melnolor.adaptive_cardist.compose.composition.LocalHostConfig
import com.melnolor.adaptive_cardist.compose.extension.foregroundColorOf
import com.melnolor.adaptive_cardist.model.type.Color

@Composable
fun ThemedTextError(
  text: String,
  modifier: Modifier = Modifier,
  isSubtle: Boolean = false
) {
  val hostConfig = LocalHostConfig.current

  Text(
    text = text,
    modifier = modifier,
    color = hostConfig.foregroundColorOf(
      color = Color.Attention,
      isSubtle = isSubtle
    ),
    fontSize = hostConfig.fontTypes.default.size.default.sp,
    fontWeight = FontWeight(hostConfig.fontTypes.default.weight.default)
  )
}
