/*
 * Holds one recipient as an immutable value that can be sorted, passed through an Android Parcel
 * and compared by value. compareTo orders by type, then by name ignoring case. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order. equals and hashCode cover all
 * ten constructor fields.
 */
package com.zallano.model

import android.os.Parcel
import android.os.Parcelable
import com.zallano.util.readBooleanCompat
import com.zallano.util.writeBooleanCompat

class Recipient(
	val type: Int,
	val modelId: Long,
	val name: String,
	val email: String? = null,
	val profession: String? = null,
	val avatarId: String? = null,
	val groupUserIds: List<Long>? = null,
	val awayMode: AwayMode? = null,
	val timeZone: String? = null,
	val isSetupPending: Boolean = false
) : Parcelable, Comparable<Recipient> {

	override fun compareTo(other: Recipient): Int {
		// A negative result puts this recipient first: type 1 against type 2 gives -1.
		val result = type - other.type
		// Equal types fall back to the name, so "alice" sorts before "Bob". Recipients with the
		// same type and name compare as 0 even when their modelId differs, so a sorted set built
		// on this order keeps only one of them.
		return if (result == 0) name.compareTo(other.name, ignoreCase = true) else result
	}

	/**
	 * The write order here must match the read order in createFromParcel, or every later field is
	 * read from the wrong position.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(type)
		dest.writeLong(modelId)
		dest.writeString(name)
		dest.writeString(email)
		dest.writeString(profession)
		dest.writeString(avatarId)
		// A null list is written as a null array, and createLongArray turns that back into null,
		// so null and empty lists stay distinct.
		dest.writeLongArray(groupUserIds.let { it?.toLongArray() })
		// Read back with AwayMode's class loader, so AwayMode must itself be Parcelable.
		dest.writeParcelable(awayMode, flags)
		dest.writeString(timeZone)
		// Must stay paired with readBooleanCompat on the reading side.
		dest.writeBooleanCompat(isSetupPending)
	}

	override fun describeContents() = 0

	companion object CREATOR : Parcelable.Creator<Recipient> {

		/**
		 * requireNotNull throws IllegalArgumentException if the parcel holds a null name.
		 */
		override fun createFromParcel(parcel: Parcel) = Recipient(
			type = parcel.readInt(),
			modelId = parcel.readLong(),
			name = requireNotNull(parcel.readString()),
			email = parcel.readString(),
			profession = parcel.readString(),
			avatarId = parcel.readString(),
			groupUserIds = parcel.createLongArray()?.toList(),
			awayMode = parcel.readParcelable<AwayMode>(AwayMode::class.java.classLoader),
			timeZone = parcel.readString(),
			isSetupPending = parcel.readBooleanCompat()
		)

		override fun newArray(size: Int) = arrayOfNulls<Recipient>(size)

	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (other !is Recipient) return false

		if (type != other.type) return false
		if (modelId != other.modelId) return false
		if (name != other.name) return false
		if (email != other.email) return false
		if (profession != other.profession) return false
		if (avatarId != other.avatarId) return false
		if (groupUserIds != other.groupUserIds) return false
		if (awayMode != other.awayMode) return false
		if (timeZone != other.timeZone) return false
		if (isSetupPending != other.isSetupPending) return false

		return true
	}

	/**
	 * Uses the usual 31-multiplier scheme over the same fields as equals; null fields add 0 and
	 * isSetupPending adds 1 or 0.
	 */
	override fun hashCode(): Int {
		var result = type
		result = 31 * result + modelId.hashCode()
		result = 31 * result + name.hashCode()
		result = 31 * result + (email?.hashCode() ?: 0)
		result = 31 * result + (profession?.hashCode() ?: 0)
		result = 31 * result + (avatarId?.hashCode() ?: 0)
		result = 31 * result + (groupUserIds?.hashCode() ?: 0)
		result = 31 * result + (awayMode?.hashCode() ?: 0)
		result = 31 * result + (timeZone?.hashCode() ?: 0)
		result = 31 * result + (if (isSetupPending) 1 else 0)
		return result
	}

	override fun toString(): String {
		return "Recipient(type=$type, modelId=$modelId, name=$name, email=$email, profession=$profession, avatarId=$avatarId, groupUserIds=$groupUserIds, awayMode=$awayMode, timeZone=$timeZone, isSetupPending=$isSetupPending)"
	}

}
