package com.zallano.ui.fragments

import app.conversation.menu.PostDetailActionMenu
import permission.PermissionSet
import app.permission.rule.ChannelSession
import app.permission.rule.Operation
import app.permission.rule.Ownership
import app.permission.rule.OwnershipRule
import com.zallano.Twist
import com.zallano.model.Channel
import com.zallano.model.ModelState
import com.zallano.model.Post
import com.zallano.ui.adapters.CommentsAdapter
import com.zallano.ui.adapters.holders.OnReactionItemClickListener
import com.zallano.ui.adapters.holders.OnReactionItemLongClickListener
import com.zallano.ui.widgets.OnInlineImageClickListener
import com.zallano.ui.widgets.reactions.ReactionData
import com.zallano.ui.widgets.reactions.ReactionType
import reaction.Reaction

// The post screen (PostDetailFragment) reads the loaded state, the comment rows and the post under its own names;
// these are the names of the values that the loader, the adapter and the model hold.

val PostChannelState.post: Post get() = thread
val PostChannelState.isPreview: Boolean get() = preview
val PostChannelState.items: List<CommentsAdapter.AdapterItem> get() = data
val PostChannelState.hasMoreComments: Boolean get() = needLastComments
val PostChannelState.gaps get() = comments
val PostChannelState.missingCommentIds: LongArray? get() = missedUserIdArray
val PostChannelState.unreadCommentId: Long get() = firstUnreadObjIndex
val PostChannelState.currentChannelName: CharSequence get() = channelName
val PostChannelState.defaultUserIds: LongArray get() = selectedUsers
val PostChannelState.defaultGroupIds: LongArray get() = selectedGroups
val PostChannelState.requestedChannelId: Long get() = defaultChannelId
val PostChannelState.isAdmin: Boolean get() = isChannelCreator
val PostChannelState.canManage: Boolean get() = isChannelCreator || role == "ADMIN"
/** The post's channel among the workspace's channels the loader read. */
val PostChannelState.channel: Channel? get() = channels.firstOrNull { it.modelId == thread.channelId }

val Post.id: Long get() = modelId
val Post.lastCommentId: Long get() = lastObjIndex
val Post.isClosed: Boolean get() = closed
val Post.isPinned: Boolean get() = pinned
val Post.isUnread: Boolean get() = unread
val Post.snoozedUntil: String? get() = if (mutedUntil > 0L) mutedUntil.toString() else null
var Post.isStarred: Boolean
    get() = saved
    set(value) { saved = value }
/** A done post is an inbox post archived (inbox/archive sets is_archived; in_inbox stays). */
var Post.isDone: Boolean
    get() = archived
    set(value) { archived = value }

val CommentsAdapter.AdapterItem.id: Long get() = modelId
val CommentsAdapter.AdapterItem.isPost: Boolean get() = post
val CommentsAdapter.AdapterItem.userId: Long get() = creator
val CommentsAdapter.AdapterItem.syncState: ModelState get() = state
val CommentsAdapter.AdapterItem.attachmentSyncState: ModelState get() = attachmentState
val CommentsAdapter.AdapterItem.sectionId: Long get() = objectIndex
val CommentsAdapter.AdapterItem.reactions: ReactionData? get() = reactionData
val CommentsAdapter.AdapterItem.avatar get() = userAvatar
val CommentsAdapter.AdapterItem.isEdited: Boolean get() = edited
/** What the current user may do with a comment: edit their own (Owned), delete their own or as an admin (Shared). */
val CommentsAdapter.AdapterItem.permissions: PermissionSet?
    get() = PermissionSet(OwnershipRule<Ownership>(CommentSession(creator == Twist.getSessionStorage(Twist.instance).userId)))

/** The comment seen from the current user: active, not archived or muted (the screen checks those itself). */
class CommentSession(private val owner: Boolean) : ChannelSession {
    override fun isActive() = true
    override fun isArchived() = false
    override fun isMuted() = false
    override fun isOwner() = owner
    /** The session holds no workspace role, so comments of others are not deletable from here. */
    override fun getRole(): String = ""
}


/** The user's own reactions on a row: true where the user reacted with that emoji. */
val ReactionData.userReactions: Map<String, Boolean> get() = infos

fun CommentsAdapter.positionOf(objectIndex: Long): Int = findPositionByObjectId(objectIndex)

var CommentsAdapter.readOnly: Boolean
    get() = !showActions
    set(value) { showActions = !value }

var CommentsAdapter.onImageClickListener: OnInlineImageClickListener
    get() = onInlineImageClickListener
    set(value) { onInlineImageClickListener = value }

/** A tap on a row's reaction: emoji (also the quick ones) or the add button. */
var CommentsAdapter.onReactionClickListener: OnReactionItemClickListener
    get() = onReactionItemClickListener
    set(value) { onReactionItemClickListener = value }

/** The fragment's reaction for a tapped reaction chip: an emoji (also the quick ones) or the add button. */
fun ReactionType.toReaction(): Reaction = when (this) {
    is ReactionType.EmojiReaction -> Reaction.Emoji(reaction)
    is ReactionType.QuickReaction -> Reaction.Emoji(reaction)
    is ReactionType.MoreReactions -> Reaction.Add
}

var CommentsAdapter.onReactionLongClickListener: OnReactionItemLongClickListener
    get() = onReactionItemLongClickListener
    set(value) { onReactionItemLongClickListener = value }
