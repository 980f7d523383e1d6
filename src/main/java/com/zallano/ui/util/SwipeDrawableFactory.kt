package com.zallano.ui.util

class SwipeDrawableFactory(private val iconMargin: Int) {
    private val drawables = mutableMapOf<SwipeHelper.SwipeAction, SwipeDrawable>()
}
