/*
 * Parcelable value pair of two non-null avatars. writeToParcel writes background and then
 * foreground, and CREATOR reads them back in that same order, so the two orders must stay in step.
 * equals and hashCode both cover the two fields.
 */
package app.util2;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallano.ui.widgets.avatar.core.Avatar;

public final class ConversationAvatarPair implements Parcelable {
    public static final Parcelable.Creator<ConversationAvatarPair> CREATOR;
    /*
     * background
     */
    public final Avatar background;
    /*
     * foreground
     */
    public final Avatar foreground;

    static {
        final class AvatarPairCreator implements Parcelable.Creator {

            @Override
            public Object createFromParcel(Parcel parcel) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
                Parcelable.Creator<Avatar> creator = Avatar.CREATOR;
                // Java evaluates the arguments left to right, so the first avatar read becomes
                // background, which matches the write order.
                return new ConversationAvatarPair((Avatar) creator.createFromParcel(parcel), (Avatar) creator.createFromParcel(parcel));
            }

            @Override
            public Object[] newArray(int i) {
                // Returns an array of nulls of length i, as Parcelable.Creator requires.
                return new ConversationAvatarPair[i];
            }
        }
        CREATOR = new AvatarPairCreator();
    }

    public ConversationAvatarPair(Avatar background, Avatar foreground) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(background, "background");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(foreground, "foreground");
        this.background = background;
        this.foreground = foreground;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConversationAvatarPair)) {
            return false;
        }
        ConversationAvatarPair conversationAvatarPair = (ConversationAvatarPair) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(background, conversationAvatarPair.background)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(foreground, conversationAvatarPair.foreground)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is 31 × background hash + foreground hash. For example, hashes 2 and 5 give
        // 67, while the swapped pair gives 160, so order matters.
        return this.foreground.hashCode() + (this.background.hashCode() * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ConversationAvatarPair(background=");
        builder.append(this.background);
        builder.append(", foreground=");
        builder.append(this.foreground);
        builder.append(')');
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "out");
        this.background.writeToParcel(parcel, i);
        this.foreground.writeToParcel(parcel, i);
    }
}
