/*
 * Listens for the local "workspace_changed" broadcast and sets drawerLearned to true on the app
 * state store when it arrives. The receiver is registered in onResume and removed in onPause, so
 * it only runs while the activity is in the foreground.
 */
package com.zallano.ui.activities.secondary

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.onboarding.DefaultIdStore
import com.zallano.Twist
import com.zallano.ui.activities.session.SessionActivity

abstract class WorkspaceChangedActivity : SessionActivity() {

    private val appState: DefaultIdStore = Twist.getAppState()
    private val workspaceChangedFilter = IntentFilter("workspace_changed")

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this).registerReceiver(workspaceChangedReceiver, workspaceChangedFilter)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(workspaceChangedReceiver)
    }

    private val workspaceChangedReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            // The filter admits only this action. The check also drops a null intent.
            if (intent?.action == "workspace_changed")
                appState.drawerLearned = true
        }
    }
}
