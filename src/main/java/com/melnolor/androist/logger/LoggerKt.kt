@file:JvmName("LoggerKt")

package com.melnolor.androist.logger

import android.util.Log

/**
 * Callers may omit the message and throwable; both default to null.
 */
fun error(tag: String, error: String? = null, metadata: Throwable? = null) {
    Logger.log(Log.ERROR, tag, error, metadata)
}

fun warn(tag: String, error: String? = null, metadata: Throwable? = null) {
    Logger.log(Log.WARN, tag, error, metadata)
}

fun info(tag: String, error: String) {
    error(tag, error)
}

fun warnWithoutThrowable(tag: String, error: String) {
    warn(tag, error)
}
