package com.zallano.engine.sync.task

import com.fasterxml.jackson.databind.ObjectMapper
import com.zallano.AppState
import com.zallano.AuthorizationState
import com.zallano.SessionStorage
import com.zallano.db.DbAdapter
import com.zallano.engine.EngineEventListener
import com.zallano.engine.file.FileCacheManager
import com.zallano.engine.sync.SyncErrorHandler
import com.zallano.engine.sync.SyncManager
import com.zallano.engine.sync.SyncManagerState
import com.zallano.util.FeatureFlagManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * The services a task needs, plus the coroutine scope that withTaskContext launches in.
 */
interface SyncTaskContext : CoroutineScope {

    val dbAdapter: DbAdapter

    val objectMapper: TaskObjectMapper

    val eventListener: EngineEventListener

    val appState: AppState

    val featureFlagManager: FeatureFlagManager

    val syncErrorHandler: SyncErrorHandler

    val authorizationState: AuthorizationState

    val syncManager: SyncManager

    val fileCacheManager: FileCacheManager

    val sessionStorage: SessionStorage

    /**
     * A separate member from objectMapper; an implementation can supply a different instance for
     * each.
     */
    val jsonMapper: ObjectMapper

    val syncManagerState: SyncManagerState

    // The session store under the names the tasks read the current user by.
    val userSession: SessionStorage get() = sessionStorage
    val currentUser: SessionStorage get() = sessionStorage

    // Where the workspace tasks record that a full sync is needed (a stored workspace's domain
    // changed, see WorkspaceGetOneDelegate); a workspace update clears it.
    val workspaceCache: SyncTaskContext get() = this
    fun setMembersRetrieved(workspaceId: Long, fullSyncNeeded: Boolean) {
        sessionStorage.isSyncNeeded = fullSyncNeeded
    }

    companion object {
        /** Builds the context that SyncManager hands its tasks; the job dispatcher runs their coroutines. */
        internal fun create(
            appState: AppState,
            authorizationState: AuthorizationState,
            state: SyncManagerState,
            sessionStorage: SessionStorage,
            eventListener: EngineEventListener,
            errorHandler: SyncErrorHandler,
            mapper: ObjectMapper,
            ticketObjectMapper: ObjectMapper,
            syncManager: SyncManager,
            fileCacheManager: FileCacheManager,
            db: DbAdapter,
            featureFlagManager: FeatureFlagManager,
            jobDispatcher: CoroutineDispatcher,
        ): SyncTaskContext = SyncTaskContextImpl(
            appState, authorizationState, state, sessionStorage, eventListener, errorHandler, TaskObjectMapper(mapper),
            ticketObjectMapper, syncManager, fileCacheManager, db, featureFlagManager, jobDispatcher + SupervisorJob(),
        )
    }
}
