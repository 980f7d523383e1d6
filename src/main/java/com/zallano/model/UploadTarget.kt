/*
 * Pairs a Uri with a path string and carries both across Android parcels, and the Parcel
 * constructor reads them in the order writeToParcel writes them, uri first.
 */
package com.zallano.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class UploadTarget(
    val uri: Uri,
    val path: String,
) : Parcelable {

    /**
     * checkNotNull makes a parcel missing either value fail with IllegalStateException rather than
     * yield nulls.
     */
    constructor(parcel: Parcel) : this(
        checkNotNull(parcel.readParcelable<Uri>(Uri::class.java.classLoader)),
        checkNotNull(parcel.readString()),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeParcelable(uri, flags)
        writeString(path)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UploadTarget> {
        override fun createFromParcel(parcel: Parcel): UploadTarget {
            return UploadTarget(parcel)
        }

        override fun newArray(size: Int): Array<UploadTarget?> {
            return arrayOfNulls(size)
        }
    }
}
