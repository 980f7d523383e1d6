/*
 * Holds one shared set of engine objects and hands them out by class through a Locator. The
 * factory builds its InternalLocator once, from its own constructor arguments. After that, each
 * lookup for one of those classes returns that same object rather than a new one. The coroutine
 * context is only kept as a property for callers.
 */
package com.zallano.repo.factory

import com.melnolor.androist.arch.broadcast.BroadcastManager
import com.melnolor.androist.arch.locator.Locator
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallano.SessionStorage
import com.zallano.db.DbAdapter
import com.zallano.engine.file.FileCacheManager
import com.zallano.engine.sync.SyncManager
import com.zallano.engine.sync.SyncManagerState
import kotlin.coroutines.CoroutineContext

class RepositoryFactory(
    val coroutineContext: CoroutineContext,
    sessionStorage: SessionStorage,
    db: DbAdapter,
    syncManager: SyncManager,
    syncManagerState: SyncManagerState,
    broadcastManager: BroadcastManager,
    fileCacheManager: FileCacheManager,
    objectMapper: ObjectMapper
) {

    val repositoryLocator = InternalLocator(
        sessionStorage,
        db,
        syncManager,
        syncManagerState,
        broadcastManager,
        fileCacheManager,
        objectMapper
    )

    class InternalLocator(
        val sessionStorage: SessionStorage,
        val dbAdapter: DbAdapter,
        val syncManager: SyncManager,
        val syncManagerState: SyncManagerState,
        val broadcastManager: BroadcastManager,
        val fileCacheManager: FileCacheManager,
        val objectMapper: ObjectMapper
    ) : Locator {

        // Starts empty and this class never adds to it; lookups in createInstance do not consult it.
        val services: MutableMap<Class<*>, Any?> = mutableMapOf()

        override val instances get() = services

        // `when` compares Class objects by equality, so only these seven exact classes are served.
        // A subclass, supertype or interface, for example Any::class.java, falls to the else
        // branch and throws IllegalArgumentException.
        override fun <T> createInstance(clazz: Class<T>): T {
            // The unchecked cast to T holds only because each branch returns an object of the very
            // class that was requested.
            @Suppress("UNCHECKED_CAST")
            return when (clazz) {
                SessionStorage::class.java -> sessionStorage
                DbAdapter::class.java -> dbAdapter
                SyncManager::class.java -> syncManager
                SyncManagerState::class.java -> syncManagerState
                BroadcastManager::class.java -> broadcastManager
                FileCacheManager::class.java -> fileCacheManager
                ObjectMapper::class.java -> objectMapper
                else -> throw IllegalArgumentException("Unsupported class $clazz.")
            }
                    as T
        }

    }

}
