package com.melnolor.androist.logger.engine

import com.melnolor.androist.config.SentryLoggerConfig
import io.sentry.SentryOptions

/**
 * Copies the config onto Sentry's options: the build variant is the environment, the version
 * name the release.
 */
internal fun SentryLoggerConfig.configure(options: SentryOptions) {
    options.setDebug(isDebug)
    options.dsn = dsn
    options.environment = buildVariant
    options.release = versionName
    options.serverName = serverName
}
