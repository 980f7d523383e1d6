/*
 * Fills model objects from the local database: attachments, a post's last comment, a
 * conversation's last message, reaction user ids and a user's type. Each helper reaches the
 * database through Twist.getDbAdapter() and converts the query results with DbMapper. Drafts come
 * back as copies, while comments, messages, posts and conversations are changed in place.
 */
@file:JvmName("LoaderUtilsKt")

package com.zallano.db.loader

import com.zallano.Twist
import com.zallano.db.DbMapper
import com.zallano.model.Attachment
import com.zallano.model.AttachmentInfo
import com.zallano.model.Comment
import com.zallano.model.Conversation
import com.zallano.model.Draft
import com.zallano.model.Message
import com.zallano.model.Post

fun Draft.fillAttachments(): Draft {
	val attachments = queryAttachments(AttachmentInfo.fromDraft(this), false)
	// An empty result is stored as null, not as an empty list.
	return copy(attachments = attachments.takeIf { it.isNotEmpty() }?.toList())
}

fun List<Draft>.fillAttachments(): List<Draft> {
	return map { it.fillAttachments() }
}

/**
 * Sets attachments in place, passing breaksSequence as the continuous-chain flag, whereas drafts
 * always pass false.
 */
fun Comment.fillAttachments() {
	attachments = queryAttachments(AttachmentInfo.fromComment(this), breaksSequence)
}

fun Message.fillAttachments() {
	attachments = queryAttachments(AttachmentInfo.fromMessage(this), breaksSequence)
}

fun Post.fillAttachments() {
	attachments = queryAttachments(AttachmentInfo.fromPost(this), breaksSequence)
}

/**
 * Leaves lastComment unchanged when no snippet comment is read; a comment that is found gets its
 * attachments before it is assigned.
 */
fun Post.fillLastComment() {
	DbMapper.readComment(Twist.getDbAdapter().querySnippetComments(modelId))?.let { comment ->
		comment.fillAttachments()
		lastComment = comment
	}
}

fun Conversation.fillLastMessage() {
	DbMapper.readMessage(Twist.getDbAdapter().querySnippetMessages(modelId))?.let { message ->
		message.fillAttachments()
		lastMessage = message
	}
}

fun Comment.fillReferences() {
	// -1 fills the id slots that do not apply: a comment passes its channel, post and own id, with
	// the conversation and message ids set to -1.
	reactions = queryReferences(workspaceId, channelId, postId, modelId, -1, -1)
}

fun Message.fillReferences() {
	reactions = queryReferences(workspaceId, -1, -1, -1, conversationId, modelId)
}

fun Post.fillReferences() {
	reactions = queryReferences(workspaceId, channelId, modelId, -1, -1, -1)
}

fun queryAttachments(info: AttachmentInfo, isContinuousChain: Boolean): Array<Attachment> {
	return DbMapper.readAttachments(Twist.getDbAdapter().queryAttachments(info, isContinuousChain))
}

fun queryReferences(
	workspaceId: Long,
	channelId: Long,
	postId: Long,
	commentId: Long,
	conversationId: Long,
	messageId: Long,
): Map<String, LongArray> {
	return DbMapper.readReactionUserIds(
		Twist.getDbAdapter().queryReactionUsers(
			workspaceId,
			channelId,
			postId,
			commentId,
			conversationId,
			messageId,
		),
	) ?: emptyMap() // DbMapper reads an object with no reactions as null
}

/**
 * Returns the userType of the user in the workspace, or null when DbMapper reads no user.
 */
fun queryUserName(workspaceId: Long, userId: Long): String? {
	return DbMapper.readUser(Twist.getDbAdapter().queryUserInWorkspace(workspaceId, userId))?.userType
}

/** The helpers above in the class form their Kotlin and Java callers use (`LoaderUtils.fillMessageAttachments(msg)`). */
object LoaderUtils {
	@JvmStatic fun fillDraftAttachments(draft: Draft): Draft = draft.fillAttachments()
	@JvmStatic fun fillDraftsAttachments(drafts: List<Draft>): List<Draft> = drafts.fillAttachments()
	@JvmStatic fun fillCommentAttachments(comment: Comment) = comment.fillAttachments()
	@JvmStatic fun fillMessageAttachments(message: Message) = message.fillAttachments()
	@JvmStatic fun fillPostAttachments(post: Post) = post.fillAttachments()
	@JvmStatic fun fillCommentReferences(comment: Comment) = comment.fillReferences()
	@JvmStatic fun fillMessageReferences(message: Message) = message.fillReferences()
	@JvmStatic fun fillPostReferences(post: Post) = post.fillReferences()
	/** A conversation of the list gets its last message, as the list shows it. */
	@JvmStatic fun prepareConversation(conversation: Conversation) = conversation.fillLastMessage()
	/**
	 * Fully qualified so the call reaches the top-level function; an unqualified name would
	 * resolve to this member and recurse.
	 */
	@JvmStatic fun queryUserName(workspaceId: Long, userId: Long): String? = com.zallano.db.loader.queryUserName(workspaceId, userId)
}
