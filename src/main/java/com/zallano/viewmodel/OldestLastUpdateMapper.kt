/*
 * Maps a channel state to its oldest last-update time, or to null unless it is a success.
 */
package com.zallano.viewmodel

import androidx.arch.core.util.Function
import com.zallano.viewmodel.ChannelDetailViewModel.ChannelState

internal class OldestLastUpdateMapper : Function<ChannelState?, Long?> {
    override fun apply(input: ChannelState?): Long? = (input as? ChannelState.Success)?.oldestLastUpdate
}
