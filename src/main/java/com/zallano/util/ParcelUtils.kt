/*
 * Writes nullable longs, dates and booleans to a Parcel and reads them back in matching pairs, so
 * each read must use the same order and helper as its write. Null is stored as 0L, so a stored
 * zero or the epoch date reads back as null.
 */
package com.zallano.util

import android.os.Build
import android.os.Parcel
import java.util.Date

object ParcelUtils {
    @JvmStatic fun writeNullableLong(parcel: Parcel, long: Long?) {
        parcel.writeLong(long ?: 0L)
    }

    @JvmStatic fun readNullableLong(parcel: Parcel): Long? {
        return parcel.readLong().takeUnless { it == 0L }
    }

    @JvmStatic fun writeDate(parcel: Parcel, date: Date?) {
        parcel.writeLong(date?.time ?: 0L)
    }

    @JvmStatic fun readDate(parcel: Parcel): Date? {
        return parcel.readLong().takeUnless { it == 0L }?.let(::Date)
    }

    @JvmStatic fun writeBooleanCompat(parcel: Parcel, value: Boolean) {
        // From API 29 the platform boolean call is used; earlier versions store a single byte, 1
        // or 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(value)
        } else {
            if (value) parcel.writeByte(1) else parcel.writeByte(0)
        }
    }

    @JvmStatic fun readBooleanCompat(parcel: Parcel): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.readBoolean()
        } else {
            parcel.readByte().toInt() == 1
        }
    }

    @JvmStatic fun writeBoolean(parcel: Parcel, value: Boolean) = writeBooleanCompat(parcel, value)

    @JvmStatic fun readBoolean(parcel: Parcel): Boolean = readBooleanCompat(parcel)
}

fun Parcel.writeBooleanCompat(value: Boolean) = ParcelUtils.writeBooleanCompat(this, value)

fun Parcel.readBooleanCompat(): Boolean = ParcelUtils.readBooleanCompat(this)
