/*
 * Holds a user's time off as it is read from JSON, written back to JSON and passed in Parcels.
 * toJsonMap writes the same keys and date format that the constructor reads, and writeToParcel and
 * createFromParcel carry the type, start and end in that order.
 */
package com.zallano.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallano.model.base.BaseAwayMode
import com.zallano.model.util.TimeOffDateDeserializer
import com.zallano.util.formatApiDate
import java.util.Date

/**
 * A user's time off: its type ("vacation", "sickleave", "parental" or "other") and its days. A
 * missing start counts as already started.
 */
data class AwayMode @JsonCreator constructor(
    @JsonProperty("type") val type: String,
    @JsonProperty("date_from") @JsonDeserialize(using = TimeOffDateDeserializer::class) val fromDate: Date?,
    @JsonProperty("date_to") @JsonDeserialize(using = TimeOffDateDeserializer::class) val untilDate: Date
) : BaseAwayMode, Parcelable, JsonWritable {

    /** Keys and date format match the JSON that the constructor reads. */
    override fun toJsonMap(): Map<String, Any?> = mapOf(
        "type" to type,
        "date_from" to fromDate?.formatApiDate(),
        "date_to" to untilDate.formatApiDate()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        // A null start is written as 0 and createFromParcel turns 0 back into null, so a start at
        // exactly epoch time 0 also returns as null.
        dest.writeLong(fromDate?.time ?: 0L)
        dest.writeLong(untilDate.time)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AwayMode> {
        /**
         * checkNotNull throws IllegalStateException if the type string reads back as null.
         */
        override fun createFromParcel(source: Parcel): AwayMode = AwayMode(
            checkNotNull(source.readString()),
            source.readLong().takeUnless { it == 0L }?.let(::Date),
            Date(source.readLong())
        )

        override fun newArray(size: Int): Array<AwayMode?> = arrayOfNulls(size)
    }
}
