package app.viewmodel

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

class WorkspaceFilterCollector2<T>(
  private val downstream: FlowCollector<T>,
  private val workspaceId: Long,
  private val tempId: Long?
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    val intent = value as Intent?

    val workspaceIdExtra = intent.requireWorkspaceLongExtra("extras.workspace_id")

    if (workspaceIdExtra == workspaceId) {
      val tempIdExtra = intent.requireWorkspaceLongExtra("extras.temp_id")

      // A null tempId never matches, so nothing is forwarded. The temp id is read only after the
      // workspace id matches.
      if (tempId != null && tempIdExtra == tempId) {
        downstream.emit(value)
      }
    }
  }
}

/**
 * Reads a long extra, failing when the extras are missing or the value is -1.
 * Messages are prefixed with the intent's action when there is one.
 */
private fun Intent?.requireWorkspaceLongExtra(key: String): Long {
  val bundle = this?.extras
  // An absent key yields -1, which the check below rejects just like an explicit -1.
  val extra: Long? = bundle?.getLong(key, -1L)
  val prefix = this?.action?.let { action -> "$action - " } ?: ""

  requireNotNull(bundle) { "${prefix}bundle is null for $key" }
  requireNotNull(extra) { "${prefix}argument for $key is null" }
  require(extra != -1L) { "${prefix}argument for key $key - is invalid (-1)" }

  return extra
}
