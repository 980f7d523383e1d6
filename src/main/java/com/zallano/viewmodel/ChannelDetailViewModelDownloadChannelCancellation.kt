/*
 * A cancellation callback that unregisters the download-channel receiver from the local broadcast
 * manager, ignoring the cause, which may be null.
 */
package com.zallano.viewmodel

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** Unregisters [receiver] when the operation is cancelled. */
class ChannelDetailViewModelDownloadChannelCancellation(
    val manager: LocalBroadcastManager,
    val receiver: ChannelDetailViewModelDownloadChannelReceiver,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = manager.unregisterReceiver(receiver)
}
