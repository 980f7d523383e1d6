/*
 * A plain holder that implements SyncTaskContext by storing each dependency passed in.
 * SyncTaskContext.create supplies coroutineContext as the job dispatcher plus a SupervisorJob.
 * Coroutines launched through withTaskContext therefore run on that dispatcher, and one failing
 * child does not cancel its siblings.
 */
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
import kotlin.coroutines.CoroutineContext

class SyncTaskContextImpl(
    override val appState: AppState,
    override val authorizationState: AuthorizationState,
    override val syncManagerState: SyncManagerState,
    override val sessionStorage: SessionStorage,
    override val eventListener: EngineEventListener,
    syncErrorHandler: SyncErrorHandler,
    override val objectMapper: TaskObjectMapper,
    override val jsonMapper: ObjectMapper,
    override val syncManager: SyncManager,
    override val fileCacheManager: FileCacheManager,
    override val dbAdapter: DbAdapter,
    override val featureFlagManager: FeatureFlagManager,
    override val coroutineContext: CoroutineContext
) : SyncTaskContext {

    /**
     * Declared here, not as a constructor val; it takes the constructor argument once at creation.
     */
    override val syncErrorHandler: SyncErrorHandler = syncErrorHandler

}
