package viewmodel

import android.content.Intent

/**
 * Lets through the broadcasts of one workspace: those whose "extras.workspace_id" is [workspaceId]
 * (an intent without the extra reads -1). TeamActivity hands it to the team view model's update
 * collectors.
 */
class TeamWorkspaceFilter(private val workspaceId: Long) : (Intent) -> Boolean {
    override fun invoke(intent: Intent): Boolean =
        intent.getLongExtra("extras.workspace_id", -1L) == workspaceId
}
