package com.zallano.ui.activities.secondary

import android.content.Intent
import android.view.MenuItem

import androidx.core.app.TaskStackBuilder

abstract class SecondaryActivity : WorkspaceChangedActivity() {

    /**
     * Listeners are asked in the order they were added.
     */
    val backPressListeners = ArrayList<() -> Boolean>()

    /**
     * Listener supposed to react on back press,
     *
     * @return `true` if you handle back press, `false` otherwise.
     */
    fun addBackPressListener(listener: () -> Boolean) {
        backPressListeners += listener
    }

    /**
     * Stops at the first listener that returns true, so later listeners are not called.
     */
    private fun dispatchBackPress(): Boolean =
            backPressListeners.any { listener -> listener() }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up goes to the back-press listeners first, and navigation happens only if none of
            // them consumes it.
            android.R.id.home -> {
                if (!dispatchBackPress()) {
                    val upIntent = parentActivityIntent
                    when {
                        // With no parent activity declared, Up behaves like Back.
                        upIntent == null -> onBackPressedDispatcher.onBackPressed()
                        // When the parent is not in this task, a new task stack is built after
                        // subclasses adjust the intent.
                        shouldUpRecreateTask(upIntent) -> {
                            prepareUpIntent(upIntent)
                            TaskStackBuilder.create(this)
                                    .addNextIntent(upIntent)
                                    .startActivities()
                        }
                        else -> {
                            navigateUpTo(upIntent)
                        }
                    }
                }
                // The home item is reported as handled in every branch.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Listeners get the first chance, and the dispatcher's default handling runs only if none
        // consumes the press.
        if (!dispatchBackPress()) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * This is basically a mock method for subclasses. It will be called (at least) by
     * [onOptionsItemSelected] and it does nothing by default.
     *
     * @param intent The intent one can prepare (optionally).
     */
    open fun prepareUpIntent(intent: Intent) =
        Unit
}
