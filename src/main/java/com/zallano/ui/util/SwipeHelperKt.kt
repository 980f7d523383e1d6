/*
 * Holds the drawable state sets that switch swipe icons between activated and normal.
 */
package com.zallano.ui.util

val STATE_ACTIVATED = intArrayOf(android.R.attr.state_activated)
val STATE_EMPTY = intArrayOf()
