/*
 * Serves engine objects by class. A when on the requested Class either builds a new repository or
 * returns one of three managers passed in at construction. Every repository is built from the one
 * RepositoryFactory created with this locator, so all of them share its repositoryLocator and
 * coroutine context. Requests for any other class throw IllegalStateException.
 */
package com.zallano.engine

import com.melnolor.androist.arch.broadcast.BroadcastManager
import com.melnolor.androist.arch.locator.Locator
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallano.SessionStorage
import com.zallano.db.DbAdapter
import com.zallano.engine.file.FileCacheManager
import com.zallano.engine.retry.RetryManager
import com.zallano.engine.sync.SyncManager
import com.zallano.engine.sync.SyncManagerState
import com.zallano.markup.MarkupProcessor
import com.zallano.repo.ChannelRepository
import com.zallano.repo.DraftRepository
import com.zallano.repo.InboxRepository
import com.zallano.repo.PostRepository
import com.zallano.repo.UserRepository
import com.zallano.repo.factory.RepositoryFactory
import com.zallano.util.FeatureFlagManager
import kotlin.coroutines.CoroutineContext

/**
 * Only retryManager, markupProcessor and featureFlagManager are kept as properties; the other
 * arguments are used only to build repositoryFactory.
 */
internal class EngineLocator(
    repositoryCoroutineContext: CoroutineContext,
    sessionStorage: SessionStorage,
    db: DbAdapter,
    syncManagerState: SyncManagerState,
    syncManager: SyncManager,
    val retryManager: RetryManager,
    broadcastManager: BroadcastManager,
    val markupProcessor: MarkupProcessor,
    val featureFlagManager: FeatureFlagManager,
    fileCacheManager: FileCacheManager,
    objectMapper: ObjectMapper,
) : Locator {
  /**
   * Starts empty, and this class never writes to it; it is here to satisfy the Locator contract.
   */
  override val instances = mutableMapOf<Class<*>, Any?>()

  /**
   * Built once per locator. Each repository below gets this factory's repositoryLocator and
   * coroutineContext, not the raw constructor arguments.
   */
  private val repositoryFactory = RepositoryFactory(
    coroutineContext = repositoryCoroutineContext,
    sessionStorage = sessionStorage,
    db = db,
    syncManager = syncManager,
    syncManagerState = syncManagerState,
    broadcastManager = broadcastManager,
    fileCacheManager = fileCacheManager,
    objectMapper = objectMapper,
  )

  // Repositories are created anew on each request; managers are shared.
  @Suppress("UNCHECKED_CAST")
  override fun <T> createInstance(clazz: Class<T>): T {
    // Classes are matched by exact equality, so a subclass or supertype of a listed class falls to
    // the else branch and throws. Each unchecked cast returns an instance of the class matched in
    // its own branch.
    return when (clazz) {
      ChannelRepository::class.java -> ChannelRepository(
        repositoryFactory.repositoryLocator,
        repositoryFactory.coroutineContext
      ) as T
      FeatureFlagManager::class.java -> featureFlagManager as T
      InboxRepository::class.java -> InboxRepository(
        repositoryFactory.repositoryLocator,
        repositoryFactory.coroutineContext
      ) as T
      DraftRepository::class.java -> DraftRepository(
        repositoryFactory.repositoryLocator,
        repositoryFactory.coroutineContext
      ) as T
      MarkupProcessor::class.java -> markupProcessor as T
      PostRepository::class.java -> PostRepository(
        repositoryFactory.repositoryLocator,
        repositoryFactory.coroutineContext
      ) as T
      RetryManager::class.java -> retryManager as T
      UserRepository::class.java -> UserRepository(
        repositoryFactory.repositoryLocator,
        repositoryFactory.coroutineContext
      ) as T
      else -> throw IllegalStateException("Unsupported class: ${clazz.canonicalName}.")
    }
  }
}
