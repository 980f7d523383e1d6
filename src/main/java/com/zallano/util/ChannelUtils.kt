/*
 * Builds channel labels from a string-resource template filled with the channel's emoji-processed
 * name, optionally tinting the first character with the channel color. It also checks whether a
 * channel has at least two pinned posts.
 */
@file:JvmName("ChannelUtilsKt")

package com.zallano.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.squareup.phrase.Phrase
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.DbMapper
import com.zallano.model.Channel

fun formatChannelLabel(channel: Channel, context: Context): CharSequence {
    val extraText: CharSequence = context.resources.getText(R.string.template_channel_label)
    val builder = Phrase.from(extraText)
        .put("channel_name", channel.name.replaceEmojiSpans())
    return builder.format()
}

/**
 * Returns null unless a channel is given and colorized is true.
 */
fun buildChannelLabel(channel: Channel?, context: Context, colorized: Boolean): CharSequence? {
    return if (channel != null && colorized) {
        val spannable = SpannableString.valueOf(formatChannelLabel(channel, context))
        val color = getChannelColorOrDefault(channel)
        // Tints only the first character of the formatted label.
        spannable.setSpan(ForegroundColorSpan(color), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable
    } else null
}

/**
 * @return True if at least 2 posts in the channel are pinned.
 */
fun hasMultipleUnreadPosts(channelId: Long): Boolean {
    // Loads every post of the channel, then filters for pinned ones in memory.
    val posts = DbMapper.readPosts(Twist.db().getAll(channelId))
    return posts.filter { it.pinned }.size >= 2
}
