/*
 * Holds a per-workspace profile: an email, a flag for whether it is visible, optional profession
 * and contact info, and a version number. It is built from JSON by Jackson, from a database row by
 * the Cursor constructor, or from a Parcel through CREATOR. writeToParcel and createFromParcel
 * must keep the same field order, or every field after a mismatch is read into the wrong property.
 */
package com.zallano.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallano.util.DatabaseUtils
import com.zallano.util.ParcelUtils

data class WorkspaceProfile @JsonCreator constructor(
    @JsonProperty("workspace_id") val workspaceId: Long,
    @JsonProperty("email") val email: String,
    @JsonProperty("email_visible") val isEmailVisible: Boolean,
    @JsonProperty("profession") val profession: String?,
    @JsonProperty("contact_info") val contactInfo: String?,
    @JsonProperty("version") val version: Long,
) : Parcelable {

    /**
     * Column names match the JSON keys, and profession and contact_info are the only ones read
     * through the nullable getters.
     */
    constructor(cursor: Cursor) : this(
        workspaceId = DatabaseUtils.getLong(cursor, "workspace_id"),
        email = DatabaseUtils.getString(cursor, "email"),
        isEmailVisible = DatabaseUtils.getBoolean(cursor, "email_visible"),
        profession = DatabaseUtils.getNullableString(cursor, "profession"),
        contactInfo = DatabaseUtils.getNullableString(cursor, "contact_info"),
        version = DatabaseUtils.getLong(cursor, "version"),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(workspaceId)
        parcel.writeString(email)
        // The flag goes through ParcelUtils so that it pairs with ParcelUtils.readBoolean on the
        // read side.
        ParcelUtils.writeBoolean(parcel, isEmailVisible)
        parcel.writeString(profession)
        parcel.writeString(contactInfo)
        parcel.writeLong(version)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WorkspaceProfile> {
        /**
         * checkNotNull turns a null email into an IllegalStateException, while profession and
         * contactInfo may come back null.
         */
        override fun createFromParcel(parcel: Parcel) = WorkspaceProfile(
            workspaceId = parcel.readLong(),
            email = checkNotNull(parcel.readString()),
            isEmailVisible = ParcelUtils.readBoolean(parcel),
            profession = parcel.readString(),
            contactInfo = parcel.readString(),
            version = parcel.readLong(),
        )

        override fun newArray(size: Int): Array<WorkspaceProfile?> {
            return arrayOfNulls(size)
        }
    }
}
