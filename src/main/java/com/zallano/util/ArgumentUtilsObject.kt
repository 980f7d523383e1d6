/*
 * Forwards each static call to the matching Intent or Fragment extension in this package and adds
 * no logic of its own, so Java code can reach those extensions as static methods; several names
 * share one target.
 */
package com.zallano.util

import android.content.Intent
import androidx.fragment.app.Fragment
import com.zallano.model.AppError

/**
 * The argument and extra helpers of ArgumentUtils.kt under the class name that callers write
 * (`ArgumentUtils.getErrorExtra(intent)`), from Kotlin and from Java.
 */
object ArgumentUtils {

    @JvmStatic
    fun <T : Fragment> withArguments(fragment: T, vararg args: Pair<String, Any?>): T = fragment.withArguments(*args)

    @JvmStatic
    fun putArguments(intent: Intent, vararg args: Pair<String, Any?>): Intent = intent.putArguments(*args)

    /**
     * Does exactly what putArguments does, since both forward to the one putArguments extension.
     */
    @JvmStatic
    fun putExtras(intent: Intent, vararg args: Pair<String, Any?>): Intent = intent.putArguments(*args)

    @JvmStatic
    fun getBooleanArgument(intent: Intent, key: String): Boolean = intent.getBooleanArgument(key)

    @JvmStatic
    fun getBoolean(intent: Intent, key: String): Boolean = intent.getBooleanArgument(key)

    @JvmStatic
    fun getErrorExtra(intent: Intent): AppError? = intent.getErrorExtra()

    /**
     * getError and getAppError are further names for getErrorExtra, with the same nullable result.
     */
    @JvmStatic
    fun getError(intent: Intent): AppError? = intent.getErrorExtra()

    @JvmStatic
    fun getAppError(intent: Intent): AppError? = intent.getErrorExtra()

    @JvmStatic
    fun hasErrorExtra(intent: Intent): Boolean = intent.hasErrorExtra()
}
