package app.telemetry2;

import android.content.SharedPreferences;
import android.os.Bundle;

import components.ComponentHost;

import crashcore.BackgroundWorker;
import crashcore.CrashController;
import crashcore.CrashlyticsCore;
import crashcore.DataCollectionSettings;
import crashcore.LogMessageTask;
import crashcore.RecordErrorTask;
import crashcore.WorkerTask;

import crashreport.CrashReporter;

import java.util.Locale;
import java.util.Objects;

import metadata.Sanitizer;
import metadata.UserIdChangedTask;
import metadata.UserMetadata;

import tasks.TaskSource;

public final class CrashlyticsLogger implements AppLogger {

    public final CrashReporter crashlytics;

    /**
     * Requires the default ComponentHost to hold a Crashlytics component. Otherwise requireNonNull
     * throws a NullPointerException with the message below.
     */
    public CrashlyticsLogger(boolean enabled) {
        ComponentHost host = ComponentHost.getDefault();
        host.checkState();
        CrashReporter crashlytics = (CrashReporter) host.components.get(CrashReporter.class);
        Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
        CrashlyticsCore core = crashlytics.core;
        // Boxed from a primitive, so it is never null here. The readDefault and remove branches
        // below never run from this constructor.
        Boolean explicitValue = enabled;
        DataCollectionSettings settings = core.dataCollectionSettings;
        synchronized (settings) {
            if (explicitValue != null) {
                // An explicit value marks the setting as no longer coming from defaults.
                settings.fromDefaults = false;
            }
            Boolean collectionEnabled;
            if (explicitValue != null) {
                collectionEnabled = explicitValue;
            } else {
                ComponentHost settingsHost = settings.host;
                settingsHost.checkState();
                collectionEnabled = settings.readDefault(settingsHost.context);
            }
            settings.collectionEnabled = collectionEnabled;
            SharedPreferences.Editor editor = settings.preferences.edit();
            if (explicitValue != null) {
                // The explicit choice is stored in shared preferences. apply writes it
                // asynchronously.
                editor.putBoolean("firebase_crashlytics_collection_enabled", explicitValue);
            } else {
                editor.remove("firebase_crashlytics_collection_enabled");
            }
            editor.apply();
            // Keeps enabledTask in step with the flag. It is completed once when collection is
            // enabled. If collection is disabled after completion, it is replaced with a fresh
            // pending task, so later waiters get an uncompleted task.
            synchronized (settings.taskLock) {
                if (settings.isEnabled()) {
                    if (!settings.enabledTaskCompleted) {
                        settings.enabledTask.complete(null);
                        settings.enabledTaskCompleted = true;
                    }
                } else if (settings.enabledTaskCompleted) {
                    settings.enabledTask = new TaskSource<>();
                    settings.enabledTaskCompleted = false;
                }
            }
        }

        // Records the default locale at construction time. Later locale changes are not reflected.
        final String locale = Locale.getDefault().toString();
        crashlytics.core.setCustomKey("locale", locale);

        this.crashlytics = crashlytics;
    }

    @Override
    public void logEvent(String category, Bundle params) {
        // Events are only null-checked, never sent.
        AppLogger.DefaultImpls.validateEvent(this, category, params);
    }

    @Override
    public void setUserId(String value) {
        // Null is stored as an empty string, then passed through Sanitizer.truncate with a limit
        // of 1024.
        String userId = value == null ? "" : value;
        UserMetadata metadata = crashlytics.core.controller.userMetadata;
        String truncated = Sanitizer.truncate(userId, 1024);
        synchronized (metadata.userId) {
            String current = metadata.userId.getReference();
            // An unchanged id returns early, so no background task is queued.
            if (truncated == null ? current == null : truncated.equals(current)) {
                return;
            }
            metadata.userId.set(truncated, true);
        }
        metadata.backgroundWorker.submit(new UserIdChangedTask(metadata));
    }

    @Override
    public void logMessage(int priority, String tag, String message, Throwable throwable) {
        // Message and throwable are handled independently: both, one or neither may be recorded.
        if (message != null) {
            CrashlyticsCore core = crashlytics.core;
            // The message time is milliseconds since core start. For example, a start at 1000 and
            // now 4500 gives 3500.
            long elapsed = System.currentTimeMillis() - core.startTimeMillis;
            CrashController controller = core.controller;
            controller.backgroundWorker.submit(new LogMessageTask(controller, elapsed, message));
        }

        if (throwable != null) {
            CrashController controller = crashlytics.core.controller;
            // The calling thread and the current time are captured now, before the task runs on
            // the worker.
            Thread thread = Thread.currentThread();
            long timestamp = System.currentTimeMillis();
            BackgroundWorker worker = controller.backgroundWorker;
            RecordErrorTask task = new RecordErrorTask(controller, timestamp, throwable, thread);
            worker.submit(new WorkerTask(worker, task));
        }
    }

    @Override
    public void setCustomKey(String key, Object value) {
        // Null becomes the string "null" through String.valueOf.
        if (value == null || value instanceof String) {
            crashlytics.core.setCustomKey(key, String.valueOf(value));
        } else if (value instanceof Boolean) {
            boolean v = (Boolean) value;
            crashlytics.core.setCustomKey(key, Boolean.toString(v));
        } else if (value instanceof Integer) {
            int v = (Integer) value;
            crashlytics.core.setCustomKey(key, Integer.toString(v));
        } else if (value instanceof Long) {
            long v = (Long) value;
            crashlytics.core.setCustomKey(key, Long.toString(v));
        } else if (value instanceof Double) {
            double v = (Double) value;
            crashlytics.core.setCustomKey(key, Double.toString(v));
        } else if (value instanceof Float) {
            float v = (Float) value;
            crashlytics.core.setCustomKey(key, Float.toString(v));
        } else {
            // Any other type, such as a Short or a list, throws instead of being converted.
            String className = value != null ? value.getClass().getCanonicalName() : null;
            throw new IllegalArgumentException("Illegal value type " + className + " for key \"" + key + "\"");
        }
    }
}
