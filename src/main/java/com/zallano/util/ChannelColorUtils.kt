@file:JvmName("ChannelColorUtilsKt")

package com.zallano.util

import android.graphics.Color
import com.zallano.api.ApiContract
import com.zallano.model.Channel

/**
 * Throws if index is outside the colors list or the string is not a valid color.
 */
fun channelColorAt(index: Int): Int = Color.parseColor(ApiContract.Models.Channel.colors[index])

fun getChannelColorOrDefault(channel: Channel?): Int {
    // A null channel gives 0, which is fully transparent.
    return channel?.let { getChannelColor(it) } ?: 0
}

fun getChannelColor(channel: Channel): Int {
    return ChannelColor.fromIndex(channel.color).color
}

/** The helpers above in the class form their Kotlin and Java callers use (`ChannelColorUtils.getChannelColor(channel)`). */
object ChannelColorUtils {
    @JvmStatic fun channelColorAt(index: Int): Int = com.zallano.util.channelColorAt(index)
    @JvmStatic fun getChannelColorOrDefault(channel: Channel?): Int = com.zallano.util.getChannelColorOrDefault(channel)
    @JvmStatic fun getChannelColor(channel: Channel): Int = com.zallano.util.getChannelColor(channel)
    @JvmStatic fun getColor(channel: Channel): Int = getChannelColor(channel)
}
