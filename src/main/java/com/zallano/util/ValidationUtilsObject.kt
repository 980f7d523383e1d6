package com.zallano.util

/**
 * The checks of ValidationUtils.kt under the class name that callers write
 * (`ValidationUtils.isValidEmail(text)`), from Kotlin and from Java.
 */
object ValidationUtils {

    @JvmStatic
    fun isValidEmail(target: CharSequence?): Boolean = com.zallano.util.isValidEmail(target)
}
