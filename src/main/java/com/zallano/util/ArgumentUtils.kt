@file:JvmName("ArgumentUtilsKt")

package com.zallano.util

import android.content.Intent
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
 * getErrorExtra and hasErrorExtra must use the same "extra.error" key.
 */
fun Intent.getErrorExtra(): AppError? = getParcelableExtra("extra.error")

fun Intent.hasErrorExtra(): Boolean = hasExtra("extra.error")

/** Formats the pairs as `key=value` entries. */
private fun joinToString(pairs: Array<out Pair<String, Any?>>): String =
    pairs.joinToString { (key, value) -> "$key=$value" }
