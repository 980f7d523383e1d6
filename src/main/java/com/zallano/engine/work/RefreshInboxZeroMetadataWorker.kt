/*
 * Refreshes the inbox-zero metadata in a WorkManager job by running LoadInboxZeroMetadataCoroutine
 * through InboxRepository, sized to the largest display dimension, and waiting for its result.
 */
package com.zallano.engine.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.repo.InboxRepository
import app.repo.LoadInboxZeroMetadataCoroutine
import com.melnolor.androist.arch.locator.Locator
import tasks.waitResult
import com.zallano.util.MetricUtils
import app.events.Result as TaskResult

/**
 * The extra Locator argument means WorkManager's default reflective factory, which expects only
 * Context and WorkerParameters, cannot build this worker, so a custom factory must supply it.
 */
class RefreshInboxZeroMetadataWorker(
  context: Context,
  workerParameters: WorkerParameters,
  private val locator: Locator
) :
  CoroutineWorker(context, workerParameters) {

  override suspend fun doWork(): Result {
    val repository = locator.getInstance(InboxRepository::class.java)

    val displaySize = MetricUtils.getMaxDisplaySize(applicationContext)

    val result = repository.waitResult(
      tag = "sync.zero_metadata",
      task = LoadInboxZeroMetadataCoroutine(repository, displaySize, null)
    )

    // A failed refresh is retried later.
    return when (result) {
      is TaskResult.Failure -> Result.Retry()
      else -> Result.Success()
    }
  }

}
