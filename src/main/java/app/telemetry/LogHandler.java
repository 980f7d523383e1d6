/*
 * Forwards log calls to an AppLog core after merging handler-wide attributes with per-call ones,
 * and builds that core through Builder. Builder.build picks a writer factory by isWearVariant and
 * falls back to a TextHelper when the factory has no writer yet. Otherwise it wraps a CoreConfig,
 * the writer, the telemetry and batching flags and a RateSampler into a LoggerImpl.
 */
package app.telemetry;

import app.AppLog;
import app.logging.LoggerImpl;

import app.util2.TextHelper;

import batch.ItemWriter;

import collections.Attributes;

import config.CoreConfig;

import core.DefaultConfig;
import core.InitializedValueWriter;

import internal.InternalLogs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.internal.Intrinsics;

import proxy.ProxyConfig;

import request.RequestBuilder;

import sampling.RateSampler;

public final class LogHandler {
    public final AppLog sdkCore;
    /**
     * Concurrent collections let attributes and feature names change from other threads while
     * log$default copies or passes them.
     */
    public final ConcurrentHashMap<String, Object> globalAttributes;
    public final CopyOnWriteArraySet<String> featureNames;

    public LogHandler(AppLog sdkCore) {
        this.sdkCore = sdkCore;
        this.globalAttributes = new ConcurrentHashMap<String, Object>();
        this.featureNames = new CopyOnWriteArraySet<String>();
    }

    // Logs an error without a throwable; bit 4 of the mask selects empty attributes
    public static void logError$default(LogHandler logHandler, String message, Throwable throwable, Map attributes, int mask) {
        // build passes mask 6: 6 & 4 is 4, so the attributes are Attributes.EMPTY and the message
        // is logged at level 6 with no throwable.
        Attributes defaultAttributes = (mask & 4) != 0 ? Attributes.EMPTY : null;
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(defaultAttributes, "attributes");
        log$default(logHandler, 6, message, null, defaultAttributes, null, 16);
    }

    public static void log$default(LogHandler logHandler, int level, String message, Throwable throwable, Map attributes, Long timestampMilliSeconds, int mask) {
        // Global attributes go in first and per-call attributes second, so a per-call key
        // overrides a global key of the same name; LinkedHashMap keeps that insertion order for
        // the core.
        Map<String, Object> allAttributes = new LinkedHashMap<String, Object>();
        allAttributes.putAll((Map<? extends String, ?>) logHandler.globalAttributes);
        allAttributes.putAll(attributes);
        logHandler.sdkCore.log(level, message, throwable, allAttributes, logHandler.featureNames, null);
    }

    /**
     * Mutable settings collected before build. The constructor takes the service name and
     * environment from DefaultConfig, turns network info, telemetry and batching on, and sets a
     * sample rate of 1.0.
     */
    public static final class Builder {
        public boolean crashReportEnabled;
        public boolean enableProxy;
        public boolean isWearVariant;
        public String serviceName;
        public boolean sendNetworkInfo;
        public boolean telemetryEnabled;
        public boolean batchingEnabled;
        public String environmentName;
        public float sampleRate;


        public Builder() {

            this.serviceName = DefaultConfig.SERVICE_NAME;
            this.sendNetworkInfo = true;
            this.telemetryEnabled = true;
            this.batchingEnabled = true;
            this.environmentName = DefaultConfig.ENVIRONMENT;
            this.sampleRate = 1.0f;

        }

        public final AppLog build() {
            ItemWriter coreDecoder = null;
            boolean z = this.isWearVariant;
            // The wear variant reads its writer from DefaultDecoderFactory and stays silent when
            // that factory is not initialized; the other path uses DefaultSdkFactory and first
            // logs setup instructions through the internal developer logger.
            if (z) {
                InitializedValueWriter writerFactoryValueWriter = decoders.DefaultDecoderFactory.INSTANCE;
                if (writerFactoryValueWriter.initialized.get()) {
                    coreDecoder = writerFactoryValueWriter.writerProvider.unwrap();
                } else {
                    coreDecoder = null;
                }
            } else {
                InitializedValueWriter writerFactoryValueWriter = sdk.DefaultSdkFactory.INSTANCE;
                if (writerFactoryValueWriter.initialized.get()) {
                    coreDecoder = writerFactoryValueWriter.writerProvider.unwrap();
                } else {
                    LogHandler.logError$default(InternalLogs.devLogger,
                            "Datadog has not been initialized.\nPlease add the following code in your application's onCreate() method:\nval credentials = Credentials(\"<CLIENT_TOKEN>\", \"<ENVIRONMENT>\", \"<VARIANT>\", \"<APPLICATION_ID>\")\nDatadog.initialize(context, credentials, configuration, trackingConsent);",
                            null, null, 6);
                    coreDecoder = null;
                }
            }
            if (coreDecoder == null) {
                // With no writer, a TextHelper is returned in place of a LoggerImpl, so build
                // never returns null.
                return new TextHelper();
            }
            CoreConfig coreConfig;
            // The wear variant fixes the service name, variant and request information and ignores
            // serviceName; proxy use follows enableProxy in both branches.
            if (this.isWearVariant) {
                ProxyConfig proxy = this.enableProxy ? DefaultConfig.PROXY : null;
                coreConfig = new CoreConfig("dd-sdk-android", this.environmentName, proxy,
                        new RequestBuilder(), DefaultConfig.TRACKING, DefaultConfig.SOURCE, "prod", DefaultConfig.VERSION);
            } else {
                ProxyConfig proxy = this.enableProxy ? DefaultConfig.PROXY : null;
                coreConfig = new CoreConfig(this.serviceName, this.environmentName, proxy, DefaultConfig.APP_INFO,
                        DefaultConfig.TRACKING, DefaultConfig.SOURCE, DefaultConfig.VARIANT, DefaultConfig.VERSION);
            }
            // Telemetry, batching and sampling settings are copied at build time, so changing the
            // builder afterwards does not affect the returned LoggerImpl.
            boolean telemetry = this.telemetryEnabled;
            boolean batch = this.batchingEnabled;
            float rate = this.sampleRate;
            RateSampler randomSampler = new RateSampler(rate);
            LoggerImpl loggerImpl = new LoggerImpl(coreConfig, coreDecoder, telemetry, batch, randomSampler);

            return loggerImpl;
        }
    }
}
