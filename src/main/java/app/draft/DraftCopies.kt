@file:JvmName("DraftCopies")

package app.draft

import com.zallano.model.Attachment
import com.zallano.model.Draft
import java.util.Date

/**
 * Draft.copy in the form the Java callers call it: each argument whose bit (in copy's order, bit 0 =
 * workspaceId ... bit 13 = attachments) is set in [mask] keeps the draft's own value.
 */
fun copyDefault(
    draft: Draft, workspaceId: Long, channelId: Long, postId: Long, commentId: Long, conversationId: Long,
    messageId: Long, userId: Long, title: String?, content: String?, lastUpdated: Date?, users: List<Long>?,
    groups: List<Long>?, mentions: List<Long>?, attachments: List<Attachment>?, mask: Int
): Draft {
    fun keeps(bit: Int) = mask and (1 shl bit) != 0
    return draft.copy(
        if (keeps(0)) draft.workspaceId else workspaceId,
        if (keeps(1)) draft.channelId else channelId,
        if (keeps(2)) draft.postId else postId,
        if (keeps(3)) draft.commentId else commentId,
        if (keeps(4)) draft.conversationId else conversationId,
        if (keeps(5)) draft.messageId else messageId,
        if (keeps(6)) draft.userId else userId,
        if (keeps(7)) draft.title else title,
        if (keeps(8)) draft.content else content,
        if (keeps(9) || lastUpdated == null) draft.lastUpdated else lastUpdated,
        if (keeps(10)) draft.users else users,
        if (keeps(11)) draft.groups else groups,
        if (keeps(12)) draft.mentions else mentions,
        if (keeps(13)) draft.attachments else attachments
    )
}
