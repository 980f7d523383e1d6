/*
 * Translates each broadcast message into at most one RepositoryEvent for one workspace and a set
 * of observed user ids, then forwards that event to the downstream collector. Messages are matched
 * by action path. A message from another workspace, or one about a user that is not observed,
 * produces nothing. Any action outside the listed paths throws IllegalArgumentException, so the
 * upstream flow must carry only these actions.
 */
package com.zallano.repo

import com.melnolor.androist.arch.broadcast.BroadcastMessage
import com.zallano.repo.core.RepositoryEvent
import com.zallano.util.tempId
import com.zallano.util.userId
import com.zallano.util.workspaceId
import kotlinx.coroutines.flow.FlowCollector

// Maps broadcast messages to repository events for the observed users; irrelevant messages emit nothing.
internal class UserRepositoryObserveCollector(
    private val collector: FlowCollector<RepositoryEvent>,
    private val workspaceId: Long,
    private val userIds: Set<Long>,
    private val userId: Long
) : FlowCollector<BroadcastMessage> {
    override suspend fun emit(value: BroadcastMessage) {
        val event = when (value.action) {
            "/v3.9/workspace_users/add" -> {
                // When a user is added, the temporary id is replaced. Observers that hold tempId
                // are told its new userId, for example IdChanged(-5, 42).
                if (value.workspaceId == workspaceId && value.tempId in userIds) {
                    RepositoryEvent.IdChanged(value.tempId, value.userId)
                } else {
                    null
                }
            }
            "/v3.9/workspace_users/remove",
            "/v3.9/workspace_users/getone",
            "/v3.9/workspace_users/update" -> {
                if (value.workspaceId == workspaceId && value.userId in userIds) {
                    RepositoryEvent.Updated(value.userId)
                } else {
                    null
                }
            }
            "/v3.9/workspace_users/get" -> {
                if (value.workspaceId == workspaceId) {
                    // A full list load in the workspace reloads every observed user, whatever ids
                    // are in the message.
                    RepositoryEvent.Reload
                } else {
                    null
                }
            }
            "/v3.9/workspace_profiles/getone",
            "/v3.9/workspace_profiles/update" -> {
                // Profile actions check the collector's own userId field, not the message's, so
                // only that one user is ever reported.
                if (value.workspaceId == workspaceId && this.userId in userIds) {
                    RepositoryEvent.Updated(this.userId)
                } else {
                    null
                }
            }
            "/v3.9/workspace_profiles/get" -> {
                // Unlike the other cases, this one makes no workspace check.
                if (this.userId in userIds) {
                    RepositoryEvent.Updated(this.userId)
                } else {
                    null
                }
            }
            else -> {
                throw IllegalArgumentException("Unexpected message: $value.")
            }
        }

        if (event != null) {
            collector.emit(event)
        }
    }
}
