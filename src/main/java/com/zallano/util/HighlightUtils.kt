/*
 * Sets the theme's highlight colour as a view's background, or removes the background when the
 * view is not highlighted.
 */
package com.zallano.util

import android.view.View
import com.zallano.R

object HighlightUtils {

  fun setHighlighted(view: View, highlighted: Boolean) {
    if (highlighted) {
      val currentTheme = view.context.theme
      view.setBackgroundColor(ThemeUtils.getThemeColor(currentTheme, R.attr.colorHighlight))
    } else {
      view.background = null
    }
  }
}
