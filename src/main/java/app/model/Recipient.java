/*
 * Immutable recipient record with a type code, model id and name, plus optional email, profession,
 * avatar, group member ids, away mode, time zone and a setup flag. Recipients sort by type and
 * then by name ignoring case, while equals and hashCode compare every field. Two recipients can
 * therefore sort as equal yet not be equal. Instances pass through Android parcels: writeToParcel
 * and RecipientCreator handle the ten fields in one fixed order. Null strings, a null member list
 * and a null away mode are carried across as null.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util4.CommonUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.List;

public final class Recipient implements Parcelable, Comparable {
    public static final RecipientCreator CREATOR = new RecipientCreator(null);
    /**
     * Compared first when sorting, so smaller type codes come first.
     */
    public final int type;
    public final long modelId;
    public final String name;
    public final String email;
    public final String profession;
    public final String avatarId;
    /**
     * May be null; a null list is written as a null array and read back as null.
     */
    public final List<Long> groupUserIds;
    public final AwayMode awayMode;
    public final String timeZone;
    public final boolean isSetupPending;

    public Recipient(int n, long n2, String string,
            String string2, String string3,
            String string4, List<Long> list,
            AwayMode awayMode, String string5,
            boolean bl) {
        // Only name is checked for null; every other reference field may be null.
        Intrinsics.checkNotNullParameter(string, "name");
        this.type = n;
        this.modelId = n2;
        this.name = string;
        this.email = string2;
        this.profession = string3;
        this.avatarId = string4;
        this.groupUserIds = list;
        this.awayMode = awayMode;
        this.timeZone = string5;
        this.isSetupPending = bl;
    }

    // Each set bit of mask replaces the matching optional argument with its default.
    public Recipient(int n, long n2, String string, String string2, String string3, String string4, List list,
            AwayMode awayMode, String string5, boolean bl, int mask) {
        // Bits 1, 2 and 4 (type, model id, name) have no effect, since those three are always
        // taken as given. Example: mask 0x18 sets email and profession to null and keeps the rest;
        // bit 0x200 forces isSetupPending to false.
        this(n, n2, string, (mask & 8) != 0 ? null : string2, (mask & 0x10) != 0 ? null : string3,
                (mask & 0x20) != 0 ? null : string4, (mask & 0x40) != 0 ? null : list,
                (mask & 0x80) != 0 ? null : awayMode, (mask & 0x100) != 0 ? null : string5,
                (mask & 0x200) != 0 ? false : bl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        parcel.writeInt(this.type);
        parcel.writeLong(this.modelId);
        parcel.writeString(this.name);
        parcel.writeString(this.email);
        parcel.writeString(this.profession);
        parcel.writeString(this.avatarId);
        // Each Long is unboxed here, so a null element inside the list throws.
        long[] longArray = this.groupUserIds == null ? null : CollectionsKt.toLongArray(this.groupUserIds);
        parcel.writeLongArray(longArray);
        // The away mode is written in its own Parcelable layout, or as a null marker when absent.
        parcel.writeParcelable(this.awayMode, flags);
        parcel.writeString(this.timeZone);
        // Written through CommonUtils and read back through its matching read call, so the two
        // sides must change together.
        CommonUtils.writeBooleanCompat(parcel, this.isSetupPending);
    }

    @Override
    public int compareTo(Object object) {
        Recipient recipient = (Recipient) object;
        Intrinsics.checkNotNullParameter(recipient, "other");
        // Example: type 1 against type 2 gives -1, so the first sorts earlier; equal types fall
        // through to the name.
        int typeDifference = this.type - recipient.type;
        if (typeDifference == 0) {
            // Case is ignored, so names that differ only in case compare as 0.
            return StringsKt.compareTo(this.name, recipient.name, true);
        }
        return typeDifference;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Recipient)) {
            return false;
        }
        Recipient recipient = (Recipient) object;
        if (this.type != recipient.type) {
            return false;
        }
        if (this.modelId != recipient.modelId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, recipient.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, recipient.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.profession, recipient.profession)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.avatarId, recipient.avatarId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupUserIds, recipient.groupUserIds)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.awayMode, recipient.awayMode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timeZone, recipient.timeZone)) {
            return false;
        }
        return this.isSetupPending == recipient.isSetupPending;
    }

    @Override
    public int hashCode() {
        int n = this.type * 31;
        long l = this.modelId;
        // The long id is folded to an int by XOR of its high and low halves; each null field below
        // adds 0.
        int n2 = ((n + (int) (l ^ l >>> 32)) * 31 + this.name.hashCode()) * 31;
        int n3 = (n2 + (this.email == null ? 0 : this.email.hashCode())) * 31;
        int n4 = (n3 + (this.profession == null ? 0 : this.profession.hashCode())) * 31;
        int n5 = (n4 + (this.avatarId == null ? 0 : this.avatarId.hashCode())) * 31;
        int n6 = (n5 + (this.groupUserIds == null ? 0 : this.groupUserIds.hashCode())) * 31;
        int n7 = (n6 + (this.awayMode == null ? 0 : this.awayMode.hashCode())) * 31;
        int n8 = (n7 + (this.timeZone != null ? this.timeZone.hashCode() : 0)) * 31;
        return n8 + (this.isSetupPending ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Recipient(type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", modelId=");
        stringBuilder.append(this.modelId);
        stringBuilder.append(", name=");
        stringBuilder.append(this.name);
        stringBuilder.append(", email=");
        stringBuilder.append((Object) this.email);
        stringBuilder.append(", profession=");
        stringBuilder.append((Object) this.profession);
        stringBuilder.append(", avatarId=");
        stringBuilder.append((Object) this.avatarId);
        stringBuilder.append(", groupUserIds=");
        stringBuilder.append(this.groupUserIds);
        stringBuilder.append(", awayMode=");
        stringBuilder.append(this.awayMode);
        stringBuilder.append(", timeZone=");
        stringBuilder.append((Object) this.timeZone);
        stringBuilder.append(", isSetupPending=");
        stringBuilder.append(this.isSetupPending);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    public static final class RecipientCreator implements Parcelable.Creator {
        public RecipientCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public Recipient createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            int n = parcel.readInt();
            long l = parcel.readLong();
            String string = parcel.readString();
            // Name is the only value whose absence stops the read, and it throws
            // IllegalArgumentException, unlike Email's IllegalStateException.
            if (string != null) {
                String string2 = parcel.readString();
                String string3 = parcel.readString();
                String string4 = parcel.readString();
                // createLongArray returns null when a null array was written, which keeps
                // groupUserIds null.
                long[] longArray = parcel.createLongArray();
                List<Long> list = longArray == null
                        ? null : ArraysKt.toList(longArray);
                // AwayMode's own class loader is passed so that its Parcelable creator can be
                // found.
                Parcelable parcelable = parcel.readParcelable(AwayMode.class.getClassLoader());
                String string5 = parcel.readString();
                boolean bl = CommonUtils.readBooleanCompat(parcel);
                // Arguments go in the constructor's order, which here is also the parcel order.
                return new Recipient(n, l, string, string2, string3, string4,
                        list, (AwayMode) parcelable, string5, bl);
            }
            String message = "Required value was null.";
            throw new IllegalArgumentException(message.toString());
        }

        @Override
        public Recipient[] newArray(int size) {
            return new Recipient[size];
        }
    }
}
