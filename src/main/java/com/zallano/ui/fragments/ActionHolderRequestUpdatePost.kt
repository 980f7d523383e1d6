/*
 * Schedules an update of the given post on the manager's executor, passing the post object itself
 * with no holder ids.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager
import com.zallano.engine.sync.UpdatePostRunnable
import com.zallano.model.Post

class ActionHolderRequestUpdatePost(private val post: Post) : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) {
        val requestKey = "updatePost: $post"
        manager.executor.execute(UpdatePostRunnable(post, manager, 1))
    }
}
