/*
 * Holds a replaceable default Logger, initially EmptyLogger, and a log function whose body is
 * empty.
 */
package com.melnolor.adaptive_cardist.parser.util

var defaultLogger: Logger = EmptyLogger()

internal fun log(tag: String?, message: String) {
}
