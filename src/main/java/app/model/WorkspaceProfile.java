/*
 * Immutable profile record tied to one workspace id, holding an email, whether that email is
 * visible, an optional profession and contact info, and a version. It can be built from snake_case
 * JSON by Jackson, from a Cursor row, or from a Parcel. It is written back to a Parcel in the
 * order createFromParcel reads. copy and copyWithDefaults return changed instances, and equals,
 * hashCode and toString cover all six fields. email is the only reference field required to be
 * non-null.
 */
package app.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.util4.CommonUtils;
import app.util5.AppUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WorkspaceProfile implements Parcelable {
    /**
     * Android rebuilds instances from a Parcel through this public static CREATOR field.
     */
    public static final WorkspaceProfileCreator CREATOR = new WorkspaceProfileCreator(null);
    public final String contactInfo;
    public final String email;
    public final boolean emailVisible;
    public final String profession;
    public final long version;
    public final long workspaceId;

    // Each set bit in mask keeps the current value of workspaceProfile instead of the matching argument.
    public static WorkspaceProfile copyWithDefaults(WorkspaceProfile workspaceProfile, long workspaceId, String email, boolean emailVisible, String profession, String contactInfo, long version, int mask) {
        // Example: mask 32 keeps the current version and takes every other value from the
        // arguments, while mask 63 sets all six bits and returns an equal copy of
        // workspaceProfile.
        return workspaceProfile.copy((mask & 1) != 0 ? workspaceProfile.getWorkspaceId().longValue() : workspaceId, (mask & 2) != 0 ? workspaceProfile.email : email, (mask & 4) != 0 ? workspaceProfile.emailVisible : emailVisible, (mask & 8) != 0 ? workspaceProfile.profession : profession, (mask & 16) != 0 ? workspaceProfile.contactInfo : contactInfo, (mask & 32) != 0 ? workspaceProfile.version : version);
    }

    @JsonCreator
    public WorkspaceProfile(@JsonProperty("workspace_id") long workspaceId, @JsonProperty("email") String email, @JsonProperty("email_visible") boolean emailVisible, @JsonProperty("profession") String profession, @JsonProperty("contact_info") String contactInfo, @JsonProperty("version") long version) {
        // This check runs before any field is set, so a null email fails construction. profession
        // and contactInfo are stored as given, null included.
        Intrinsics.checkNotNullParameter(email, "email");
        this.workspaceId = workspaceId;
        this.email = email;
        this.emailVisible = emailVisible;
        this.profession = profession;
        this.contactInfo = contactInfo;
        this.version = version;
    }

    /**
     * Boxes workspaceId on every call; equals, hashCode, toString, writeToParcel and
     * copyWithDefaults all read the id through this method.
     */
    public Long getWorkspaceId() {
        return Long.valueOf(this.workspaceId);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkspaceProfile)) {
            return false;
        }
        WorkspaceProfile otherProfile = (WorkspaceProfile) other;
        // Strings are compared with Intrinsics.areEqual, which treats two nulls as equal. A
        // profession or contactInfo that is null on both sides therefore still matches.
        if (getWorkspaceId().longValue() != otherProfile.getWorkspaceId().longValue() || !Intrinsics.areEqual(this.email, otherProfile.email) || this.emailVisible != otherProfile.emailVisible || !Intrinsics.areEqual(this.profession, otherProfile.profession) || !Intrinsics.areEqual(this.contactInfo, otherProfile.contactInfo) || this.version != otherProfile.version) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the six fields with a factor of 31 in the same order equals checks them, and a
        // null profession or contactInfo adds 0.
        int hashCode = getWorkspaceId().hashCode() * 31;
        int result = (hashCode + this.email.hashCode()) * 31;
        result = (result + (this.emailVisible ? 1 : 0)) * 31;
        String str2 = this.profession;
        result = (result + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.contactInfo;
        result = (result + (str3 != null ? str3.hashCode() : 0)) * 31;
        long version = this.version;
        // version's high and low 32 bits are combined by XOR, as Long.hashCode does. Example:
        // version 1 adds 1, and version 2^32 also adds 1.
        return result + (int) (version ^ (version >>> 32));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WorkspaceProfile(workspaceId=");
        sb.append(getWorkspaceId().longValue());
        sb.append(", email=");
        sb.append(this.email);
        sb.append(", isEmailVisible=");
        sb.append(this.emailVisible);
        sb.append(", profession=");
        sb.append(this.profession);
        sb.append(", ");
        sb.append("contactInfo=");
        sb.append(this.contactInfo);
        sb.append(", version=");
        sb.append(this.version);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Rejects a null parcel at once.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Write order must match createFromParcel's reads. The boolean goes through
        // CommonUtils.writeBooleanCompat and must be read back with CommonUtils.readBooleanCompat.
        parcel.writeLong(getWorkspaceId().longValue());
        parcel.writeString(this.email);
        CommonUtils.writeBooleanCompat(parcel, this.emailVisible);
        parcel.writeString(this.profession);
        parcel.writeString(this.contactInfo);
        parcel.writeLong(this.version);
    }

    public WorkspaceProfile(Cursor cursor) {
        // Reads all six columns through AppUtils helpers, and the email still has to pass the
        // constructor's non-null check.
        this(AppUtils.getLongColumn(cursor, "workspace_id"), AppUtils.getStringOrThrow(cursor, "email"), AppUtils.getBooleanColumn(cursor, "email_visible"), AppUtils.getStringOrNull(cursor, "profession"), AppUtils.getStringOrNull(cursor, "contact_info"), AppUtils.getLongColumn(cursor, "version"));
    }

    public final WorkspaceProfile copy(@JsonProperty("workspace_id") long workspaceId, @JsonProperty("email") String email, @JsonProperty("email_visible") boolean emailVisible, @JsonProperty("profession") String profession, @JsonProperty("contact_info") String contactInfo, @JsonProperty("version") long version) {
        // Applies the same non-null email check as the constructor before the new instance is
        // built.
        Intrinsics.checkNotNullParameter(email, "email");
        WorkspaceProfile workspaceProfile = new WorkspaceProfile(workspaceId, email, emailVisible, profession, contactInfo, version);
        return workspaceProfile;
    }

    public static final class WorkspaceProfileCreator implements Parcelable.Creator {
        public WorkspaceProfileCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads follow the write order, and a missing email throws IllegalStateException.
            long workspaceId = parcel.readLong();
            String email = parcel.readString();
            if (email != null) {
                // Java evaluates arguments left to right, so the boolean, profession, contact info
                // and version are read in that order, matching writeToParcel.
                return new WorkspaceProfile(workspaceId, email, CommonUtils.readBooleanCompat(parcel), parcel.readString(), parcel.readString(), parcel.readLong());
            }
            throw new IllegalStateException("Required value was null.".toString());
        }

        @Override
        public Object[] newArray(int size) {
            // Returns a typed WorkspaceProfile array of the requested size for Parcel to fill.
            return new WorkspaceProfile[size];
        }
    }
}
