package com.zallano.util

import android.content.Context
import com.zallano.model.Channel

/**
 * The channel label helpers of ChannelUtils.kt under the class name that callers write
 * (`ChannelUtils.formatChannelLabel(channel, context)`), from Kotlin and from Java.
 */
object ChannelUtils {

    @JvmStatic
    fun formatChannelLabel(channel: Channel, context: Context): CharSequence =
        com.zallano.util.formatChannelLabel(channel, context)

    @JvmStatic
    fun buildChannelLabel(channel: Channel?, context: Context, colorized: Boolean): CharSequence? =
        com.zallano.util.buildChannelLabel(channel, context, colorized)
}
