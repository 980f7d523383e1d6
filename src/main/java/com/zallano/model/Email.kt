/*
 * Holds one email address, whether it is primary, and the ids connected to it. Jackson builds it
 * through the annotated constructor, toJsonMap writes the same three keys back, and the parcel
 * methods carry it across a Parcel.
 */
package com.zallano.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallano.model.util.BooleanDeserializer

data class Email @JsonCreator constructor(
    @JsonProperty("email") val address: String,
    @JsonProperty("primary")
    @JsonDeserialize(using = BooleanDeserializer::class) val primary: Boolean,
    @JsonProperty("connected") val connected: List<Long>
) : Parcelable, JsonWritable {
    /**
     * The keys match the JsonProperty names, so this map reads back through the constructor.
     */
    override fun toJsonMap(): Map<String, *> {
        return mapOf(
                "email" to address,
                "primary" to primary,
                "connected" to connected
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address)
        dest.writeBoolean(primary)
        dest.writeLongArray(connected.toLongArray())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Email> {
        override fun createFromParcel(source: Parcel): Email {
            // Reads in the same order that writeToParcel writes; checkNotNull throws
            // IllegalStateException if the address or the id array comes back null.
            val address = checkNotNull(source.readString())
            val primary = source.readBoolean()
            val connected = checkNotNull(source.createLongArray()?.toList())
            return Email(address, primary, connected)
        }

        override fun newArray(size: Int): Array<Email?> {
            return arrayOfNulls(size)
        }
    }
}
