package com.zallano.ui.widgets.util.behavior.content

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

/**
 * Behavior of a view that moves up out of the way of the snackbars shown in the same
 * CoordinatorLayout.
 */
open class SnackbarAvoidingBehavior<V : View> : CoordinatorLayout.Behavior<V>() {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean =
        dependency is Snackbar.SnackbarLayout

    /**
     * The translation that lifts [child] above every snackbar overlapping it, 0 when none does.
     */
    fun getChildTranslationYForSnackbar(parent: CoordinatorLayout, child: V): Float {
        var translationY = 0f
        for (dependency in parent.getDependencies(child)) {
            if (dependency is Snackbar.SnackbarLayout && parent.doViewsOverlap(child, dependency)) {
                translationY = minOf(translationY, dependency.translationY - dependency.height)
            }
        }
        return translationY
    }
}
