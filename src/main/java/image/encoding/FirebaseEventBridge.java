/*
 * Multi-purpose adapter whose one target field holds a different object depending on the
 * constructor. That object is a measurement service for logEvent, a settings File for
 * readCachedSettings, Resources for transcode, or a DeferredLogger set through setDeferredLogger
 * for logCrashlyticsEvent. Each method casts target to the type it needs, so a call on an instance
 * built for another purpose fails the cast.
 */
package image.encoding;

import analyticsevents.AnalyticsEventReceiver;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import bitmap.BitmapDrawableResource;

import crashcore.StreamUtils;

import deferred.DeferredLogger;
import deferred.DeferredLoggerReceiver;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import loadoptions.Options;

import measurement.EventLogger;
import measurement.LogEventTask;
import measurement.MeasurementLog;
import measurement.MeasurementService;

import org.json.JSONException;
import org.json.JSONObject;

import persistence.FileStore;

import resource.Resource;

public class FirebaseEventBridge implements ResourceTranscoder, EventLogger, AnalyticsEventReceiver, DeferredLoggerReceiver {
    public Object target;

    public FirebaseEventBridge(Object target) {
        this.target = target;
    }

    /**
     * Builds a JSON object with a name key and a parameters object holding each bundle entry as
     * given. For example, purchase with int value=1 gives
     * {"name":"purchase","parameters":{"value":1}}. A JSONException propagates to the caller.
     */
    public static String bundleToJson(String name, Bundle params) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : params.keySet()) {
            parameters.put(key, params.get(key));
        }

        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    @Override
    public void logEvent(String appId, String name, Bundle params) {
        // A null or empty appId drops the event, reporting an error only if the service has a log.
        // Otherwise the event is posted to the service's scheduler as a LogEventTask that carries
        // this bridge.
        if (TextUtils.isEmpty(appId)) {
            MeasurementLog log = ((MeasurementService) this.target).log;
            if (log != null) {
                log.instance().errors.log("AppId not known when logging event", "_err");
            }

        } else {
            ((MeasurementService) this.target).scheduler().post(new LogEventTask(this, appId, name, params));
        }
    }

    @Override
    public void setDeferredLogger(DeferredLogger logger) {
        this.target = logger;
        Log.isLoggable("FirebaseCrashlytics", 3);
    }

    public JSONObject readCachedSettings() {
        Log.isLoggable("FirebaseCrashlytics", 3);
        FileInputStream stream = null;
        JSONObject settings = null;

        // Returns null when the file is absent or when opening, reading or parsing fails. Failures
        // are logged, not thrown, and closeOrLog runs in every case.
        try {
            File file = (File) this.target;
            if (!file.exists()) {
                Log.isLoggable("FirebaseCrashlytics", 2);
            } else {
                stream = SentryFileInputStream.Factory.create(new FileInputStream(file), file);
                String content = StreamUtils.streamToString(stream);
                settings = new JSONObject(content);
            }
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
        } finally {
            StreamUtils.closeOrLog(stream, "Error while closing settings cache file.");
        }

        return settings;
    }

    public FirebaseEventBridge(FileStore fileStore) {
        this.target = fileStore.getFile("com.crashlytics.settings.json");
    }

    public FirebaseEventBridge(int type) {
        // Type 4 leaves target null; any other value starts it as an empty ArrayList.
        if (type != 4) {
            this.target = new ArrayList<>();
        }
    }

    public FirebaseEventBridge(Resources resources) {
        this.target = resources;
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        return BitmapDrawableResource.obtain((Resources) this.target, resource);
    }

    @Override
    public void logCrashlyticsEvent(String name, Bundle params) {
        DeferredLogger logger = (DeferredLogger) this.target;
        if (logger != null) {
            try {
                // A null logger drops the event. Otherwise the event is written as the $A$: prefix
                // followed by the bundleToJson output, and a serialization failure drops it
                // silently.
                logger.log("$A$:" + bundleToJson(name, params));
            } catch (JSONException ignored) {
            }

        }
    }
}
