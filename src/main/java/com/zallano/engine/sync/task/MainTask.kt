/*
 * A batchable regular task that always authenticates, persists its ticket, reports errors and
 * requeues on postpone. RegularTask.canRetry passes each fresh body builder to setBodyBuilder,
 * which keeps it here for buildRequestPart.
 */
package com.zallano.engine.sync.task

import com.zallano.api.ApiRequestPart
import com.zallano.engine.sync.BodyBuilder
import com.zallano.engine.sync.SyncTicket

/**
 * A task that can be put in a batch and has a client id.
 */
abstract class MainTask(
    ticket: SyncTicket,
    path: String,
    maxRetryCount: Int?,
    hasModelState: Boolean
) : RegularTask(ticket, path, maxRetryCount, hasModelState, true), BatchedSyncTask {

    var currentBodyBuilder: BodyBuilder? = null

    override fun buildRequestPart(clientId: String): ApiRequestPart {
        // canRetry must have returned true first; otherwise no builder is stored and this throws.
        val builder: BodyBuilder = currentBodyBuilder ?: throw IllegalArgumentException("RequestBuilder is null")
        builder.addParam("client_id", clientId)
        return ApiRequestPart(path, builder.build())
    }

    override fun isPersistent(): Boolean {
        return true
    }

    override fun shouldReportErrors(): Boolean {
        return true
    }

    override fun shouldRequeue(): Boolean {
        return true
    }

    override fun setBodyBuilder(builder: BodyBuilder?) {
        this.currentBodyBuilder = builder
    }
}
