package com.zallano.viewmodel

import app.ui.adapters.FeedAdapter

/**
 * The inbox view model's copy of a feed item (FeedAdapter.AdapterItem is a Java class): a new type, post id or status
 * text (the item's infoText), every other field kept.
 */
internal fun FeedAdapter.AdapterItem.copy(
    type: Int = this.type,
    postId: Long = this.postId,
    statusText: CharSequence? = infoText
) = FeedAdapter.AdapterItem(
    type, workspaceId, channelId, postId, itemTitle, postTitle, snippet, snippetAvatar, statusText, channelName, label,
    labelColor, date, saved, closed, followed, archived, masked, snippetCreator, postCreator, lastObjectIndex, state,
    pinned, pinnedTimestamp, muted, permissions
)
