/*
 * Reports a workspace-switch analytics event for the workspace id given at construction, through
 * the manager's startWithDefaults.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.AnalyticsAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

class WorkspaceSwitchAnalyticsAction(
        private val workspaceId: Long
) : AnalyticsAction {
    override fun reportAnalytics(manager: AnalyticsManager) {
        manager.startWithDefaults(Event.Type.WorkspaceSwitch(workspaceId))
    }
}
