/*
 * Holds the state of a loaded post thread and its channel, computed once from a LoaderData result.
 * Items, users and groups are taken directly from it. Every other value is read by key from its
 * extras map and cast. Answers to the WorkspaceSession queries are fixed at construction and
 * simply returned by the overrides.
 */
package com.zallano.ui.fragments

import com.zallano.db.loader.gap.Gap
import com.zallano.db.loader.LoaderData
import com.zallano.model.Channel
import com.zallano.model.Draft
import com.zallano.model.Post
import app.model.SystemMessage
import com.zallano.model.User
import com.zallano.model.Group
import app.permission.rule.WorkspaceSession
import com.zallano.ui.adapters.CommentsAdapter.AdapterItem
import app.util.AppHelpers

class PostChannelState(
    currentUserId: Long,
    result: LoaderData<AdapterItem>
) : WorkspaceSession {

    val data : List<AdapterItem> = result.items
    val users : Map<Long, User>  = result.users
    val groups : Map<Long, Group>  = result.groups
    /**
     * A non-null cast: if extras is null or the key is absent, construction throws; the same holds
     * for each non-null cast below.
     */
    val thread  : Post = result.extras?.get("extras.thread") as Post
    /**
     * A nullable cast, so a missing draft yields null instead of throwing.
     */
    val draft : Draft? = result.extras?.get("extras.draft") as Draft?
    val title : CharSequence = result.extras?.get("extras.title") as CharSequence
    val subtitle : CharSequence = result.extras?.get("extras.subtitle") as CharSequence
    val postSynced : Boolean = result.getExtraBoolean("extras.post_synced")
    val preview : Boolean = result.getExtraBoolean("extras.preview")

    val channels : List<Channel> = result.extras?.get("extras.channels") as List<Channel>
    /**
     * Unboxing the cast value to Long throws if the entry is missing or is not a Long.
     */
    val defaultChannelId : Long = result.extras?.get("extras.default_channel_id") as Long
    val channelName : CharSequence = result.extras?.get("extras.channel_name") as CharSequence
    val channelUserIds : LongArray = result.extras?.get("extras.channel_user_ids") as LongArray
    val selectedUsers : LongArray = result.extras?.get("extras.selected_users") as LongArray
    val selectedGroups : LongArray = result.extras?.get("extras.selected_groups") as LongArray
    val isChannelCreator = result.getExtraBoolean("extras.is_channel_creator")
    val firstUnreadObjIndex = result.extras?.get("extras.first_unread_obj_index") as Long
    val needLastComments = result.getExtraBoolean("extras.need_last_comments")
    /**
     * A nullable list of Gap read from the "extras.need_comments" key; it is null when that entry
     * is absent.
     */
    val comments = result.extras?.get("extras.need_comments") as List<Gap>?
    val missedUserIdArray = result.extras?.get("extras.missed_user_id_array") as LongArray?
    val archived = result.getExtraBoolean("extras.archived")
    /** Whether the current user follows the thread (is among its participants). */
    val isFollower = result.getExtraBoolean("extras.is_follower")
    /**
     * A preview is never active: preview true gives active false.
     */
    val active : Boolean = !preview
    /**
     * Ownership holds only when currentUserId equals the thread's creator id.
     */
    val owner : Boolean = currentUserId == thread.creator
    /**
     * Derived from the thread's system message, cast to a nullable SystemMessage so that a missing
     * message passes null to AppHelpers.
     */
    val muted : Boolean = AppHelpers.isUserMaskMessage(thread.systemMessage as SystemMessage?)
    /**
     * Returned by getRole.
     */
    val userType : String = result.extras?.get("extras.user_type") as String

    /**
     * This override and the ones below return the values computed at construction, so later
     * changes to the extras do not affect them.
     */
    override fun isArchived() : Boolean {
        return archived
    }
    override fun getRole() : String {
        return userType
    }

    override fun isActive() : Boolean {
        return active
    }

    override fun isOwner() : Boolean {
        return owner
    }

    override fun isMuted() : Boolean {
        return muted
    }
}
