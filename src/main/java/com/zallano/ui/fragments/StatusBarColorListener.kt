package com.zallano.ui.fragments

import android.animation.ValueAnimator
import android.view.Window

/**
 * Sets the window's status bar to each colour of the animation as it runs.
 */
class StatusBarColorListener(private val window: Window) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        window.statusBarColor = animation.animatedValue as Int
    }
}
