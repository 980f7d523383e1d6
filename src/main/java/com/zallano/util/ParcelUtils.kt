package com.zallano.util

import android.os.Build
import android.os.Parcel
import java.util.Date

object ParcelUtils {
    fun writeNullableLong(parcel: Parcel, long: Long?) {
        // 0 stands for null, so a real 0 reads back as null.
        parcel.writeLong(long ?: 0L)
    }

    fun readNullableLong(parcel: Parcel): Long? {
        return parcel.readLong().takeUnless { it == 0L }
    }

    fun writeDate(parcel: Parcel, date: Date?) {
        parcel.writeLong(date?.time ?: 0L)
    }

    fun readDate(parcel: Parcel): Date? {
        // A Date at epoch 0 reads back as null, just like a missing date.
        return parcel.readLong().takeUnless { it == 0L }?.let(::Date)
    }

    fun writeBooleanCompat(parcel: Parcel, value: Boolean) {
        // Parcel.writeBoolean exists only from API 29. The fallback writes 1 or 0 as a byte,
        // matching readBooleanCompat below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(value)
        } else {
            if (value) parcel.writeByte(1) else parcel.writeByte(0)
        }
    }

    fun readBooleanCompat(parcel: Parcel): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.readBoolean()
        } else {
            parcel.readByte().toInt() == 1
        }
    }
}
