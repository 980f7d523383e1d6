/*
 * Helper for engine fragments that keeps a toolbar error item in step with sync state and passes
 * engine actions to the host activity. attach must run before any action, since runSyncAction
 * needs the EngineActivity stored there. The owning fragment assigns toolbar and registers
 * receiver, and unregister removes the receiver and clears the toolbar. A broadcast for either
 * action re-checks the error item.
 */
package com.zallano.ui.fragments.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.engine.action.EngineAction
import com.zallano.engine.sync.SyncManager
import com.zallano.ui.activities.ErrorsActivity
import com.zallano.ui.activities.data_changed.DataChangedObserverActivity
import com.zallano.ui.activities.engine.EngineActivity

class EngineFragmentDelegate(val fragment: Fragment) {

    companion object {
        const val ACTION_ERROR_UPDATED = "error_updated"
        const val ACTION_CONNECTION_UPDATED = "connection_updated"
    }

    /**
     * Set in attach and cleared in detach; while null, no action can run.
     */
    private var activity: EngineActivity? = null

    var toolbar: Toolbar? = null

    /**
     * The intent's contents are ignored; any matching broadcast just re-checks visibility.
     */
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateErrorMenuVisibility()
        }
    }

    val filter = IntentFilter().apply {
        addAction(ACTION_ERROR_UPDATED)
        addAction(ACTION_CONNECTION_UPDATED)
    }

    fun attach(context: Context) {
        // Throws when the host is not an EngineActivity, so fragments using this delegate work
        // only inside one.
        activity = context as? EngineActivity
            ?: throw IllegalStateException("should use this fragment inside EngineActivity")
    }

    fun detach() {
        activity = null
    }

    fun unregister() {
        LocalBroadcastManager
            .getInstance(fragment.requireContext())
            .unregisterReceiver(receiver)

        toolbar = null
    }

    fun handleMenuItem(item: MenuItem): Boolean {
        return when {
            toolbar != null && item.itemId == R.id.menu_error -> {
                val intent = Intent(fragment.requireContext(), ErrorsActivity::class.java)
                (fragment.activity as DataChangedObserverActivity).resultLauncher.launch(intent)
                true
            }
            else -> false
        }
    }

    fun updateErrorMenuVisibility() {
        // Returns early when the fragment is not added, no activity is bound, there is no toolbar,
        // or the menu has no error item yet.
        if (!fragment.isAdded) {
            return
        }

        val activity = activity ?: return
        val toolbar = this.toolbar ?: return
        val menu = toolbar.menu.findItem(R.id.menu_error) ?: return

        // The indicator is shown when there are sync errors or the user is logged out
        val engine = Twist.getEngine(activity)
        val errorHandler = engine.apiClient.analyticsBridge
        // Reads the error state while holding the error handler's lock.
        val hasErrors = synchronized (errorHandler) {
            errorHandler.hasErrors()
        } || engine.accountStore.session == null

        // For example, with no sync errors but a null session the item is still shown.
        menu.isVisible = hasErrors
    }

    /**
     * Throws if called between detach and the next attach.
     */
    fun runSyncAction(action: EngineAction) {
        val activity = activity
            ?: throw IllegalStateException("run sync action without activity")
        activity.performAction(action)
    }

    // the names the fragments and their menu delegates call it by
    fun perform(action: EngineAction) = runSyncAction(action)
    fun execute(action: EngineAction) = runSyncAction(action)
    fun run(action: EngineAction) = runSyncAction(action)
    fun observe(action: EngineAction) = runSyncAction(action)
    fun sendEvent(action: EngineAction) = runSyncAction(action)
    fun dispatch(action: EngineAction) = runSyncAction(action)
    /** Runs one step on the engine's sync manager (the composer's attachment steps). */
    fun enqueue(step: (SyncManager) -> Unit) = runSyncAction(EngineAction { syncManager, _, _, _ -> step(syncManager) })
    fun onPrepareOptionsMenu() = updateErrorMenuVisibility()

}
