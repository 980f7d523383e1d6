/*
 * Navigation destinations that can be written to a Parcel, for example inside a Bundle. Each of
 * the five singleton destinations writes one int marker, and its creator reads that marker and
 * returns the same object, so the object's identity survives parcelling. Channel writes its id as
 * a long and isJoined as an int, and its creator reads them back in that order.
 */
package com.zallano.viewmodel

import android.os.Parcel
import android.os.Parcelable

/**
 * Describes the type of navigation which user can be performed
 */
sealed class NavigationState : Parcelable {
    object Inbox : NavigationState() {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // The int is only a marker. createFromParcel reads it and discards it, so this write
            // and that read must stay paired or the parcel position shifts.
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Inbox> {
            override fun createFromParcel(parcel: Parcel): Inbox {
                parcel.readInt()
                // Returns the existing singleton instead of building a new instance, so identity
                // checks against Inbox still hold after unparcelling.
                return Inbox
            }

            override fun newArray(size: Int) = arrayOfNulls<Inbox?>(size)
        }
    }

    /**
     * Uses the same single-int parcel layout as Inbox.
     */
    object Channels : NavigationState() {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Channels> {
            override fun createFromParcel(parcel: Parcel): Channels {
                parcel.readInt()
                return Channels
            }

            override fun newArray(size: Int) = arrayOfNulls<Channels?>(size)
        }
    }

    object Messages : NavigationState() {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Messages> {
            override fun createFromParcel(parcel: Parcel): Messages {
                parcel.readInt()
                return Messages
            }

            override fun newArray(size: Int) = arrayOfNulls<Messages?>(size)
        }
    }

    object Saved : NavigationState() {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Saved> {
            override fun createFromParcel(parcel: Parcel): Saved {
                parcel.readInt()
                return Saved
            }

            override fun newArray(size: Int) = arrayOfNulls<Saved?>(size)
        }
    }

    /**
     * Uses the same single-int parcel layout as Inbox.
     */
    object More : NavigationState() {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<More> {
            override fun createFromParcel(parcel: Parcel): More {
                parcel.readInt()
                return More
            }

            override fun newArray(size: Int) = arrayOfNulls<More?>(size)
        }
    }

    data class Channel(val channelId: Long, val isJoined: Boolean) : NavigationState() {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.apply {
                writeLong(channelId)
                // isJoined is stored as 1 or 0 and read back as true for any nonzero value.
                writeInt(if (isJoined) 1 else 0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Channel> {
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    // Reads follow the write order. For example, Channel(42, true) writes 42L and
                    // then 1, and reads back as Channel(42, true).
                    Channel(readLong(), readInt() != 0)
                }

                override fun newArray(size: Int) = arrayOfNulls<Channel?>(size)
            }
        }
    }
}
