/*
 * Wraps an ActionMode.Callback so the status bar changes color while an action mode is shown. The
 * two colors and the light-status-bar flag are read from the theme once, at construction. On
 * create it changes the status bar appearance and animates from colorPrimaryDark to the action
 * mode background before delegating. On destroy it delegates first, then animates back and undoes
 * the appearance change. Every other callback method goes straight to the wrapped callback through
 * delegation.
 */
package com.zallano.util

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.Window
import android.view.WindowInsetsController
import androidx.appcompat.view.ActionMode
import com.zallano.R
import com.zallano.ui.fragments.StatusBarColorListener

class ThemedActionModeCallbackWrapper(
  private val window: Window,
  theme: Resources.Theme,
  private val callback: ActionMode.Callback,
) : ActionMode.Callback by callback {
  private val backgroundColor = theme.getThemeColor(R.attr.actionModeBackground)
  private val lightStatusBar = theme.getThemeBoolean(R.attr.actionModeHasLightStatusBar)
  private val primaryDarkColor = theme.getThemeColor(R.attr.colorPrimaryDark)

  override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
    window.run {
      // Only themes that set actionModeHasLightStatusBar touch the appearance, so create and
      // destroy change it in matching pairs.
      if (lightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          insetsController?.setSystemBarsAppearance(
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
          )
        } else {
          // Below API 30 the deprecated flag is toggled with xor, so the matching xor in
          // onDestroyActionMode restores the earlier state only if each create is followed by
          // exactly one destroy.
          @Suppress("DEPRECATION")
          decorView.systemUiVisibility = decorView.systemUiVisibility xor SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
      }
      animateStatusBarColor(primaryDarkColor, backgroundColor)
    }
    return callback.onCreateActionMode(mode, menu)
  }

  override fun onDestroyActionMode(mode: ActionMode) {
    callback.onDestroyActionMode(mode)
    window.run {
      animateStatusBarColor(backgroundColor, primaryDarkColor)
      if (lightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          // A value of 0 under the light-status-bar mask clears that appearance again.
          insetsController?.setSystemBarsAppearance(
            0,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
          )
        } else {
          @Suppress("DEPRECATION")
          decorView.systemUiVisibility = decorView.systemUiVisibility xor SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
      }
    }
  }

  /**
   * Interpolates between the two ARGB colors over 200 ms, handing each update to a
   * StatusBarColorListener built on this window.
   */
  private fun Window.animateStatusBarColor(fromColor: Int, toColor: Int) {
    ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).apply {
      duration = 200L
      addUpdateListener(StatusBarColorListener(this@animateStatusBarColor))
      start()
    }
  }
}
