/*
 * Sync action that, when applied, submits one AddGroupTask for the given group to the manager's
 * executor, tagged with the group's string form.
 */
package com.zallano.viewmodel

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.AddGroupTask
import com.zallano.engine.sync.SyncManager
import com.zallano.model.Group

class CreateGroupAction(private val group: Group) : SyncAction {

    override fun applySync(manager: SyncManager): Unit = manager.executor.execute(
        AddGroupTask(
            tag = "addGroup: $group",
            manager = manager,
            group = group,
            requestId = 1
        )
    )
}
