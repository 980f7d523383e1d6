/*
 * Installs a Toolbar as the activity's support action bar, setting its title, optional end padding
 * and home button, and lets the action bar title or subtitle be changed later.
 */
@file:JvmName("ToolbarUtils")

package com.zallano.util

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zallano.R

// Utilities for configuring the action bar and toolbars.

fun AppCompatActivity.setupToolbarWithTitle(toolbar: Toolbar, titleResource: CharSequence?) {
  setupToolbar(toolbar, titleResource)
}

fun AppCompatActivity.setupToolbar(
  toolbar: Toolbar,
  titleResource: CharSequence? = null,
  showHomeButton: Boolean = true,
  endDrawablePadding: Boolean = false,
) {
  // A null title leaves whatever title the toolbar already has.
  titleResource?.run { toolbar.title = this }

  if (endDrawablePadding) {
    val padding =  resources.getDimensionPixelSize(R.dimen.standard_small_spacing)
    // Only the end padding changes; start, top and bottom keep their current values.
    toolbar.setPaddingRelative(toolbar.paddingStart, toolbar.paddingTop, padding, toolbar.paddingBottom)
  }
  setSupportActionBar(toolbar)
  // showHomeButton controls both the up arrow and whether the home button is enabled; nothing is
  // set if no support action bar exists.
  supportActionBar?.run {
    setDisplayHomeAsUpEnabled(showHomeButton)
    setHomeButtonEnabled(showHomeButton)
  }
}

fun AppCompatActivity.setActionBarTitle(title: CharSequence?) {
  supportActionBar?.run { this.title = title }
}

fun AppCompatActivity.setActionBarSubtitle(title: CharSequence?) {
  supportActionBar?.run { subtitle = title }
}
