package app.modelutil

import app.database.CursorReader
import app.model.Attachment
import app.model.AttachmentInfo
import app.model.Comment
import app.model.Conversation
import app.model.Post
import com.zallano.Twist

// Fill a model read from its row with what the row does not hold (attachments, reactions, the snippet comment or
// message), before it is patched and written back; the app-model forms of com.zallano.db.loader.LoaderUtils.

fun queryAttachments(info: AttachmentInfo, breaksSequence: Boolean): Array<Attachment> =
    CursorReader.readDetailArray(Twist.getFileStore().queryAttachments(info, breaksSequence))

fun queryReactions(workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long,
                   messageId: Long): Map<String, LongArray> =
    CursorReader.readReactionUserIds(Twist.getFileStore().queryReactionUsers(workspaceId, channelId, postId, commentId,
        conversationId, messageId))

/** The post's snippet comment, with its attachments. */
fun Post.refObjects() {
    CursorReader.readFirstAccount(Twist.getFileStore().querySnippetComments(modelId))?.let { comment ->
        comment.refObjects()
        lastComment = comment
    }
}

fun Post.refReactions() {
    reactions = queryReactions(workspaceId, channelId, modelId, -1, -1, -1)
}

fun Post.refAttachments() {
    attachments = queryAttachments(AttachmentInfo.fromPost(this), breaksSequence)
}

/** The comment's attachments. */
fun Comment.refObjects() {
    attachments = queryAttachments(AttachmentInfo.fromComment(this), breaksSequence)
}

fun Comment.refReactions() {
    reactions = queryReactions(workspaceId, channelId, postId, modelId, -1, -1)
}

/** The conversation's snippet message, with its attachments. */
fun Conversation.refObjects() {
    CursorReader.readFirstTag(Twist.getFileStore().querySnippetMessages(modelId))?.let { message ->
        message.attachments = queryAttachments(AttachmentInfo.fromMessage(message), message.breaksSequence)
        lastMessage = message
    }
}
