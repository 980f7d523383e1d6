/*
 * Represents one system message as an immutable value: a required type string plus eighteen
 * optional ids, names, titles and URLs. Instances come from three paths: the Jackson creator
 * reading JSON, SystemMessageCreator.fromCursor reading columns prefixed system_message_, and
 * createFromParcel reading what writeToParcel wrote. The parcel reader and writer depend on the
 * same field order. The cursor and parcel paths never fill initiator, so it stays null there.
 * equals and hashCode both cover all nineteen fields.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.base.Entity;
import app.util5.AppUtils;
import app.util4.CommonUtils;

public final class SystemMessage implements Entity, Parcelable {
    public final String type;
    public final Long channelId;
    /**
     * Bound to the JSON key thread_id and to the cursor column system_message_post_id.
     */
    public final Long postId;
    public final Long commentId;
    /**
     * Only the JSON creator and copy can set this field. The cursor, parcel and mask-constructor
     * paths leave it null, and writeToParcel does not write it.
     */
    public final Long initiator;
    public final Long initiatorId;
    public final String initiatorName;
    public final String integrationName;
    public final String integrationUrl;
    public final String channelName;
    public final String oldTitle;
    public final String newTitle;
    public final String title;
    public final Long userId;
    public final String userName;
    public final String avatarUrl;
    public final String poster;
    public final String url;
    /**
     * Bound to the JSON key target_thread_title.
     */
    public final String targetTitle;

    /**
     * Only type is checked, and a null type throws before any field is assigned. Every other
     * parameter may be null.
     */
    @JsonCreator
    public SystemMessage(@JsonProperty("type") String type, @JsonProperty("channel_id") Long channelId,
                         @JsonProperty("thread_id") Long postId, @JsonProperty("comment_id") Long commentId,
                         @JsonProperty("initiator") Long initiator, @JsonProperty("initiator_id") Long initiatorId,
                         @JsonProperty("initiator_name") String initiatorName,
                         @JsonProperty("integration_name") String integrationName,
                         @JsonProperty("integration_url") String integrationUrl,
                         @JsonProperty("channel_name") String channelName,
                         @JsonProperty("old_title") String oldTitle, @JsonProperty("new_title") String newTitle,
                         @JsonProperty("title") String title, @JsonProperty("user_id") Long userId,
                         @JsonProperty("user_name") String userName, @JsonProperty("avatar_url") String avatarUrl,
                         @JsonProperty("poster") String poster, @JsonProperty("url") String url,
                         @JsonProperty("target_thread_title") String targetTitle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.channelId = channelId;
        this.postId = postId;
        this.commentId = commentId;
        this.initiator = initiator;
        this.initiatorId = initiatorId;
        this.initiatorName = initiatorName;
        this.integrationName = integrationName;
        this.integrationUrl = integrationUrl;
        this.channelName = channelName;
        this.oldTitle = oldTitle;
        this.newTitle = newTitle;
        this.title = title;
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.poster = poster;
        this.url = url;
        this.targetTitle = targetTitle;
    }

    // Each set bit of mask replaces the matching argument with null; initiator is always null.
    public SystemMessage(String type, Long channelId, Long postId, Long commentId, Long initiator, Long initiatorId, String initiatorName, String integrationName, String integrationUrl,
        String channelName, String oldTitle, String newTitle, String title, Long userId, String userName, String avatarUrl, String poster, String url, String targetTitle,
        int mask) {
        // Mask bits follow parameter position and double each step: 2 is channelId, 4 is postId,
        // and so on up to 262144 for targetTitle. Bit 1 does nothing because type is never nulled,
        // and bit 16 changes nothing because initiator is null regardless. For example, mask 6 (2
        // | 4) nulls channelId and postId and keeps the rest. Mask 16, used by fromCursor and
        // createFromParcel, therefore keeps every other argument as passed.
        this(type, (mask & 2) != 0 ? null : channelId, (mask & 4) != 0 ? null : postId, (mask & 8) != 0 ? null : commentId, null,
            (mask & 32) != 0 ? null : initiatorId, (mask & 64) != 0 ? null : initiatorName, (mask & 128) != 0 ? null : integrationName, (mask & 256) != 0 ? null : integrationUrl,
            (mask & 512) != 0 ? null : channelName, (mask & 1024) != 0 ? null : oldTitle, (mask & 2048) != 0 ? null : newTitle, (mask & 4096) != 0 ? null : title,
            (mask & 8192) != 0 ? null : userId, (mask & 16384) != 0 ? null : userName, (mask & 32768) != 0 ? null : avatarUrl,
            (mask & 65536) != 0 ? null : poster, (mask & 131072) != 0 ? null : url, (mask & 262144) != 0 ? null : targetTitle);
    }

    /**
     * Parcelable factory that also reads a message from a cursor. Its single instance is CREATOR,
     * the field name Android looks up when unparceling.
     */
    public static final class SystemMessageCreator implements Parcelable.Creator<SystemMessage> {
        /**
         * The marker argument is ignored, and CREATOR passes null for it.
         */
        public SystemMessageCreator(kotlin.jvm.internal.DefaultConstructorMarker marker) {}

        @kotlin.jvm.JvmStatic
        public final SystemMessage fromCursor(Cursor cursor) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cursor, "cursor");
            String messageType = null;
            // A result set lacking the system_message_type column yields null rather than
            // throwing, so callers must handle a missing message.
            int columnIndex = cursor.getColumnIndex("system_message_type");
            if (columnIndex == -1) {
                return null;
            }
            // A present but SQL-NULL type leaves messageType null, and the return below turns that
            // into a null result.
            if (!cursor.isNull(columnIndex)) {
                messageType = cursor.getString(columnIndex);
            }
            // Every other column is read through the AppUtils helpers by column name, so column
            // order in the cursor does not matter. The final 16 only nulls initiator, which is
            // already null.
            return messageType == null ? null : new SystemMessage(messageType, AppUtils.getLongOrNull(cursor, "system_message_channel_id"), AppUtils.getLongOrNull(cursor, "system_message_post_id"), AppUtils.getLongOrNull(cursor, "system_message_comment_id"), null, AppUtils.getLongOrNull(cursor, "system_message_initiator_id"), AppUtils.getStringOrNull(cursor, "system_message_initiator_name"), AppUtils.getStringOrNull(cursor, "system_message_integration_name"), AppUtils.getStringOrNull(cursor, "system_message_integration_url"), AppUtils.getStringOrNull(cursor, "system_message_channel_name"), AppUtils.getStringOrNull(cursor, "system_message_old_title"), AppUtils.getStringOrNull(cursor, "system_message_new_title"), AppUtils.getStringOrNull(cursor, "system_message_title"), AppUtils.getLongOrNull(cursor, "system_message_user_id"), AppUtils.getStringOrNull(cursor, "system_message_user_name"), AppUtils.getStringOrNull(cursor, "system_message_avatar_url"), AppUtils.getStringOrNull(cursor, "system_message_poster"), AppUtils.getStringOrNull(cursor, "system_message_url"), AppUtils.getStringOrNull(cursor, "system_message_target_title"), 16);
        }

        @Override // android.os.Parcelable.Creator
        public SystemMessage createFromParcel(Parcel source) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "source");
            // type is read first, matching writeToParcel. The reads that follow must keep its
            // exact order: four Longs, seven Strings, one Long, then five Strings. No read exists
            // for initiator because it is never written.
            String readString = source.readString();
            if (readString != null) {
                return new SystemMessage(readString, CommonUtils.readLongObject(source), CommonUtils.readLongObject(source), CommonUtils.readLongObject(source), null, CommonUtils.readLongObject(source), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), CommonUtils.readLongObject(source), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), 16);
            }
            // A null type cannot build a message, so the read fails with IllegalStateException
            // instead of returning null.
            throw new IllegalStateException("Required value was null.".toString());
        }

        @Override // android.os.Parcelable.Creator
        public SystemMessage[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // requires.
            return new SystemMessage[size];
        }
    }

    /**
     * The one shared creator; the static fromCursor below forwards to it.
     */
    public static final SystemMessageCreator CREATOR = new SystemMessageCreator(null);

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SystemMessage)) {
            return false;
        }
        SystemMessage systemMessage = (SystemMessage) obj;
        // Compares all nineteen fields, including initiator, using null-aware areEqual. Boxed Long
        // ids therefore compare by value, not by identity.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.type, systemMessage.type) || !kotlin.jvm.internal.Intrinsics.areEqual(this.channelId, systemMessage.channelId) || !kotlin.jvm.internal.Intrinsics.areEqual(this.postId, systemMessage.postId) || !kotlin.jvm.internal.Intrinsics.areEqual(this.commentId, systemMessage.commentId) || !kotlin.jvm.internal.Intrinsics.areEqual(this.initiator, systemMessage.initiator) || !kotlin.jvm.internal.Intrinsics.areEqual(this.initiatorId, systemMessage.initiatorId) || !kotlin.jvm.internal.Intrinsics.areEqual(this.initiatorName, systemMessage.initiatorName) || !kotlin.jvm.internal.Intrinsics.areEqual(this.integrationName, systemMessage.integrationName) || !kotlin.jvm.internal.Intrinsics.areEqual(this.integrationUrl, systemMessage.integrationUrl) || !kotlin.jvm.internal.Intrinsics.areEqual(this.channelName, systemMessage.channelName) || !kotlin.jvm.internal.Intrinsics.areEqual(this.oldTitle, systemMessage.oldTitle) || !kotlin.jvm.internal.Intrinsics.areEqual(this.newTitle, systemMessage.newTitle) || !kotlin.jvm.internal.Intrinsics.areEqual(this.title, systemMessage.title) || !kotlin.jvm.internal.Intrinsics.areEqual(this.userId, systemMessage.userId) || !kotlin.jvm.internal.Intrinsics.areEqual(this.userName, systemMessage.userName) || !kotlin.jvm.internal.Intrinsics.areEqual(this.avatarUrl, systemMessage.avatarUrl) || !kotlin.jvm.internal.Intrinsics.areEqual(this.poster, systemMessage.poster) || !kotlin.jvm.internal.Intrinsics.areEqual(this.url, systemMessage.url) || !kotlin.jvm.internal.Intrinsics.areEqual(this.targetTitle, systemMessage.targetTitle)) {
            return false;
        }
        return true;
    }

    @kotlin.jvm.JvmStatic
    public static final SystemMessage fromCursor(Cursor cursor) {
        // Static entry point so callers need not reach through CREATOR. It returns null in the
        // same cases as the creator's fromCursor.
        return CREATOR.fromCursor(cursor);
    }

    @Override
    public int hashCode() {
        // type needs no null guard because the constructor rejects null. Each optional field adds
        // 0 when null, and the running sum is multiplied by 31 before the next field, wrapping on
        // int overflow.
        int result = this.type.hashCode() * 31;
        result = (result + (this.channelId == null ? 0 : this.channelId.hashCode())) * 31;
        result = (result + (this.postId == null ? 0 : this.postId.hashCode())) * 31;
        result = (result + (this.commentId == null ? 0 : this.commentId.hashCode())) * 31;
        result = (result + (this.initiator == null ? 0 : this.initiator.hashCode())) * 31;
        result = (result + (this.initiatorId == null ? 0 : this.initiatorId.hashCode())) * 31;
        result = (result + (this.initiatorName == null ? 0 : this.initiatorName.hashCode())) * 31;
        result = (result + (this.integrationName == null ? 0 : this.integrationName.hashCode())) * 31;
        result = (result + (this.integrationUrl == null ? 0 : this.integrationUrl.hashCode())) * 31;
        result = (result + (this.channelName == null ? 0 : this.channelName.hashCode())) * 31;
        result = (result + (this.oldTitle == null ? 0 : this.oldTitle.hashCode())) * 31;
        result = (result + (this.newTitle == null ? 0 : this.newTitle.hashCode())) * 31;
        result = (result + (this.title == null ? 0 : this.title.hashCode())) * 31;
        result = (result + (this.userId == null ? 0 : this.userId.hashCode())) * 31;
        result = (result + (this.userName == null ? 0 : this.userName.hashCode())) * 31;
        result = (result + (this.avatarUrl == null ? 0 : this.avatarUrl.hashCode())) * 31;
        result = (result + (this.poster == null ? 0 : this.poster.hashCode())) * 31;
        result = (result + (this.url == null ? 0 : this.url.hashCode())) * 31;
        // The last field is added without a trailing multiply, so every field used by equals
        // contributes exactly once.
        return result + (this.targetTitle == null ? 0 : this.targetTitle.hashCode());
    }

    @Override
    public String toString() {
        // Lists all nineteen fields in declaration order, and null values print as the text null.
        StringBuilder builder = new StringBuilder("SystemMessage(type=");
        builder.append(this.type);
        builder.append(", channelId=");
        builder.append(this.channelId);
        builder.append(", postId=");
        builder.append(this.postId);
        builder.append(", commentId=");
        builder.append(this.commentId);
        builder.append(", initiator=");
        builder.append(this.initiator);
        builder.append(", initiatorId=");
        builder.append(this.initiatorId);
        builder.append(", initiatorName=");
        builder.append(this.initiatorName);
        builder.append(", integrationName=");
        builder.append(this.integrationName);
        builder.append(", integrationUrl=");
        builder.append(this.integrationUrl);
        builder.append(", channelName=");
        builder.append(this.channelName);
        builder.append(", oldTitle=");
        builder.append(this.oldTitle);
        builder.append(", newTitle=");
        builder.append(this.newTitle);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(", userName=");
        builder.append(this.userName);
        builder.append(", avatarUrl=");
        builder.append(this.avatarUrl);
        builder.append(", poster=");
        builder.append(this.poster);
        builder.append(", url=");
        builder.append(this.url);
        builder.append(", targetTitle=");
        return builder.append(this.targetTitle).append(')').toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dest, "dest");
        // The write sequence defines the parcel format. createFromParcel reads back in this exact
        // order, so adding, removing or reordering a write here needs the matching change there.
        dest.writeString(this.type);
        CommonUtils.writeLongObject(dest, this.channelId);
        CommonUtils.writeLongObject(dest, this.postId);
        CommonUtils.writeLongObject(dest, this.commentId);
        // initiator is skipped, so initiatorId directly follows commentId. The reader supplies
        // null for initiator at this point.
        CommonUtils.writeLongObject(dest, this.initiatorId);
        dest.writeString(this.initiatorName);
        dest.writeString(this.integrationName);
        dest.writeString(this.integrationUrl);
        dest.writeString(this.channelName);
        dest.writeString(this.oldTitle);
        dest.writeString(this.newTitle);
        dest.writeString(this.title);
        CommonUtils.writeLongObject(dest, this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.poster);
        dest.writeString(this.url);
        dest.writeString(this.targetTitle);
    }

    /**
     * Builds through the main constructor, so unlike the mask constructor this keeps a non-null
     * initiator. Every field must be supplied, and only type is null-checked.
     */
    public final SystemMessage copy(@JsonProperty("type") String type, @JsonProperty("channel_id") Long channelId, @JsonProperty("thread_id") Long postId, @JsonProperty("comment_id") Long commentId, @JsonProperty("initiator") Long initiator, @JsonProperty("initiator_id") Long initiatorId, @JsonProperty("initiator_name") String initiatorName, @JsonProperty("integration_name") String integrationName, @JsonProperty("integration_url") String integrationUrl, @JsonProperty("channel_name") String channelName, @JsonProperty("old_title") String oldTitle, @JsonProperty("new_title") String newTitle, @JsonProperty("title") String title, @JsonProperty("user_id") Long userId, @JsonProperty("user_name") String userName, @JsonProperty("avatar_url") String avatarUrl, @JsonProperty("poster") String poster, @JsonProperty("url") String url, @JsonProperty("target_thread_title") String targetTitle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");
        return new SystemMessage(type, channelId, postId, commentId, initiator, initiatorId, initiatorName, integrationName, integrationUrl, channelName, oldTitle, newTitle, title, userId, userName, avatarUrl, poster, url, targetTitle);
    }
}
