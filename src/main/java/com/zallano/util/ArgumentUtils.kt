@file:JvmName("ArgumentUtilsKt")

package com.zallano.util

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.model.ApiError
import app.model.DetailedError
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.zallano.model.AppError

fun <T : Fragment> T.withArguments(vararg args: Pair<String, Any?>): T {
    // Replaces any existing arguments bundle. bundleOf throws IllegalArgumentException for value
    // types a Bundle cannot hold.
    arguments = bundleOf(*args)
    return this
}

fun Intent.putArguments(vararg args: Pair<String, Any?>): Intent {
    // Merges into existing extras, overwriting matching keys.
    putExtras(bundleOf(*args))
    return this
}

fun Intent.getBooleanArgument(key: String): Boolean {
    // A missing key reads as false.
    return getBooleanExtra(key, false)
}

/**
 * getErrorExtra and hasErrorExtra must use the same "extra.error" key. The one processor (app SyncService) writes its
 * own app.model.ApiError there, the com broadcaster an AppError: both are read as the AppError.
 */
fun Intent.getErrorExtra(): AppError? = getParcelableExtra<Parcelable>("extra.error")?.toAppError()

/** An app.model.ApiError as the AppError of its code (through AppError.CREATOR: code, message, error id); an AppError as it is. */
fun Parcelable.toAppError(): AppError = if (this !is ApiError) this as AppError else Parcel.obtain().run {
    writeInt(code)
    writeString(message)
    writeString((this@toAppError as? DetailedError)?.detail.orEmpty())
    setDataPosition(0)
    AppError.CREATOR.createFromParcel(this).also { recycle() }
}

fun Intent.hasErrorExtra(): Boolean = hasExtra("extra.error")

/** Formats the pairs as `key=value` entries. */
private fun joinToString(pairs: Array<out Pair<String, Any?>>): String =
    pairs.joinToString { (key, value) -> "$key=$value" }
