/*
 * Destinations that can travel through a Parcel: the Inbox and Saved singletons write a
 * placeholder int, and Channel writes its id as a long. Each CREATOR must read exactly what
 * writeToParcel wrote, in the same order, or later values in the parcel are read misaligned. The
 * singleton creators return the existing object, so identity comparisons still hold after a round
 * trip.
 */
package com.zallano.ui.util

import android.os.Parcel
import android.os.Parcelable

sealed class NavigationDestination : Parcelable {
    object Inbox : NavigationDestination() {
        @JvmField val CREATOR = object : Parcelable.Creator<Inbox> {
            override fun newArray(size: Int) = arrayOfNulls<Inbox>(size)
            override fun createFromParcel(parcel: Parcel): Inbox {
                // Consumes the placeholder int; its value is ignored.
                parcel.readInt()
                return Inbox
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    data class Channel(val channelId: Long) : NavigationDestination() {
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Channel> {
                override fun newArray(size: Int) = arrayOfNulls<Channel>(size)
                // Reads back the single long written by writeToParcel.
                override fun createFromParcel(parcel: Parcel) = Channel(parcel.readLong())
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(channelId)
        }
    }

    object Saved : NavigationDestination() {
        @JvmField val CREATOR = object : Parcelable.Creator<Saved> {
            override fun newArray(size: Int) = arrayOfNulls<Saved>(size)
            override fun createFromParcel(parcel: Parcel) = Saved.also { parcel.readInt() }
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }
}
