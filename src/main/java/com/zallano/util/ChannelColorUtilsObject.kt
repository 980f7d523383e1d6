package com.zallano.util

import com.zallano.model.Channel

/**
 * The channel colour helpers of ChannelColorUtils.kt under the class name that callers write
 * (`ChannelColorUtils.getChannelColor(channel)`), from Kotlin and from Java.
 */
object ChannelColorUtils {

    @JvmStatic
    fun getChannelColor(channel: Channel): Int = com.zallano.util.getChannelColor(channel)

    @JvmStatic
    fun getChannelColorOrDefault(channel: Channel?): Int = com.zallano.util.getChannelColorOrDefault(channel)
}
