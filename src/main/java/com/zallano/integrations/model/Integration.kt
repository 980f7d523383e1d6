/*
 * Holds one integration entry and makes it Parcelable. Integration writes its fields in a fixed
 * order that createFromParcel reads back in the same order. The Type is written as a nested
 * Parcelable, so Parcel records the concrete object's class and later uses that class's CREATOR,
 * which hands back the same singleton.
 */
package com.zallano.integrations.model

import android.os.Parcel
import android.os.Parcelable

data class Integration(
    val identifier: Long,
    val type: Type,
    val name: String,
    var image: String?
) : Parcelable {

    /**
     * Each Type is a singleton, so its parcel body is only a marker int that the reader consumes
     * and discards to keep the stream position in step.
     */
    interface Type : Parcelable {
        val value: String

        object Composer : Type {
            override val value: String = "composer"

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Composer> = object : Parcelable.Creator<Composer> {
                override fun createFromParcel(parcel: Parcel): Composer {
                    parcel.readInt()
                    return Composer
                }

                override fun newArray(size: Int): Array<Composer?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object ContextMenu : Type {
            override val value: String = "context-menu"

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<ContextMenu> =
                object : Parcelable.Creator<ContextMenu> {
                    override fun createFromParcel(parcel: Parcel): ContextMenu {
                        parcel.readInt()
                        return ContextMenu
                    }

                    override fun newArray(size: Int): Array<ContextMenu?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        object Settings : Type {
            override val value: String = "settings"

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Settings> = object : Parcelable.Creator<Settings> {
                override fun createFromParcel(parcel: Parcel): Settings {
                    parcel.readInt()
                    return Settings
                }

                override fun newArray(size: Int): Array<Settings?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (long, Type, name, image) must match the reads in createFromParcel; image
     * may be null because writeString accepts null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(identifier)
        parcel.writeParcelable(type, flags)
        parcel.writeString(name)
        parcel.writeString(image)
    }

    /**
     * For identifier 42 this yields "/integrations/ui_extensions_dispatch/42".
     */
    fun getPath(): String = "/integrations/ui_extensions_dispatch/$identifier"

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcel requires
     * on Integration.
     */
    companion object CREATOR : Parcelable.Creator<Integration> {
        override fun createFromParcel(parcel: Parcel): Integration {
            // Integration's class loader lets readParcelable resolve the Type object classes; the
            // !! operators throw if type or name come back null.
            return Integration(
                parcel.readLong(),
                parcel.readParcelable(Integration::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Integration?> {
            return arrayOfNulls(size)
        }
    }
}
