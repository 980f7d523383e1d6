/*
 * Copies each animation frame's value onto the window's status bar color; a value that is not an
 * Int makes the cast throw.
 */
package app.util2

import android.animation.ValueAnimator
import android.view.Window

class StatusBarColorListener(
    private val window: Window
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        window.statusBarColor = animator.animatedValue as Int
    }

}
