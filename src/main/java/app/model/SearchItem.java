/*
 * Immutable search result read either from JSON or from a database cursor row. It holds an id, a
 * type string, optional title and snippet text, the snippet's creator and update time, optional
 * ids for channel, thread, comment, conversation and message, and a list of user ids. Both
 * construction paths end in the JSON constructor, so its null checks on id, type and
 * snippetLastUpdated apply to every instance. copy builds a changed instance, and equals and
 * hashCode compare all thirteen fields.
 */
package app.model;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.util.BooleanDeserializer;
import com.zallano.model.util.TimestampDeserializer;

import app.util5.AppUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.List;

public final class SearchItem {
    public final String id;
    public final String type;
    public final String title;
    public final String snippet;
    /**
     * Primitive long, so it can't be absent; the cursor path fills it from the snippet_creator
     * column.
     */
    public final long snippetCreatorId;
    public final Date snippetLastUpdated;
    /**
     * These ids are boxed so each can be null, and equals and hashCode treat null as a value of
     * its own.
     */
    public final Long channelId;
    public final Long threadId;
    public final Long commentId;
    /**
     * Three states: null when the source gives no value, otherwise true or false.
     */
    public final Boolean closed;
    public final Long conversationId;
    public final Long messageId;
    /**
     * May be null; hashCode uses 0 for null.
     */
    public final List<Long> userIds;

    @JsonCreator public SearchItem(
            @JsonProperty("id") String id,
            @JsonProperty("type") String type,
            @JsonProperty("title") String title,
            @JsonProperty("snippet") String snippet,
            @JsonProperty("snippet_creator_id") long snippetCreatorId,
            @JsonProperty("snippet_last_updated_ts")
            @JsonDeserialize(using = TimestampDeserializer.class) Date snippetLastUpdated,
            @JsonProperty("channel_id") Long channelId,
            @JsonProperty("thread_id") Long threadId,
            @JsonProperty("comment_id") Long commentId,
            @JsonProperty("closed") @JsonDeserialize(using = BooleanDeserializer.class) Boolean closed,
            @JsonProperty("conversation_id") Long conversationId,
            @JsonProperty("message_id") Long messageId,
            @JsonProperty("user_ids") List<Long> userIds) {
        // id, type and snippetLastUpdated must be non-null; every other reference field may be
        // null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(snippetLastUpdated, "snippetLastUpdated");
        this.id = id;
        this.type = type;
        this.title = title;
        this.snippet = snippet;
        this.snippetCreatorId = snippetCreatorId;
        this.snippetLastUpdated = snippetLastUpdated;
        this.channelId = channelId;
        this.threadId = threadId;
        this.commentId = commentId;
        this.closed = closed;
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.userIds = userIds;
    }

    /**
     * Builds the item from the row the cursor currently points at, looking up columns by name, and
     * passes the values to the JSON constructor in its order.
     */
    public SearchItem(Cursor cursor) {
        // Column names differ from the JSON names: _id feeds id, search_type feeds type,
        // snippet_creator feeds snippetCreatorId and last_updated feeds snippetLastUpdated. A NULL
        // closed column becomes null rather than false, and a missing closed column makes
        // getColumnIndexOrThrow throw IllegalArgumentException.
        this(AppUtils.getStringOrThrow(cursor, "_id"),
                AppUtils.getStringOrThrow(cursor, "search_type"),
                AppUtils.getStringOrNull(cursor, "title"),
                AppUtils.getStringOrNull(cursor, "snippet"),
                AppUtils.getLongColumn(cursor, "snippet_creator"),
                AppUtils.getDate(cursor, "last_updated"),
                AppUtils.getLongOrNull(cursor, "channel_id"),
                AppUtils.getLongOrNull(cursor, "thread_id"),
                AppUtils.getLongOrNull(cursor, "comment_id"),
                cursor.isNull(cursor.getColumnIndexOrThrow("closed"))
                        ? null
                        : Boolean.valueOf(AppUtils.getBoolean(cursor, cursor.getColumnIndexOrThrow("closed"))),
                AppUtils.getLongOrNull(cursor, "conversation_id"),
                AppUtils.getLongOrNull(cursor, "message_id"),
                AppUtils.getLongListColumn(cursor, "user_ids"));
    }

