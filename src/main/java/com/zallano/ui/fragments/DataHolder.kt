/*
 * Unpacks a comments-screen loader result into read-only typed properties. Items, users and groups
 * are taken straight from the loader, and the rest are read from its extras map by string key and
 * cast to the expected type. Properties are set once, in declaration order, so one failing cast
 * stops the holder from being built.
 */
package com.zallano.ui.fragments

import com.zallano.db.loader.LoaderData
import com.zallano.db.loader.gap.Gap
import com.zallano.model.Channel
import com.zallano.model.Draft
import com.zallano.model.Group
import com.zallano.model.Post
import com.zallano.model.User
import com.zallano.ui.adapters.CommentsAdapter

class DataHolder(data: LoaderData<CommentsAdapter.AdapterItem>) {

    val items: List<CommentsAdapter.AdapterItem> = data.items
    val users: Map<Long, User> = data.users
    val groups: Map<Long, Group> = data.groups

    /**
     * The cast is to a non-null type, so a missing key or a null extras map throws here. Keys cast
     * with a trailing question mark, such as the draft, may be absent.
     */
    val thread = data.extras?.get("extras.thread") as Post
    val draft = data.extras?.get("extras.draft") as Draft?
    val title = data.extras?.get("extras.title") as CharSequence
    val subtitle = data.extras?.get("extras.subtitle") as CharSequence
    val postSynced = data.getExtraBoolean("extras.post_synced")
    val preview = data.getExtraBoolean("extras.preview")
    val archived = data.getExtraBoolean("extras.archived")



    val channels = data.extras?.get("extras.channels") as List<Channel>
    val defaultChannelId = data.extras?.get("extras.default_channel_id") as Long
    val channelName = data.extras?.get("extras.channel_name") as CharSequence

    /**
     * These keys must hold primitive long arrays; a List or boxed array stored under them fails
     * the cast.
     */
    val channelUserIds = data.extras?.get("extras.channel_user_ids") as LongArray
    val selectedUserIds = data.extras?.get("extras.selected_users") as LongArray
    val selectedGroupIds = data.extras?.get("extras.selected_groups") as LongArray

    val userType = data.extras?.get("extras.user_type") as String
    val isChannelCreator = data.getExtraBoolean("extras.is_channel_creator")


    val firstUnreadObjIndex = data.extras?.get("extras.first_unread_obj_index") as Long

    init {
        data.getExtraBoolean("extras.is_follower")
    }

    val needLastComments = data.getExtraBoolean("extras.need_last_comments")
    val needComments = data.extras?.get("extras.need_comments") as List<Gap>?
    val missedUserIds = data.extras?.get("extras.missed_user_id_array") as LongArray?

}
