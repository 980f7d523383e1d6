package com.zallano.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An error of the app or of the API, kept on sync tickets and handed on in intent extras. Codes -1
 * to -11 are the app's fixed errors, other negative codes are [GeneralAppError]s and the rest come
 * from the API ([ApiAppError]).
 */
abstract class AppError(
    @JvmField val code: Int,
    @JvmField val message: String,
) : Parcelable {

    /** Callers read the fixed errors as `InternalAppError.instance`. */
    val instance: AppError get() = this

    override fun toString(): String = "error[$code]: $message"

    override fun describeContents(): Int = 0

    /** Writes the code only; subclasses that carry data append it after this. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppError> {
            override fun createFromParcel(parcel: Parcel): AppError = when (val code = parcel.readInt()) {
                -1 -> InternalAppError
                -2 -> TimeoutAppError
                -3 -> NullableResponseAppError
                -4 -> NullableBatchedResponseAppError
                -5 -> UnparsableResponseAppError
                -6 -> UnparsableBatchedResponseAppError
                -7 -> UnparsableApiErrorAppError
                -8 -> FileNotFoundAppError
                -9 -> FileSizeAppError
                -10 -> NetworkNotFoundAppError
                -11 -> CancelAppError
                else -> if (code < 0) GeneralAppError(code, parcel) else ApiAppError(code, parcel)
            }

            override fun newArray(size: Int): Array<AppError?> = arrayOfNulls(size)
        }
    }
}
