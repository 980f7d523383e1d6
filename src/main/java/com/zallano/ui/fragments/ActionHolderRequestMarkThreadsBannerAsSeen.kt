/*
 * A single stateless object that marks the fixed "threads_1" banner as seen.
 */
package com.zallano.ui.fragments

import com.zallano.engine.sync.SyncManager

object ActionHolderRequestMarkThreadsBannerAsSeen : (SyncManager) -> Unit {

    override fun invoke(manager: SyncManager) = manager.markBannerAsSeen("threads_1", 2)
}
