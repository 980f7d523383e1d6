/*
 * Identifies where an attachment belongs using six ids: workspace, channel, post, comment,
 * conversation and message. Instances come from a database row, a Parcel or the Creator's
 * factories. The factories copy ids from a post, comment or message and use the masked constructor
 * to set the ids that don't apply to -1, or take all six from a draft. All fields are final, and
 * equals, hashCode and the parcel format each cover the same six ids in field order.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.base.BasePost;
import com.zallano.model.Draft;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AttachmentInfo implements Parcelable {

    /**
     * Shared factory instance; its constructor ignores the marker argument, so null is passed.
     */
    public static final Creator CREATOR = new Creator(null);

    public final long workspaceId;

    public final long channelId;

    public final long postId;

    public final long commentId;

    public final long conversationId;

    public final long messageId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the six ids in field order, and createFromParcel reads them back in exactly this
        // order, so reordering either side would swap ids.
        dest.writeLong(workspaceId);
        dest.writeLong(channelId);
        dest.writeLong(postId);
        dest.writeLong(commentId);
        dest.writeLong(conversationId);
        dest.writeLong(messageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AttachmentInfo(
        long   workspaceId,
        long   channelId,
        long   postId,
        long   commentId,
        long   conversationId,
        long   messageId)
    {

        this.workspaceId    = workspaceId;
        this.channelId      = channelId;
        this.postId         = postId;
        this.commentId      = commentId;
        this.conversationId = conversationId;
        this.messageId      = messageId;
    }

    public AttachmentInfo(Cursor c) {
        // Each named column must be in the cursor's result set, because getColumnIndexOrThrow
        // throws IllegalArgumentException for a missing name; the cursor must already be
        // positioned on a row.
        this(
            c.getLong(c.getColumnIndexOrThrow("workspace_id")),
            c.getLong(c.getColumnIndexOrThrow("channel_id"   )),
            c.getLong(c.getColumnIndexOrThrow("post_id"      )),
            c.getLong(c.getColumnIndexOrThrow("comment_id"   )),
            c.getLong(c.getColumnIndexOrThrow("conversation_id"   )),
            c.getLong(c.getColumnIndexOrThrow("message_id"   ))
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AttachmentInfo)) return false;

        AttachmentInfo target = (AttachmentInfo) o;

        if (workspaceId    != target.workspaceId   ) return false;
        if (channelId      != target.channelId     ) return false;
        if (postId         != target.postId        ) return false;
        if (commentId      != target.commentId     ) return false;
        if (conversationId != target.conversationId) return false;
        if (messageId      != target.messageId     ) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Folds each 64-bit id into 32 bits by XOR-ing its high half into its low half, then
        // combines the ids with multiplier 31; for example 1L folds to 1, and 1L<<32 also folds to
        // 1.
        result = (int) (workspaceId    ^ (workspaceId    >>> 32));
        result = 31 * result + (int) (channelId      ^ (channelId      >>> 32));
        result = 31 * result + (int) (postId         ^ (postId         >>> 32));
        result = 31 * result + (int) (commentId      ^ (commentId      >>> 32));
        result = 31 * result + (int) (conversationId ^ (conversationId >>> 32));
        result = 31 * result + (int) (messageId      ^ (messageId      >>> 32));
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("AttachmentInfo(workspaceId=");
        sb.append(this.workspaceId);
        sb.append(", ");
        sb.append("channelId=");
        sb.append(this.channelId);
        sb.append(", ");
        sb.append("postId=");
        sb.append(this.postId);
        sb.append(", ");
        sb.append("commentId=");
        sb.append(this.commentId);
        sb.append(", ");
        sb.append("conversationId=");
        sb.append(this.conversationId);
        sb.append(", ");
        sb.append("messageId=");
        sb.append(this.messageId);
        sb.append(')');
        return sb.toString();
    }

    // Every id flagged in the mask (bits 2 to 32) is replaced by -1.
    public AttachmentInfo(
        long   workspaceId,
        long   channelId,
        long   postId,
        long   commentId,
        long   conversationId,
        long   messageId,
        int    mask)
    {
        // Bit 1 is never tested, so workspaceId is always kept; for example mask 56 (8+16+32)
        // keeps the workspace, channel and post ids and sets the comment, conversation and message
        // ids to -1.
        this(workspaceId,
             ( mask &   2 ) != 0 ? -1L : channelId,
             ( mask &   4 ) != 0 ? -1L : postId,
             ( mask &   8 ) != 0 ? -1L : commentId,
             ( mask &  16 ) != 0 ? -1L : conversationId,
             ( mask &  32 ) != 0 ? -1L : messageId);
    }

    public static final class Creator implements Parcelable.Creator {

        public Creator(DefaultConstructorMarker marker) {
        }

        @Override
        public AttachmentInfo createFromParcel(Parcel source) {
            // Reads the six longs in the order writeToParcel wrote them and passes them to the
            // six-argument constructor, so no masking is applied.
            return  new AttachmentInfo( source.readLong(),
                                        source.readLong(),
                                        source.readLong(),
                                        source.readLong(),
                                        source.readLong(),
                                        source.readLong() );
        }

        @Override
        public AttachmentInfo[] newArray(int size) {
            return new AttachmentInfo[size];
        }

        @JvmStatic
        public final AttachmentInfo fromPost(BasePost basePost) {
            // Mask 56 = 8+16+32, so commentId, conversationId and messageId become -1 and their 0L
            // arguments are discarded; the post's modelId fills postId.
            return new AttachmentInfo(basePost.workspaceId, basePost.channelId, basePost.modelId, 0L, 0L, 0L, 56);
        }

        @JvmStatic
        public final AttachmentInfo fromComment(Comment comment) {
            // Mask 48 = 16+32 sets conversationId and messageId to -1; the comment's modelId fills
            // commentId and its postId keeps the parent post.
            return new AttachmentInfo(comment.workspaceId, comment.channelId, comment.postId, comment.modelId, 0L, 0L, 48);
        }

        @JvmStatic
        public final AttachmentInfo fromDraft(Draft draft) {
            // Unlike the other factories, this copies all six ids from the draft with no mask, so
            // they pass through unchanged.
            return new AttachmentInfo(draft.getWorkspaceId(), draft.getChannelId(), draft.getPostId(), draft.getCommentId(), draft.getConversationId(), draft.getMessageId());
        }

        /** fromMessage under the name ConversationOperationRequest calls. */
        public final AttachmentInfo createFromParcel(Message2 message) {
            // Does not override Parcelable.Creator.createFromParcel because it takes a Message2,
            // not a Parcel; overload resolution picks it by argument type.
            return fromMessage(message);
        }

        @JvmStatic
        public final AttachmentInfo fromMessage(Message2 message) {
            // Mask 14 = 2+4+8 sets channelId, postId and commentId to -1, leaving the workspace,
            // conversation and message ids; the message's modelId fills messageId.
            return new AttachmentInfo(message.workspaceId, 0L, 0L, 0L, message.conversationId, message.modelId, 14);
        }
    }

    // The Creator's factories as statics, the form the Kotlin sync tasks call them in.
    public static AttachmentInfo fromPost(BasePost post) {
        // Delegates to the single CREATOR instance, so results carry the same masks as the
        // Creator's methods.
        return CREATOR.fromPost(post);
    }

    public static AttachmentInfo fromComment(Comment comment) {
        return CREATOR.fromComment(comment);
    }

    public static AttachmentInfo fromDraft(Draft draft) {
        return CREATOR.fromDraft(draft);
    }

    public static AttachmentInfo fromMessage(Message2 message) {
        return CREATOR.fromMessage(message);
    }
}
