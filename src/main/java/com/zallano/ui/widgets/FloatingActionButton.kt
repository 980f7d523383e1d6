/*
 * Moves a Material floating action button out of the way of a snackbar inside a CoordinatorLayout.
 * The view hands CoordinatorLayout its nested Behavior. On each change of a dependency view, the
 * Behavior asks the SnackbarAvoidingBehavior base for a target vertical offset and applies it,
 * either animated or at once. The Behavior remembers the last offset it applied, so callbacks that
 * bring no new target leave the button untouched.
 */
package com.zallano.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.material.floatingactionbutton.FloatingActionButton as MaterialFloatingActionButton
import com.zallano.ui.widgets.util.behavior.content.SnackbarAvoidingBehavior

class FloatingActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet) : MaterialFloatingActionButton(context, attrs) {

    override fun getBehavior() = Behavior()

    class Behavior : SnackbarAvoidingBehavior<MaterialFloatingActionButton>() {

        // Offset last given to the child. Once it equals the new target, repeated dependency
        // callbacks do nothing.
        private var lastTranslationY = 0f

        override fun onDependentViewChanged(parent: CoordinatorLayout, child: MaterialFloatingActionButton, dependency: View): Boolean {
            updateChildTranslationForSnackbar(parent, child, dependency)
            // False reports that the child's layout was not changed; only its translation is
            // touched.
            return false
        }

        private fun updateChildTranslationForSnackbar(parent: CoordinatorLayout, child: MaterialFloatingActionButton, dependency: View) {
            val targetTranslationY = getChildTranslationYForSnackbar(parent, child)
            if (targetTranslationY != lastTranslationY) {
                // Stops a running animation so it does not keep moving the button toward an older
                // target.
                child.animate().cancel()
                // Animate only when the shift equals the full height of the dependency.
                val duration = Math.abs(targetTranslationY - lastTranslationY) == dependency.height.toFloat()
                // Example: a dependency 48 px high with last 0 and target -48 gives a difference
                // of 48, so the move is animated. A target of -20 gives 20, so the offset is set
                // directly.
                if (duration) {
                    child.animate()
                        .translationY(targetTranslationY)
                        .setInterpolator(FAST_OUT_SLOW_IN_INTERPOLATOR)
                        .setListener(null)
                } else {
                    child.translationY = targetTranslationY
                }
                // Recorded even while the animation is still running, so the next comparison is
                // against the target and not the current translation.
                lastTranslationY = targetTranslationY
            }
        }

        companion object {

            /**
             * One interpolator instance is shared by every Behavior.
             */
            private val FAST_OUT_SLOW_IN_INTERPOLATOR = FastOutSlowInInterpolator()
        }
    }
}
