/*
 * Base for persistent, batchable tasks with no model state, allowing up to 100 retries and
 * reporting type 0.
 */
package com.zallano.engine.sync.task

import com.zallano.engine.sync.SyncTicket
import com.zallano.model.ModelState

abstract class DownloadTask(ticket: SyncTicket, path: String) :
    MainTask(ticket, path, DEFAULT_MAX_RETRY_COUNT, false) {

    override val type: Int
        get() = 0

    override fun applyModelState(state: ModelState) {
        //doesn't have state
    }

    private companion object {

        private const val DEFAULT_MAX_RETRY_COUNT = 100
    }
}
