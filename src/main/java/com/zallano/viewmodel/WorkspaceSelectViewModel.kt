/*
 * Records a workspace choice. It saves the id as the default workspace in app state, reports a
 * workspace-switch analytics event through the engine, and then publishes the id on
 * selectedWorkspace.
 */
package com.zallano.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zallano.Twist
import com.zallano.engine.action.AnalyticsAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

class WorkspaceSelectViewModel(application: Application) : AndroidViewModel(application) {

    private val appState = Twist.getAppState()

    private val selectedWorkspaceId = MutableLiveData<Long>()
    val selectedWorkspace: LiveData<Long> = selectedWorkspaceId

    fun onWorkspaceSelected(workspaceId: Long) {
        appState.setDefaultWorkspaceId(workspaceId)

        val engine = Twist.getEngine(getApplication())
        object : AnalyticsAction {
            override fun reportAnalytics(analyticsManager: AnalyticsManager) {
                analyticsManager.startWithDefaults(Event.Type.WorkspaceSwitch(workspaceId))
            }
        }.execute(engine.syncManager, engine.notificationManager, engine.retryManager, engine.analyticsManager)

        // postValue can be called from any thread, and observers get the value later on the main
        // thread. If several ids are posted quickly, only the last may be delivered.
        selectedWorkspaceId.postValue(workspaceId)
    }
}
