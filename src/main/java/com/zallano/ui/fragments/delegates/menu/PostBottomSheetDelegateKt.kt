/*
 * Adapts a PostsAdapter row into the long argument list of showPostMenu. It derives the role flags
 * from the user type string and the draft and comment flags from the item's numeric type.
 */
package com.zallano.ui.fragments.delegates.menu

import com.zallano.model.Channel
import com.zallano.model.ModelState
import com.zallano.ui.adapters.PostsAdapter

/**
 * Throws IllegalArgumentException if the item has no title or no date. userType must equal "ADMIN"
 * or "GUEST" exactly; any other value, including a different casing, leaves both flags false.
 */
internal fun PostBottomSheetDelegate<*>.showItemMenu(item: PostsAdapter.AdapterItem, channelList: List<Channel>, userType: String, isRead: Boolean) = showPostMenu(
        workspaceId = item.workspaceId,
        channelId = item.channelId,
        postId = item.postId,
        creatorId = item.postCreator,
        lastObjectIndex = item.lastObjectIndex,
        postTitle = requireNotNull(item.postTitle),
        channelName = item.channelName,
        date = requireNotNull(item.date),
        isArchived = item.archived,
        isObjectRead = isRead,
        isAdmin = userType == "ADMIN",
        isGuest = userType == "GUEST",
        isDraft = item.type == 3,
        isPinnedToTop = item.closed,
        isFollowed = item.followed,
        isMuted = item.muted,
        isPinnedToChannel = item.pinned,
        isSaved = item.saved,
        isSystem = item.masked,
        isComment = item.type == 2,
        isSynced = item.state == ModelState.SYNCED,
        channels = channelList)