    /**
     * Builds a new item from all thirteen arguments with the same null checks; the receiver's
     * fields are neither read nor changed.
     */
    public final SearchItem copy(@JsonProperty("id") String id, @JsonProperty("type") String type,
            @JsonProperty("title") String title, @JsonProperty("snippet") String snippet,
            @JsonProperty("snippet_creator_id") long snippetCreatorId,
            @JsonProperty("snippet_last_updated_ts")
            @JsonDeserialize(using = TimestampDeserializer.class) Date snippetLastUpdated,
            @JsonProperty("channel_id") Long channelId, @JsonProperty("thread_id") Long threadId,
            @JsonProperty("comment_id") Long commentId,
            @JsonProperty("closed") @JsonDeserialize(using = BooleanDeserializer.class) Boolean closed,
            @JsonProperty("conversation_id") Long conversationId, @JsonProperty("message_id") Long messageId,
            @JsonProperty("user_ids") List<Long> userIds) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(snippetLastUpdated, "snippetLastUpdated");
        return new SearchItem(id, type, title, snippet, snippetCreatorId, snippetLastUpdated, channelId, threadId,
                commentId, closed, conversationId, messageId, userIds);
    }

    @Override
    public boolean equals(Object object) {
        // The same reference skips every check and reaches the final true; otherwise each field
        // must match, with null equal only to null.
        if (this != object) {
            if (!(object instanceof SearchItem)) {
                return false;
            }
            SearchItem searchItem = (SearchItem) object;
            if (!Intrinsics.areEqual(this.id, searchItem.id)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.type, searchItem.type)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.title, searchItem.title)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.snippet, searchItem.snippet)) {
                return false;
            }
            if (this.snippetCreatorId != searchItem.snippetCreatorId) {
                return false;
            }
            if (!Intrinsics.areEqual(this.snippetLastUpdated, searchItem.snippetLastUpdated)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.channelId, searchItem.channelId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.threadId, searchItem.threadId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.commentId, searchItem.commentId)) {
                return false;
            }
            // Boxed Boolean comparison, so null, true and false are three different values.
            if (!Intrinsics.areEqual(this.closed, searchItem.closed)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.conversationId, searchItem.conversationId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.messageId, searchItem.messageId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.userIds, searchItem.userIds)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The fold starts from the two required strings; id and type can't be null, so no guard is
        // needed.
        int n = (this.id.hashCode() * 31
                + this.type.hashCode()) * 31;
        String string = this.title;
        // n2 stays 0 and serves as the null contribution for userIds at the end.
        int n2 = 0;
        int n3 = (n
                + (string == null ? 0 : string.hashCode())) * 31;
        String string2 = this.snippet;
        // Adds the snippet, the creator id folded by XOR of its halves, and the non-null update
        // time, multiplying by 31 after each step.
        int n4 = (((n3
                + (string2 == null ? 0 : string2.hashCode())) * 31
                + ((int) ((this.snippetCreatorId
                ^ this.snippetCreatorId >>> 32))))
                * 31 + this.snippetLastUpdated.hashCode()) * 31;
        // From here n3 is reused as the hash of each optional field, 0 when null, and added before
        // the next multiply by 31.
        n3 = this.channelId == null ? 0 : ((Object) this.channelId).hashCode();
        int n5 = (n4
                + n3) * 31;
        n3 = this.threadId == null ? 0 : ((Object) this.threadId).hashCode();
        n4 = (n5
                + n3) * 31;
        n3 = this.commentId == null ? 0 : ((Object) this.commentId).hashCode();
        n5 = (n4
                + n3) * 31;
        n3 = this.closed == null ? 0
                : ((Object) this.closed).hashCode();
        n4 = (n5
                + n3) * 31;
        n3 = this.conversationId == null ? 0 : ((Object) this.conversationId).hashCode();
        int n6 = (n4
                + n3) * 31;
        n3 = this.messageId == null ? 0 : ((Object) this.messageId).hashCode();
        int n7 = (n6
                + n3) * 31;
        // userIds comes last and is added without a further multiply by 31.
        n3 = n2;
        if (this.userIds != null) {
            n3 = this.userIds.hashCode();
        }
        return n7 + n3;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; null values print as null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SearchItem(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", title=");
        stringBuilder.append((Object) this.title);
        stringBuilder.append(", snippet=");
        stringBuilder.append((Object) this.snippet);
        stringBuilder.append(", snippetCreatorId=");
        stringBuilder.append(this.snippetCreatorId);
        stringBuilder.append(", snippetLastUpdated=");
        stringBuilder.append(this.snippetLastUpdated);
        stringBuilder.append(", channelId=");
        stringBuilder.append(this.channelId);
        stringBuilder.append(", threadId=");
        stringBuilder.append(this.threadId);
        stringBuilder.append(", commentId=");
        stringBuilder.append(this.commentId);
        stringBuilder.append(", closed=");
        stringBuilder.append(this.closed);
        stringBuilder.append(", conversationId=");
        stringBuilder.append(this.conversationId);
        stringBuilder.append(", messageId=");
        stringBuilder.append(this.messageId);
        stringBuilder.append(", userIds=");
        stringBuilder.append(this.userIds);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
