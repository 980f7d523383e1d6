package app.data

import app.cache.file.CacheStore
import app.database.ChatRepository
import app.locator.ServiceLocator
import app.onboarding.SessionStorage
import app.sync.InitialLoadStore
import app.sync.SyncService
import broadcast.BroadcastManager
import com.fasterxml.jackson.databind.ObjectMapper
import kotlin.coroutines.CoroutineContext

/**
 * What the repositories that app.engine.ServiceLocator builds reach: their coroutine context, and the data source,
 * a locator of the session, the database, the sync service, the initial-load state, the broadcasts, the file cache
 * and the JSON mapper (each under its class).
 */
class RepositoryDependencies(
    @JvmField val context: CoroutineContext,
    sessionStorage: SessionStorage,
    storage: ChatRepository,
    syncService: SyncService,
    initialLoadStore: InitialLoadStore,
    broadcastManager: BroadcastManager,
    cacheLayer: CacheStore,
    objectMapper: ObjectMapper
) {
    private val sources: Map<Class<*>, Any> = mapOf(
        SessionStorage::class.java to sessionStorage,
        ChatRepository::class.java to storage,
        SyncService::class.java to syncService,
        InitialLoadStore::class.java to initialLoadStore,
        BroadcastManager::class.java to broadcastManager,
        CacheStore::class.java to cacheLayer,
        ObjectMapper::class.java to objectMapper
    )

    @JvmField
    val dataSource: ServiceLocator = object : ServiceLocator {
        private val services = LinkedHashMap<Class<*>, Any?>()

        @Suppress("UNCHECKED_CAST")
        override fun <T> getService(service: Class<T>): T =
            (sources[service] ?: throw IllegalStateException("Unsupported class: ${service.canonicalName}.")) as T

        override fun getServices(): MutableMap<Class<*>, Any?> = services
    }
}
