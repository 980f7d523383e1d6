package com.zallano.ui.fragments

import app.conversation.detail.AvatarPresenter
import com.zallano.ui.widgets.AvatarToolbar
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.util.ConversationAvatarPair

// The calls PostCreateFragment makes under its own names.

/** The toolbar the presenter shows the avatar in. */
var AvatarPresenter.avatarOwner: AvatarToolbar
    get() = avatarToolbar
    set(value) { avatarToolbar = value }

/** Shows the single avatar, else the pair; with both null nothing changes (as showAvatar). */
fun AvatarPresenter.updateAvatar(avatar: Avatar?, avatarPair: ConversationAvatarPair?) {
    if (avatar != null) avatarToolbar.setAvatar(avatar) else if (avatarPair != null) avatarToolbar.setAvatarPair(avatarPair)
}

/** The draft moved to another channel: MoveDraftAction moves the stored draft to the new ids. */
typealias DraftChangedEvent = MoveDraftAction
