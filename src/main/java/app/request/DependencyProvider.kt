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
import kotlin.coroutines.CoroutineContext

/**
 * What a request reaches while it runs: the query layer, the JSON mappers, the sync service, the stores of the
 * session and the sync state, the engine's callbacks and the errors shown to the user. The tasks name most of them
 * in more than one way; each name below is the same object.
 */
interface DependencyProvider {

    /** The query layer. */
    val database: ChatRepository
    val chatRepository: ChatRepository get() = database
    val repository: ChatRepository get() = database
    val databaseHelper: ChatRepository get() = database
    /** The query layer as the request classes call it (context.repository()). */
    fun repository(): ChatRepository = database
    fun database(): ChatRepository = database

    /** The mapper of API bodies. */
    val mapper: RequestMapper
    val objectMapper: RequestMapper get() = mapper
    fun objectMapper(): RequestMapper = mapper

    /** The mapper of API bodies under the names the group and workspace-user requests read them by. */
    val jsonMapper: RequestMapper get() = mapper
    val typedJsonMapper: RequestMapper get() = mapper

    /** The mapper of stored ticket extras (default typing), which SyncScheduler stores a ticket's extras with. */
    val altMapper: RequestMapper

    /** The sync service that queues follow-up work. */
    val syncService: SyncService
    val requestFactory: SyncService get() = syncService
    val syncManager: SyncService get() = syncService
    val loader: SyncService get() = syncService

    /** The engine's callbacks. */
    val scheduler: EventSink

    /** The errors shown to the user. */
    val uiHost: SyncErrorHandler

    val accountStore: SessionStorage

    /** Per-workspace state of the initial load. */
    val initialLoadStore: InitialLoadStore
    val tokenStorage: InitialLoadStore get() = initialLoadStore

    /** Sign-up and invite state. */
    val sessionStore: OnboardingState

    /** Default workspace, channel, thread and conversation. */
    val configStore: DefaultIdStore
    val defaultIdStore: DefaultIdStore get() = configStore

    /** The broadcasts of workspace changes, under the name the notification-settings requests use. */
    fun workspaceStore(): app.engine.EventBroadcaster = syncService.analytics

    val fileCache: CacheStore
    val integrationsFileCache: CacheStore
    val secondaryCache: CacheStore get() = integrationsFileCache

    val featureFlags: ExperimentOverrides

    /** Where withTaskContext blocks run. */
    val analytics: CoroutineContext
}
