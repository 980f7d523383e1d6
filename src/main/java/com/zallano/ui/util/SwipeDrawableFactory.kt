/*
 * Holds the icon margin and a mutable cache of swipe drawables keyed by swipe action.
 */
package com.zallano.ui.util

class SwipeDrawableFactory(val iconMargin: Int) {
    val drawables = mutableMapOf<SwipeHelper.SwipeAction, SwipeDrawable>()
}
