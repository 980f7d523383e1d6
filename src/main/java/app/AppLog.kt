package app

import android.util.Log
import app.logging.LoggerRegistry

/**
 * Static log calls of the app/ code. Each one hands the entry on to the app's logger
 * (LoggerRegistry.logger, the composite set up in Twist.onCreate); nothing is logged before that.
 * The trailing Int of the four-argument forms is the caller's mask of defaulted arguments: the
 * null it passes already stands for them, so it is not read.
 */
object AppLog {

    @JvmStatic
    fun isLoggable(priority: Int): Boolean = priority >= Log.DEBUG

    @JvmStatic
    @JvmOverloads
    fun log(tag: String, message: String?, throwable: Throwable? = null) = write(Log.INFO, tag, message, throwable)

    @JvmStatic
    fun log(tag: String, message: String?, throwable: Throwable?, mask: Int) = log(tag, message, throwable)

    @JvmStatic
    fun d(tag: String, message: String?) = write(Log.DEBUG, tag, message, null)

    @JvmStatic
    fun debug(tag: String, message: String?) = write(Log.DEBUG, tag, message, null)

    @JvmStatic
    fun info(tag: String, message: String?) = write(Log.INFO, tag, message, null)

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, message: String? = null, throwable: Throwable? = null) = write(Log.WARN, tag, message, throwable)

    @JvmStatic
    fun warn(tag: String, message: String?, throwable: Throwable?, mask: Int) = warn(tag, message, throwable)

    @JvmStatic
    fun w(tag: String, message: String?, throwable: Throwable?) = warn(tag, message, throwable)

    @JvmStatic
    fun logWarning(tag: String, message: String?, throwable: Throwable?, mask: Int) = warn(tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String? = null, throwable: Throwable? = null) = write(Log.ERROR, tag, message, throwable)

    @JvmStatic
    fun error(tag: String, message: String?, throwable: Throwable?, mask: Int) = error(tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun logError(tag: String, message: String? = null, throwable: Throwable? = null) = error(tag, message, throwable)

    @JvmStatic
    fun logError(tag: String, message: String?, throwable: Throwable?, mask: Int) = error(tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun logException(tag: String, message: String? = null, throwable: Throwable? = null) = error(tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun recordException(tag: String, message: String? = null, throwable: Throwable? = null) = error(tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun report(tag: String, message: String? = null, throwable: Throwable? = null) = error(tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun reportError(tag: String, message: String? = null, throwable: Throwable? = null) = error(tag, message, throwable)

    private fun write(priority: Int, tag: String, message: String?, throwable: Throwable?) {
        LoggerRegistry.logger?.logMessage(priority, tag, message, throwable)
    }
}
