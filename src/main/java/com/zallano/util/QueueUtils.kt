/*
 * Queue helpers for sync tasks, each matching tasks by their ticket id: a membership test, removal
 * of the first match, and rewriting every ticket through replaceId. A further helper reads an
 * upload task's attachment id from its ticket extras, unwrapping a SensitiveValue first. The
 * QueueUtils object exposes the same operations as static methods, while the JvmName keeps the
 * top-level functions under the class QueueUtilsKt.
 */
@file:JvmName("QueueUtilsKt")

package com.zallano.util

import com.zallano.engine.sync.task.SyncTask
import com.zallano.engine.sync.task.UploadFileTask
import com.zallano.model.SensitiveValue
import java.util.Queue

fun Queue<out SyncTask>.containsTask(task: SyncTask): Boolean {
    for (item in this) {
        // Matches by ticket id, not by object identity, so a different task instance with the same
        // id counts as present.
        if (item.ticket.id == task.ticket.id) {
            return true
        }
    }
    return false
}

fun <T : UploadFileTask> getAttachmentId(task: T): String {
    val attachmentId = task.ticket.extras["attachment_id"]
    val value = if (attachmentId is SensitiveValue) {
        attachmentId.value
    } else {
        attachmentId
    }
    // Requires the extra, after unwrapping, to be a String; a missing extra or any other type
    // makes this cast throw.
    return value as String
}

fun <T : SyncTask> Queue<T>.removeTaskById(taskId: Long): T? {
    val iterator = iterator()

    while (iterator.hasNext()) {
        val current = iterator.next()

        if (current.ticket.id == taskId) {
            // Removes through the iterator rather than the queue; only the first task with that id
            // is taken out and returned, later duplicates stay.
            iterator.remove()
            return current
        }
    }

    return null
}

fun Queue<out SyncTask>.updateAllTasks(state: Int, result: Long, indexEntityId: Long) {
    for (task in this) {
        // Every task in the queue gets the same state, result and index entity id.
        task.ticket.replaceId(state, result, indexEntityId)
    }
}

/**
 * Java-style entry point for callers that name the class: `QueueUtils.removeTaskById(queue, id)`.
 */
object QueueUtils {
    @JvmStatic fun contains(queue: Queue<out SyncTask>, task: SyncTask): Boolean = queue.containsTask(task)
    @JvmStatic fun <T : UploadFileTask> uploadKey(task: T): String = getAttachmentId(task)
    @JvmStatic fun <T : SyncTask> removeTaskById(queue: Queue<T>, taskId: Long): T? = queue.removeTaskById(taskId)
    @JvmStatic fun updateAllTasks(queue: Queue<out SyncTask>, state: Int, result: Long, indexEntityId: Long) =
        queue.updateAllTasks(state, result, indexEntityId)
}
