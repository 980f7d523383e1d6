/*
 * Static entry point that wires up the SDK on Android. The freeze manager and overrides start as
 * defaults, held in memory with no freeze setting, and setup replaces both once an API key
 * resolves. setup builds settings, file storage under the writable cache path, device properties,
 * target-group archiving and an optional embedded configuration. It then hands them to Core.setup
 * and registers one lifecycle handler. Without a key, setup returns before touching storage or
 * Core.
 */
package io.rollout.android;

import android.app.Application;
import android.content.Context;

import io.rollout.android.client.AndroidEntities;
import io.rollout.android.client.ApplicationLifecycleHandler;
import io.rollout.android.client.RoxOptions;
import io.rollout.android.reporting.AndroidDeviceProperties;
import io.rollout.client.Core;
import io.rollout.client.DynamicAPI;
import io.rollout.configuration.EmbeddedCacheConfiguration;
import io.rollout.experiments.TargetGroupLinkArchiver;
import io.rollout.flags.FlagFreezeManager;
import io.rollout.flags.FlagFreezeManagerImpl;
import io.rollout.flags.FlagOverrides;
import io.rollout.flags.FlagOverridesImpl;
import io.rollout.flags.FlagOverridesSerializer;
import io.rollout.io.FileStorageEntryFactory;
import io.rollout.io.InMemoryStorageEntry;
import io.rollout.io.Storage;
import io.rollout.io.StorageEntry;
import io.rollout.io.StorageEntryFactory;
import io.rollout.io.StorageImpl;
import io.rollout.networking.Response;

import java.util.List;

/**
 * Entry point class for the Rollout SDK for Android.
 */
public class Rox {

    /**
     * Default until setup succeeds, created with a null freeze option.
     */
    private static FlagFreezeManager freezeManager = new FlagFreezeManagerImpl(Core.getFeatureFlagsRepository(),
            Core.getVariantsPubsub(), null);

    /**
     * Until setup succeeds, overrides live only in memory and are not persisted.
     */
    private static FlagOverrides overrides = new FlagOverridesImpl(
            Core.getFeatureFlagsRepository(),
            Core.getVariantsPubsub(),
            new InMemoryStorageEntry<>(),
            freezeManager
    );

    /**
     * Allows getting the FlagFreezeManager.
     *
     * @return the FlagFreezeManager singleton
     */
    public static FlagFreezeManager getFlagFreezeManager() {
        return freezeManager;
    }

    /**
     * Each call passes a fresh AndroidEntities to Core.getDynamicAPI.
     */
    public static DynamicAPI dynamicAPI() {
        return Core.getDynamicAPI(new AndroidEntities());
    }

    /**
     * Allows getting the FlagOverrides object.
     *
     * @return The FlagOverrides singleton
     */
    public static FlagOverrides getOverrides() {
        return overrides;
    }

    public static void setCustomIntegerProperty(String propName, int value) {
        Core.setCustomIntegerProperty(propName, value);
    }

    public static void setCustomStringProperty(String propName, String value) {
        Core.setCustomStringProperty(propName, value);
    }

    public static void setup(final Application application) {
        // Relies on the manifest metadata for the key and on default silent options.
        setup(application, null, null);
    }

    public static void setup(final Application application, final String roxKey, final RoxOptions roxOptions) {
        // A null options argument means silent verbosity with otherwise default builder settings.
        RoxOptions options = (roxOptions == null)
            ? new RoxOptions.Builder().withVerboseLevel(RoxOptions.VerboseLevel.VERBOSE_LEVEL_SILENT).build()
            : roxOptions;

        options.getSelfManagedOptions();
        options.getProxyConfig();
        EmbeddedCacheConfiguration embeddedCacheConfiguration = null;

        // Key resolution happens here: a null roxKey falls back to the manifest metadata key.
        AndroidSettings settings = new AndroidSettings(application, roxKey, null, null);
        // Returning here leaves the static freeze manager and overrides at their defaults and
        // skips Core.setup entirely.
        if (settings.getRoxKey() == null) {
            return;
        }

        String writableCachePath = settings.getWritableCachePath();
        // The same factory backs both the general storage and the persisted overrides entry below,
        // so both live under the writable cache path.
        StorageEntryFactory storageEntryFactory = new FileStorageEntryFactory(writableCachePath);
        Storage storage = new StorageImpl(storageEntryFactory);
        AndroidDeviceProperties androidDeviceProperties = new AndroidDeviceProperties(
            settings.getRoxKey(), application, options);
        StorageEntry<List<String>> targetGroupStorage = storage.getTargetGroupStorage();
        TargetGroupLinkArchiver targetGroupLinkArchiver = new TargetGroupLinkArchiver(targetGroupStorage);

        Context context = application.getApplicationContext();
        ApplicationBuildConfig applicationBuildConfig = new ApplicationBuildConfig(context);
        byte[] embeddedConfig = applicationBuildConfig.getEmbeddedConfiguration();

        // Embedded configuration is optional; when the app build config supplies none, Core.setup
        // receives null.
        if (embeddedConfig != null) {
            StorageEntry<Response> configurationStorage = storage.getConfigurationStorage();
            embeddedCacheConfiguration = new EmbeddedCacheConfiguration(embeddedConfig, configurationStorage);
        }

        // Must be built before the overrides, which take this freeze manager. References obtained
        // from the getters before this point still point at the defaults.
        freezeManager = new FlagFreezeManagerImpl(Core.getFeatureFlagsRepository(),
                Core.getVariantsPubsub(), options.getFreeze());

        // From here on, overrides persist through the entry io.rollout.overrides with the name
        // values, encoded by FlagOverridesSerializer.
        overrides = new FlagOverridesImpl(Core.getFeatureFlagsRepository(),
                Core.getVariantsPubsub(), storageEntryFactory.createEntry("io.rollout.overrides",
                "values", new FlagOverridesSerializer())
                , freezeManager);

        Core.setup(settings,
            options,
            androidDeviceProperties, storage, targetGroupLinkArchiver, embeddedCacheConfiguration,
            new Core.SetupListener() {
            });


        ApplicationLifecycleHandler.Events events = new ApplicationLifecycleHandler.Events() {
        };

        ApplicationLifecycleHandler handler = new ApplicationLifecycleHandler(events);

        // One handler object receives both activity lifecycle and component callbacks, and each
        // successful setup call registers a new one.
        application.registerActivityLifecycleCallbacks(handler);
        application.registerComponentCallbacks(handler);
    }
}
