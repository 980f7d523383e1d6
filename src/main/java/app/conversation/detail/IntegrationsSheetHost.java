/*
 * Holds the shared state for bottom sheets: the fragment manager, lifecycle owner, integrations
 * context and peek height that the sheet factories read. It also shows or dismisses dialog
 * fragments by tag. fragmentManager must be assigned before showSheetIfAbsent or dismissSheet, or
 * the uninitialized-property exception is thrown. IntegrationsContext is a value type with
 * equality, hashing and a Parcel form that keeps nullable ids as null.
 */
package app.conversation.detail;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class IntegrationsSheetHost {

    public FragmentManager fragmentManager;

    public androidx.lifecycle.LifecycleOwner lifecycleOwner;

    /**
     * The sheet factories read this, and it must be set before they run.
     */
    public IntegrationsContext integrationsContext;

    /**
     * Passed to every sheet as its peek height argument.
     */
    public int peekHeight;

    public final void showSheetIfAbsent(String tag, Function0<? extends DialogFragment> sheet) {
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentManager");
            throw null;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A DialogFragment already under this tag means the sheet is showing, so nothing is built.
        // A fragment of another type under the tag does not block a new sheet.
        if (fragment instanceof DialogFragment) {
            return;
        }

        // The factory runs only when no dialog is found, so a repeated request creates no
        // fragment.
        DialogFragment dialog = sheet.invoke();
        FragmentManager manager = this.fragmentManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentManager");
            throw null;
        }
        // The dialog is shown under the same tag, so a later call to either method finds it.
        dialog.show(manager, tag);
    }

    public final void dismissSheet(String tag) {
        FragmentManager fragmentManager = this.fragmentManager;
        DialogFragment dialog = null;
        if (fragmentManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentManager");
            throw null;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A missing tag, or a non-dialog fragment under the tag, leaves everything unchanged.
        if (fragment instanceof DialogFragment) {
            dialog = (DialogFragment) fragment;
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Identifies the user and workspace, plus an optional conversation, channel and post, for an
     * integrations request.
     */
    public static final class IntegrationsContext implements Parcelable {
        public static final Parcelable.Creator<IntegrationsContext> CREATOR = new IntegrationsContextCreator();
        public final long currentUserId;
        public final long workspaceId;
        public final Long conversationId;
        public final Long channelId;
        public final Long postId;

        public IntegrationsContext(long currentUserId, long workspaceId, Long conversationId, Long channelId, Long postId) {
            this.currentUserId = currentUserId;
            this.workspaceId = workspaceId;
            this.conversationId = conversationId;
            this.channelId = channelId;
            this.postId = postId;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Writes the two required ids, then each nullable id in declaration order. Example:
         * conversationId 5, channelId null and postId 9 write the longs, then 1, 5, 0, 1, 9.
         * createFromParcel must read back in exactly this order.
         */
        public void writeToParcel(Parcel out, int flags) {
            Intrinsics.checkNotNullParameter(out, "out");
            out.writeLong(this.currentUserId);
            out.writeLong(this.workspaceId);
            // Nullable values are prefixed with a presence flag
            Long value = this.conversationId;
            if (value == null) {
                out.writeInt(0);
            } else {
                out.writeInt(1);
                out.writeLong(value);
            }

            value = this.channelId;
            if (value == null) {
                out.writeInt(0);
            } else {
                out.writeInt(1);
                out.writeLong(value);
            }

            value = this.postId;
            if (value == null) {
                out.writeInt(0);
            } else {
                out.writeInt(1);
                out.writeLong(value);
            }
        }

        /**
         * Two contexts are equal when both required ids match and each nullable id matches, with
         * two nulls counting as equal.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof IntegrationsContext) {
                    IntegrationsContext that = (IntegrationsContext) other;
                    if (this.currentUserId == that.currentUserId) {
                        if (this.workspaceId == that.workspaceId && Intrinsics.areEqual(this.conversationId, that.conversationId) && Intrinsics.areEqual(this.channelId, that.channelId) && Intrinsics.areEqual(this.postId, that.postId)) {
                            return true;
                        }
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            // Fields are folded in declaration order with multiplier 31, and a null id adds 0, so
            // equal contexts always hash alike.
            int result = (Long.hashCode(this.currentUserId) * 31 + Long.hashCode(this.workspaceId)) * 31;
            result = (result + (this.conversationId == null ? 0 : this.conversationId.hashCode())) * 31;
            result = (result + (this.channelId == null ? 0 : this.channelId.hashCode())) * 31;
            return result + (this.postId == null ? 0 : this.postId.hashCode());
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("IntegrationsContext(currentUserId=");
            builder.append(this.currentUserId);
            builder.append(", workspaceId=");
            builder.append(this.workspaceId);
            builder.append(", conversationId=");
            builder.append(this.conversationId);
            builder.append(", channelId=");
            builder.append(this.channelId);
            builder.append(", postId=");
            builder.append(this.postId);
            builder.append(')');
            return builder.toString();
        }

        private static final class IntegrationsContextCreator implements Parcelable.Creator<IntegrationsContext> {
            @Override
            public IntegrationsContext createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Arguments are evaluated left to right to mirror writeToParcel: two longs, then
                // for each nullable id a flag, with a long read only when the flag is nonzero.
                return new IntegrationsContext(parcel.readLong(), parcel.readLong(),
                        parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong()),
                        parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong()),
                        parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong()));
            }

            @Override
            public IntegrationsContext[] newArray(int size) {
                return new IntegrationsContext[size];
            }
        }
    }
}
