/*
 * Routes app logging to Sentry: the constructor starts the SDK only when the config is enabled,
 * and setCustomKey, setUserId and logMessage make no Sentry calls when it is disabled. Custom keys
 * and messages become breadcrumbs, user ids set the scope user, and throwables are captured as
 * exceptions.
 */
package app.telemetry2;

import android.os.Bundle;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroid;
import io.sentry.protocol.User;

import monitoring.SentryConfig;

public final class SentryLogger implements AppLogger {
    /**
     * Set once in the constructor from the config and checked before each Sentry call.
     */
    public final boolean enabled;

    public SentryLogger(SentryConfig sentryConfig) {
        this.enabled = sentryConfig.enabled;
        if (this.enabled) {
            SentryAndroid.init(sentryConfig.context, options -> {
                // Each config field is copied over unchanged (the configure step of the merged
                // CallbackHandler, kind 0, which stays out of the build).
                options.setDebug(sentryConfig.debug);
                options.setDsn(sentryConfig.dsn);
                options.setEnvironment(sentryConfig.environment);
                options.setRelease(sentryConfig.release);
                options.setServerName(sentryConfig.serverName);
            });
        }
    }

    @Override
    public void setCustomKey(String key, Object value) {
        if (this.enabled) {
            Breadcrumb breadcrumb = new Breadcrumb();
            // String.valueOf turns a null value into "null" rather than failing.
            breadcrumb.setData(key, String.valueOf(value));
            Sentry.addBreadcrumb(breadcrumb);
        }
    }

    @Override
    public void setUserId(String userId) {
        User user;
        if (this.enabled) {
            // A null userId clears the scope user instead of setting an empty one.
            if (userId == null) {
                user = null;
            } else {
                user = new User();
                user.setId(userId);
            }
            // The lambda needs an effectively final copy of user.
            final User scopeUser = user;
            Sentry.configureScope(scope -> scope.setUser(scopeUser));
        }
    }

    @Override
    public void logEvent(String name, Bundle bundle) {
        // Delegates to the shared validation without checking enabled.
        AppLogger.DefaultImpls.validateEvent(this, name, bundle);
    }

    @Override
    public void logMessage(int priority, String tag, String message, Throwable throwable) {
        if (this.enabled) {
            // The level from priority is applied to the scope before the breadcrumb and exception
            // are sent; message and throwable are each optional and handled separately.
            Sentry.configureScope(new LevelScopeCallback(this, priority));
            if (message != null) {
                Breadcrumb breadcrumb = new Breadcrumb();
                breadcrumb.setMessage(message);
                Sentry.addBreadcrumb(breadcrumb);
            }
            if (throwable != null) {
                Sentry.captureException(throwable);
            }
        }
    }
}
