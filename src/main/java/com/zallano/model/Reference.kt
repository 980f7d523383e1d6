/*
 * Pairs a ReferenceType with a name and an id, compared by value over all three fields.
 */
package com.zallano.model

class Reference(
	val type: ReferenceType,
	val name: String,
	val id: Long
) {

	/**
	 * Builds a nameless reference whose id is the type's own id, for example Reference(USER) has
	 * name "" and id 2.
	 */
	constructor(type: ReferenceType) : this(type, "", type.id)

	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (other !is Reference) return false

		if (type != other.type) return false
		if (name != other.name) return false
		if (id != other.id) return false

		return true
	}

	override fun hashCode(): Int {
		var result = type.hashCode()
		result = 31 * result + name.hashCode()
		result = 31 * result + id.hashCode()
		return result
	}

	override fun toString(): String {
		return "Reference(type=$type, name=$name, id=$id)"
	}

}
