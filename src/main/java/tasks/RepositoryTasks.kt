package tasks

import app.events.Repository
import app.events.Result
import kotlinx.coroutines.CoroutineScope

/**
 * [Repository.waitResult] for a task given as a coroutine body (a SuspendLambda over the
 * repository's scope, such as LoadInboxZeroMetadataCoroutine): runs it and returns the result of
 * the sync ticket action [tag].
 */
@Suppress("UNCHECKED_CAST")
suspend fun Repository.waitResult(tag: String, task: Any): Result<Unit> =
    waitResult(tag) { (task as suspend CoroutineScope.() -> Unit).invoke(this) }
