/*
 * Produces channel names for SmartListText, each prefixed with # and passed through EmojiUtils,
 * then sorted with the channel name comparator.
 */
package com.zallano.ui.util.text.smart

import com.zallano.model.Channel
import com.zallano.util.EmojiUtils
import comparators.AdapterItemComparator

class ChannelItemFactory : SmartListText.ItemFactory {

    var channelIds: LongArray? = null
    var channelMap: Map<Long, Channel>? = null

    private val comparator: Comparator<CharSequence> = AdapterItemComparator.CHANNEL_NAME_ORDER

    override fun getItems(): List<CharSequence> {
        // Both fields must be set first, and getValue throws NoSuchElementException for an id
        // missing from channelMap.
        val ids = channelIds ?: throw IllegalStateException("channelIds is null")
        val map = channelMap ?: throw IllegalStateException("channelMap is null")
        val items = ids.map { EmojiUtils.replaceEmojiSpans("#" + map.getValue(it).name) }
        return items.sortedWith(comparator)
    }
}
