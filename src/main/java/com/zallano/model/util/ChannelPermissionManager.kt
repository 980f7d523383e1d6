/*
 * Works out a channel's permission flags for one user once, when the object is built. The inputs
 * are whether the view is a preview, the channel's archived flag, its id and member list, and the
 * user's type and channel count. Every flag is a read-only val set in declaration order, and later
 * flags such as isMemberNotPublic read earlier ones, so they must stay declared after them.
 */
package com.zallano.model.util

import android.content.Context
import com.zallano.Twist
import app.engine.Engine
import com.zallano.model.Channel

class ChannelPermissionManager(
    context: Context,
    userId: Long,
    userType: String,
    userChannelIds: LongArray,
    defaultChannelId: Long,
    channel: Channel,
    isPreview: Boolean
) {
    /**
     * The cast throws ClassCastException if the application context is not a Twist.
     */
    val engine: Engine = (context.applicationContext as Twist).engine
    val isPreviewOrPublic = isPreview || channel.isArchived
    val hasChannelId = channel.modelId > 0
    val isNotPreviewOrPublic = !isPreviewOrPublic
    val isMemberNotPublic = isNotPreviewOrPublic &&
            channel.userIds.contains(userId) && userType != "GUEST"
    /**
     * isEditable and isManageable are both true only when the view is neither a preview nor
     * archived.
     */
    val isEditable = !isPreviewOrPublic
    val isManageable = !isPreviewOrPublic
    // Members other than guests, on a channel that is not archived and not the default one.
    val isNonDefaultMember = channel.userIds.contains(userId) && userType != "GUEST" &&
            !channel.isArchived &&
            channel.modelId != defaultChannelId
    val isMemberPublicOrInbox = channel.userIds.contains(userId) && userType != "GUEST" &&
            channel.isArchived
    val isSoloMemberPublicOrInbox = channel.userIds.contains(userId) && userType != "GUEST" &&
            channel.isArchived &&
            channel.userIds.size <= 1
    val isNotPreview = !isPreview
    // Guests need more than one channel for this to be allowed.
    val canAccessChannel = hasChannelId && isNotPreview &&
            (userType != "GUEST" || userChannelIds.size > 1)
}
