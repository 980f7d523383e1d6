/*
 * Immutable email entry read from the JSON keys email, primary and connected, and turned back into
 * a map with those same keys. It also travels through Android parcels. writeToParcel writes the
 * address, the primary flag and the connected ids in that order, and EmailCreator reads them back
 * in the same order, so the two must change together. copy and copyWithDefaults build new
 * instances and leave the original untouched. equals and hashCode cover all three fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.util.BooleanDeserializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Map;

public final class Email implements Parcelable, MapConvertible {
    /**
     * Android finds this object by the name CREATOR when it rebuilds instances from a parcel.
     */
    public static final EmailCreator CREATOR = new EmailCreator(null);
    public final String address;

    public final boolean primary;
    public final List<Long> connectedIds;

    @JsonCreator public Email(
            @JsonProperty("email") String address, @JsonProperty("primary")
            @JsonDeserialize(using = BooleanDeserializer.class) boolean primary,
            @JsonProperty("connected") List<Long> connectedIds) {
        // A null address or connected list is rejected at once, so every instance holds both.
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(connectedIds, "connected");
        this.address = address;
        this.primary = primary;
        this.connectedIds = connectedIds;
    }

    @Override
    public Map<String, Object> toMap() {
        // Keys match the JSON property names, so the map mirrors the form the object was read
        // from.
        Pair<String, Object>[] pairArray = new Pair[3];
        pairArray[0] = new Pair<>("email", this.address);
        pairArray[1] = new Pair<>("primary", this.primary);
        pairArray[2] = new Pair<>("connected", this.connectedIds);
        return MapsKt.mapOf(pairArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int n) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.address);
        parcel.writeBoolean(this.primary);
        // Each Long is unboxed here, so a null element in connectedIds throws.
        long[] longArray = CollectionsKt.toLongArray(this.connectedIds);
        parcel.writeLongArray(longArray);
    }

    // Each set bit of mask takes the value from email instead of the matching argument.
    public static Email copyWithDefaults(Email email, String address, boolean primary, List list, int mask) {
        // Example: mask 5 (bits 1 and 4) keeps the address and connected ids of email but takes
        // primary from the argument.
        return email.copy((mask & 1) != 0 ? email.address : address,
                (mask & 2) != 0 ? email.primary : primary,
                (mask & 4) != 0 ? email.connectedIds : list);
    }

    public final Email copy(@JsonProperty("email") String address,
            @JsonProperty("primary") @JsonDeserialize(using = BooleanDeserializer.class) boolean primary,
            @JsonProperty("connected") List<Long> connectedIds) {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(connectedIds, "connected");
        return new Email(address, primary, connectedIds);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Email)) {
            return false;
        }
        Email email = (Email) object;
        if (!Intrinsics.areEqual(this.address, email.address)) {
            return false;
        }
        if (this.primary != email.primary) {
            return false;
        }
        // This is List equality, so the same ids in another order make the two emails differ.
        if (!Intrinsics.areEqual(this.connectedIds, email.connectedIds)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The fields are folded with 31: for address hash h, primary true and list hash L, the
        // result is (h*31+1)*31+L.
        int n = this.address.hashCode() * 31;
        int n2 = (n + (this.primary ? 1 : 0)) * 31;
        return this.connectedIds.hashCode() + n2;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Email(address=");
        stringBuilder.append(this.address);
        stringBuilder.append(", primary=");
        stringBuilder.append(this.primary);
        stringBuilder.append(", connected=");
        stringBuilder.append(this.connectedIds);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    public static final class EmailCreator implements Parcelable.Creator {
        public EmailCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public Email createFromParcel(Parcel parcel) {
            long[] longArray;
            String string;
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String string2 = parcel.readString();
            // Reads follow the write order of writeToParcel. A null address or id array throws
            // IllegalStateException before the constructor's null check is reached.
            if (string2 == null) {
                string = "Required value was null.";
                throw new IllegalStateException(string.toString());
            }
            boolean bl = parcel.readBoolean();
            // createLongArray yields null when a null array was written, and that null is turned
            // into the same IllegalStateException just below.
            List<Long> list = (longArray = parcel.createLongArray()) == null ? null : ArraysKt.toList(longArray);
            if (list == null) {
                string = "Required value was null.";
                throw new IllegalStateException(string.toString());
            }
            return new Email(string2, bl, list);
        }

        @Override
        public Email[] newArray(int n) {
            return new Email[n];
        }
    }
}
