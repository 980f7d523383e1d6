/*
 * Carries a negative error code and a message, and writes the message to the parcel after the base
 * class fields.
 */
package com.zallano.model

import android.os.Parcel

/**
 * App error with a negative code and a message.
 */
class GeneralAppError : AppError {
    constructor(code: Int, message: String) : super(code, message) {
        // Zero counts as invalid: code 0 or 5 throws, while -3 is accepted.
        if (code >= 0) {
            throw IllegalStateException("general error code should be negative")
        }
    }

    constructor(code: Int, parcel: Parcel) : this(code, checkNotNull(parcel.readString()))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(message)
    }
}
