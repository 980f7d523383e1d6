/*
 * Top-level shortcuts that send a message to Logger at a fixed Log level, callable from Java as
 * LoggerKt.
 */
@file:JvmName("LoggerKt")

package com.melnolor.androist.logger

import android.util.Log

fun error(tag: String, error: String? = null, throwable: Throwable? = null) {
    Logger.log(Log.ERROR, tag, error, throwable)
}

fun warn(tag: String, error: String? = null, throwable: Throwable? = null) {
    Logger.log(Log.WARN, tag, error, throwable)
}

fun info(tag: String, error: String) {
    Logger.log(Log.INFO, tag, error, null)
}

fun warnWithoutThrowable(tag: String, error: String) {
    // Goes through warn, with throwable left at its null default.
    warn(tag, error)
}
