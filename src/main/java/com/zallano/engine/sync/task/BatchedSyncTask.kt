/*
 * A sync task that yields one part of a batched request.
 */
package com.zallano.engine.sync.task

import com.zallano.api.ApiRequestPart

interface BatchedSyncTask : SyncTask {

    fun buildRequestPart(clientId: String): ApiRequestPart
}
