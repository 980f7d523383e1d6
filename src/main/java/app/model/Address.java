/*
 * Address is an immutable value that points at a place in the app through seven optional ids
 * (workspace, channel, post, comment, conversation, message, user) and three boolean flags. It
 * travels between components as a Parcelable: writeToParcel writes the seven Longs in field order
 * through CommonUtils and then the three booleans, and AddressCreator reads them back in exactly
 * that order, so the two sequences must change together. equals, hashCode and toString all cover
 * the same ten fields, which lets two separately built addresses compare and hash as one key.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util4.CommonUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Address implements Parcelable {

    /**
     * Android looks this creator up by the field name CREATOR when it unparcels an Address; the
     * marker argument is ignored.
     */
    public static final AddressCreator CREATOR = new AddressCreator(null);

    public final Long workspaceId;
    public final Long channelId;
    public final Long postId;
    public final Long commentId;
    public final Long conversationId;
    public final Long messageId;
    public final Long userId;
    public final boolean inbox;
    public final boolean saved;
    public final boolean people;

    public Address(
            Long workspaceId,
            Long channelId,
            Long postId,
            Long commentId,
            Long conversationId,
            Long messageId,
            Long userId,
            boolean inbox,
            boolean saved,
            boolean people
    ) {
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.postId = postId;
        this.commentId = commentId;
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.userId = userId;
        this.inbox = inbox;
        this.saved = saved;
        this.people = people;
    }

    /**
     * Each set mask bit swaps an argument for its default: 1 clears workspaceId, 2 clears
     * channelId and 4 clears postId to null, while 128, 256 and 512 reset inbox, saved and people
     * to false. The comment, conversation, message and user ids are passed as null whatever values
     * or mask are given. For example, mask 6 with workspaceId 5, channelId 9 and postId 3 yields
     * workspaceId 5, channelId null and postId null.
     */
    public Address(
            Long workspaceId,
            Long channelId,
            Long postId,
            Long commentId,
            Long conversationId,
            Long messageId,
            Long userId,
            boolean inbox,
            boolean saved,
            boolean people,
            int mask
    ) {
        this(
                (mask & 1) != 0 ? null : workspaceId,
                (mask & 2) != 0 ? null : channelId,
                (mask & 4) == 0 ? postId : null,
                null,
                null,
                null,
                null,
                (mask & 128) != 0 ? false : inbox,
                (mask & 256) != 0 ? false : saved,
                (mask & 512) != 0 ? false : people
        );
    }

    /**
     * All ids are null and all flags false, so any two addresses built this way are equal and
     * share one hash code.
     */
    public Address() {
        this(null, null, null, null, null, null, null, false, false, false);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format that createFromParcel reads; adding or reordering a
     * field means editing both places.
     */
    @Override public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        CommonUtils.writeLongObject(parcel, this.workspaceId);
        CommonUtils.writeLongObject(parcel, this.channelId);
        CommonUtils.writeLongObject(parcel, this.postId);
        CommonUtils.writeLongObject(parcel, this.commentId);
        CommonUtils.writeLongObject(parcel, this.conversationId);
        CommonUtils.writeLongObject(parcel, this.messageId);
        CommonUtils.writeLongObject(parcel, this.userId);
        CommonUtils.writeBooleanCompat(parcel, this.inbox);
        CommonUtils.writeBooleanCompat(parcel, this.saved);
        CommonUtils.writeBooleanCompat(parcel, this.people);
    }

    /**
     * Ids are compared by value with null-aware equality, so two distinct Long objects holding the
     * same number still match.
     */
    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Address)) {
            return false;
        }
        Address other = (Address) o;
        if (!Intrinsics.areEqual(workspaceId, other.workspaceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(channelId, other.channelId)) {
            return false;
        }
        if (!Intrinsics.areEqual(postId, other.postId)) {
            return false;
        }
        if (!Intrinsics.areEqual(commentId, other.commentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(conversationId, other.conversationId)) {
            return false;
        }
        if (!Intrinsics.areEqual(messageId, other.messageId)) {
            return false;
        }
        if (!Intrinsics.areEqual(userId, other.userId)) {
            return false;
        }
        if (inbox != other.inbox) {
            return false;
        }
        if (saved != other.saved) {
            return false;
        }
        return people == other.people;
    }

    /**
     * Folds the fields in equals order with a multiplier of 31, counting null as 0 and true as 1,
     * so addresses that are equal always hash alike. With only inbox true, this gives ((1 * 31) +
     * 0) * 31 + 0 = 961.
     */
    @Override public int hashCode() {
        int result = (workspaceId == null ? 0 : workspaceId.hashCode()) * 31;
        result = (result + (channelId == null ? 0 : channelId.hashCode())) * 31;
        result = (result + (postId == null ? 0 : postId.hashCode())) * 31;
        result = (result + (commentId == null ? 0 : commentId.hashCode())) * 31;
        result = (result + (conversationId == null ? 0 : conversationId.hashCode())) * 31;
        result = (result + (messageId == null ? 0 : messageId.hashCode())) * 31;
        result = (result + (userId == null ? 0 : userId.hashCode())) * 31;
        result = (result + (inbox ? 1 : 0)) * 31;
        result = (result + (saved ? 1 : 0)) * 31;
        return result + (people ? 1 : 0);
    }

    @Override public String toString() {
        return new StringBuilder("Address(workspaceId=").append(workspaceId)
                .append(", channelId=").append(channelId).append(", postId=").append(postId).append(", commentId=")
                .append(commentId).append(", conversationId=").append(conversationId).append(", messageId=")
                .append(messageId).append(", userId=").append(userId).append(", inbox=").append(inbox)
                .append(", saved=").append(saved).append(", people=").append(people).append(')').toString();
    }

    public static final class AddressCreator implements Parcelable.Creator {

        public AddressCreator(DefaultConstructorMarker marker) {
        }

        /**
         * Arguments are evaluated left to right, so the seven ids and three flags come off the
         * parcel in the order writeToParcel put them there.
         */
        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Address(
                    CommonUtils.readLongObject(parcel),
                    CommonUtils.readLongObject(parcel),
                    CommonUtils.readLongObject(parcel),
                    CommonUtils.readLongObject(parcel),
                    CommonUtils.readLongObject(parcel),
                    CommonUtils.readLongObject(parcel),
                    CommonUtils.readLongObject(parcel),
                    CommonUtils.readBooleanCompat(parcel),
                    CommonUtils.readBooleanCompat(parcel),
                    CommonUtils.readBooleanCompat(parcel)
            );
        }

        public Object[] newArray(int size) {
            return new Address[size];
        }
    }
}
