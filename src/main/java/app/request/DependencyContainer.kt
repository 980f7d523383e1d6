/*
 * Bundles the stores, services, caches and coroutine context that requests reach through
 * DependencyProvider, passing each constructor argument straight through as the property of the
 * same name. The two JSON mappers are the exception: each plain ObjectMapper is wrapped in a
 * RequestMapper, because the provider declares its mappers as that type.
 */
package app.request

import app.cache.file.CacheStore
import app.database.ChatRepository
import app.engine.EventSink
import app.onboarding.DefaultIdStore
import app.onboarding.OnboardingState
import app.onboarding.SessionStorage
import app.sync.InitialLoadStore
import app.sync.SyncErrorHandler
import app.sync.SyncService
import app.util2.ExperimentOverrides
import com.fasterxml.jackson.databind.ObjectMapper
import kotlin.coroutines.CoroutineContext

/**
 * Holds what SyncService hands it; the coroutine context decides where withTaskContext blocks run.
 */
class DependencyContainer(
    override val configStore: DefaultIdStore,
    override val sessionStore: OnboardingState,
    override val initialLoadStore: InitialLoadStore,
    override val accountStore: SessionStorage,
    override val scheduler: EventSink,
    override val uiHost: SyncErrorHandler,
    mapper: ObjectMapper,
    altMapper: ObjectMapper,
    override val syncService: SyncService,
    override val fileCache: CacheStore,
    override val integrationsFileCache: CacheStore,
    override val database: ChatRepository,
    override val featureFlags: ExperimentOverrides,
    override val analytics: CoroutineContext
) : DependencyProvider {
    /**
     * The parameter of the same name is shadowed here: the wrapper is built once, when the
     * container is made, and every request that reads mapper shares it.
     */
    override val mapper = RequestMapper(mapper)
    /**
     * altMapper gets its own wrapper, so its settings stay apart from those of mapper.
     */
    override val altMapper = RequestMapper(altMapper)
}
