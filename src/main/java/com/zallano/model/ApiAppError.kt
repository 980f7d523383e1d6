package com.zallano.model

import android.os.Parcel

/**
 * An error that the API returned: its code, message and error id.
 */
class ApiAppError(code: Int, message: String, @JvmField val errorId: String) : AppError(code, message) {

    /** Reads message and error id, which writeToParcel writes after the code. */
    constructor(code: Int, parcel: Parcel) : this(code, checkNotNull(parcel.readString()), checkNotNull(parcel.readString()))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(message)
        dest.writeString(errorId)
    }
}
