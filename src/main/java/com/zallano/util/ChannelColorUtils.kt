/*
 * Resolves channel colors from the API's color strings. A missing or out-of-range color index
 * gives the first entry, and a null channel gives 0.
 */
@file:JvmName("ChannelColorUtilsKt")

package com.zallano.util

import android.graphics.Color
import com.zallano.api.ApiContract
import com.zallano.model.Channel

fun channelColorAt(index: Int): Int = Color.parseColor(ApiContract.Models.Channel.colors[index])

fun getChannelColorOrDefault(channel: Channel?): Int {
    return channel?.let { getChannelColor(it) } ?: 0
}

fun getChannelColor(channel: Channel): Int {
    return ChannelColor.fromIndex(channel.color).color
}
