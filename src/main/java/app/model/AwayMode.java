/*
 * Holds an away period: a type, an optional start date and an end date. Jackson builds it from the
 * type, date_from and date_to fields, it travels across a Parcel, and toMap turns it back into a
 * string map with those same keys. Fields are final, so copy and copyWithDefaults return new
 * instances rather than changing this one.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zallano.model.util.TimeOffDateDeserializer;

import app.base.BaseAwayMode;
import app.util4.CommonUtils;
import app.util6.DateUtils;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AwayMode implements BaseAwayMode, Parcelable, MapConvertible {

    public final String type;

    public final Date fromDate;

    public final Date untilDate;

    @JsonCreator
    public AwayMode(
            @JsonProperty("type") String type  ,
            @JsonProperty("date_from") @JsonDeserialize(using = TimeOffDateDeserializer.class) Date fromDate,
            @JsonProperty("date_to") @JsonDeserialize(using   = TimeOffDateDeserializer.class) Date untilDate)
    {
        this.type      = type     ;
        this.fromDate  = fromDate ;
        this.untilDate = untilDate;
    }

    public static final Creator CREATOR = new Creator(null);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the type, then the start date through CommonUtils.writeDate, then the end date as
        // epoch milliseconds; untilDate is dereferenced, so it must be non-null.
        dest.writeString(type);
        CommonUtils.writeDate(dest, fromDate);
        dest.writeLong(untilDate.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class Creator implements Parcelable.Creator {

        public Creator(DefaultConstructorMarker marker) {
        }

        @Override
        public AwayMode createFromParcel(Parcel parcel) {
            String type = parcel.readString();
            // A null type throws IllegalStateException rather than producing an away mode with no
            // type.
            if (type == null) {
                throw new IllegalStateException("Required value was null.");
            }
            // Arguments are evaluated left to right, so readDate consumes the start date before
            // readLong takes the end date, matching the write order.
            return new AwayMode(type, CommonUtils.readDate(parcel), new Date(parcel.readLong()));
        }

        @Override
        public AwayMode[] newArray(int size) {
            return new AwayMode[size];
        }
    }

    @Override
    public Map<String, String> toMap() {
        Pair<String, String>[] elements = new Pair[3];
        elements[0] = new Pair<>("type", type);
        // A missing start date maps date_from to null instead of dropping the key, so the map
        // always holds three keys.
        String from = this.fromDate == null ? null : DateUtils.formatIsoDate(this.fromDate);
        elements[1] = new Pair<>("date_from", from);
        elements[2] = new Pair<>("date_to", DateUtils.formatIsoDate(this.untilDate));
        // LinkedHashMap keeps insertion order, so keys iterate as type, date_from, date_to;
        // mapCapacity(3) sizes it for three entries.
        LinkedHashMap<String, String> map = new LinkedHashMap<>(kotlin.collections.MapsKt.mapCapacity(3));
        MapsKt.putAll(map, elements);
        return map;
    }

    // Each bit of the mask keeps the current value of the matching field.
    public static  AwayMode         copyWithDefaults(AwayMode awayMode, String type, Date fromDate, Date untilDate, int mask) {
        // Example: mask 5 (1+4) keeps the current type and untilDate and takes the given fromDate,
        // while mask 0 uses all three arguments.
        return awayMode    .copy
                ( ( mask &  1) != 0 ?  awayMode.type        :type    , ( mask &  2)    !=0  ?  awayMode.fromDate   :fromDate, ( mask &  4) != 0 ?  awayMode.untilDate:untilDate)
        ;

    }


    public final AwayMode copy(
            @JsonProperty("type"     ) String type  ,
            @JsonProperty("date_from") @JsonDeserialize(using = TimeOffDateDeserializer.class) Date fromDate,
            @JsonProperty("date_to"  ) @JsonDeserialize(using = TimeOffDateDeserializer.class) Date untilDate )
    {
        return new AwayMode(type, fromDate, untilDate)   ;

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AwayMode)) return false;

        AwayMode mode = (AwayMode) o;

        // Intrinsics.areEqual is a null-safe equals, so two null start dates compare equal.
        if (!Intrinsics.areEqual(type, mode.type)) return false;
        if (!Intrinsics.areEqual(fromDate, mode.fromDate)) return false;
        if (!Intrinsics.areEqual(untilDate, mode.untilDate)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31*(31*type hash + fromDate hash) + untilDate hash; a null fromDate counts as
        // 0, but type and untilDate are dereferenced and must be non-null.
        return (31 * (31 * this.type.hashCode() + (this.fromDate != null ?  this.fromDate.hashCode() :0)) +this   .untilDate.hashCode()         );

    }

    @Override
    public String toString() {
        StringBuilder sb;
        sb  =  new StringBuilder()                ;
        sb .append("AwayMode(type=")              ;
        sb .append(this.type       )              ;
        sb .append(", fromDate="   )              ;
        sb .append(this.fromDate   )              ;
        sb .append(", untilDate="  )              ;
        sb .append(this.untilDate  )              ;
        sb .append(')'             )              ;
        return     sb.toString()                  ;
    }
}
