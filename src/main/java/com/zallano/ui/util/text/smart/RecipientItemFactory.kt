/*
 * Produces recipient labels for SmartListText by collecting group names first and then user short
 * names, and finally sorting all of them with the recipient comparator. Each id is looked up in
 * its map. Ids with no entry, removed users and ids in excludedUserIds are skipped. A whole
 * section is left out when its id array or its map is null. The setters return this, so they can
 * be chained.
 */
package com.zallano.ui.util.text.smart

import com.zallano.model.Group
import com.zallano.model.User
import com.zallano.util.EmojiUtils
import comparators.AdapterItemComparator

class RecipientItemFactory : SmartListText.ItemFactory {

    @JvmField var userIds: LongArray? = null
    private var groupIds: LongArray? = null

    @JvmField var userMap: Map<Long, User>? = null
    private var groupMap: Map<Long, Group>? = null

    private val comparator: Comparator<CharSequence> = AdapterItemComparator.RECIPIENT_NAME_ORDER

    /**
     * This set is read on every getItems call, so ids added after configuration still take effect.
     */
    val excludedUserIds = HashSet<Long>()


    fun setUserIds(userIds: LongArray?): RecipientItemFactory {
        this.userIds = userIds
        return this
    }

    fun setGroupIds(groupIds: LongArray?): RecipientItemFactory {
        this.groupIds = groupIds
        return this
    }

    fun setUserMap(map: Map<Long, User>): RecipientItemFactory {
        this.userMap = map
        return this
    }

    fun setGroupMap(groupMap: Map<Long, Group>?): RecipientItemFactory {
        this.groupMap = groupMap
        return this
    }

    override fun getItems(): List<CharSequence> {
        val userIds = this.userIds
        val groupIds = this.groupIds

        val userMap = this.userMap
        val groupMap = this.groupMap

        val items: MutableList<CharSequence> = mutableListOf()

        // SECTION groups
        if (groupIds != null && groupMap != null) for (id in groupIds) {
            // The continue inside the elvis skips the add for a group id that is not in the map.
            items.add(groupMap[id]?.let { EmojiUtils.replaceEmojiSpans(it.name) } ?: continue)
        }
        // ENDSECTION

        // SECTION users
        if (userIds != null && userMap != null) for (id in userIds) {
            // Skip excluded ones
            if (id in excludedUserIds) continue

            // A missing or removed user yields null, and continue skips that id instead of adding
            // anything.
            items.add(userMap[id]
                    ?.takeIf { !it.removed }
                    ?.let { EmojiUtils.replaceEmojiSpans(it.shortName) }
                    ?: continue
            )
        }
        // ENDSECTION

        items.sortWith(comparator)

        return items
    }
}
