/*
 * Sentry logging settings: switches, DSN, build variant, version and server name.
 */
package com.melnolor.androist.config

data class SentryLoggerConfig(
    val isEnabled: Boolean,
    val isDebug: Boolean,
    val dsn: String,
    val buildVariant: String,
    val versionName: String,
    val serverName: String
)
