package com.zallano.ui.fragments

import app.conversation.menu.MessageMenuController
import app.model.Attachment
import app.reactions.drawable.ReactionsState

// The message menu's listeners under the names ConversationDetailFragment sets them by (the controller holds them under
// its decompiled names: the same types, one listener each).

/** Mark unread: the message's object index. */
var MessageMenuController.onMarkUnreadListener: ((Long) -> Unit)?
    get() = onChannelSelected
    set(value) { onChannelSelected = value }

/** Add a reaction: the message id and its current reactions. */
var MessageMenuController.onReactionAddListener: ((Long, ReactionsState) -> Unit)?
    get() = onMuteOptionSelected
    set(value) { onMuteOptionSelected = value }

/** Download an attachment. */
var MessageMenuController.onDownloadAttachmentListener: ((Attachment) -> Unit)?
    get() = onPostSelected
    set(value) { onPostSelected = value }
