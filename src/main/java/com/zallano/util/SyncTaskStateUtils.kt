package com.zallano.util

import com.zallano.model.SyncState

object SyncTaskStateUtils {
    /** Whether a sync task in this state has stopped running: every state but WAITING and RUNNING. */
    @JvmStatic fun isFinished(state: SyncState): Boolean = state != SyncState.WAITING && state != SyncState.RUNNING
}
