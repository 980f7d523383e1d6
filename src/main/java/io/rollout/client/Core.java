/*
 * Holds SDK-wide singletons in static fields: the variants event stream, the flag repository that
 * publishes to it, the custom properties and the current context. setup builds the network pieces
 * once from the settings, options and device properties, wires them into a Client, and stores it;
 * getClient returns null until then. Inside setup, device properties enter the repository before
 * other parts receive it. The client is set up before the first state send, and the listener is
 * told last.
 */
package io.rollout.client;

import io.rollout.analytics.Analytics;
import io.rollout.analytics.AnalyticsReportBase;
import io.rollout.configuration.BUID;
import io.rollout.configuration.CachedConfigurationLoader;
import io.rollout.configuration.ConfigurationFactory;
import io.rollout.configuration.ConfigurationFetcher;
import io.rollout.configuration.EmbeddedCacheConfiguration;
import io.rollout.configuration.StateSender;
import io.rollout.context.Context;
import io.rollout.events.Pubsub;
import io.rollout.experiments.TargetGroupLinkArchiver;
import io.rollout.flags.FeatureFlagsRepository;
import io.rollout.flags.FeatureFlagsRepositoryImpl;
import io.rollout.flags.RoxStringBase;
import io.rollout.io.Storage;
import io.rollout.logging.Logging;
import io.rollout.networking.HttpClientFactory;
import io.rollout.networking.URLBuilder;
import io.rollout.properties.CustomPropertiesRepository;
import io.rollout.properties.CustomProperty;
import io.rollout.reporting.DeviceProperties;
import io.rollout.reporting.ErrorReporter;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import okhttp3.OkHttpClient;

/**
 * The SDK's shared state: the flag registry and its events, the custom properties, and after
 * setup the Client that fetches configurations and applies them to the flags.
 */
public final class Core {

    /**
     * Told when setup has started the first fetch.
     */
    public interface SetupListener {
        default void onSetupFinished(Client client) {}
    }

    /**
     * Created before the repository, which takes it in its constructor; setup passes the same
     * stream to StateSender and Client.
     */
    private static final Pubsub<RoxStringBase> variantsPubsub = new Pubsub<>();
    private static final FeatureFlagsRepository featureFlagsRepository = new FeatureFlagsRepositoryImpl(variantsPubsub);
    private static final CustomPropertiesRepository customPropertiesRepository = new CustomPropertiesRepository();
    /**
     * volatile, so a value set on one thread is seen by reads on other threads without locking.
     */
    private static volatile Context context;
    /**
     * Written only inside the synchronized setup; because it is volatile, getClient on another
     * thread sees it once it is assigned.
     */
    private static volatile Client client;

    private Core() {}

    public static FeatureFlagsRepository getFeatureFlagsRepository() {
        return featureFlagsRepository;
    }

    public static Pubsub<RoxStringBase> getVariantsPubsub() {
        return variantsPubsub;
    }

    public static CustomPropertiesRepository getCustomPropertiesRepository() {
        return customPropertiesRepository;
    }

    public static DynamicAPI getDynamicAPI(EntitiesProvider entitiesProvider) {
        return new DynamicAPI(featureFlagsRepository, entitiesProvider);
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context newContext) {
        context = newContext;
    }

    public static Client getClient() {
        return client;
    }

    /**
     * Adds to the shared repository; a property set before setup is already there when setup wires
     * the repository in.
     */
    public static void setCustomIntegerProperty(String name, int value) {
        customPropertiesRepository.addCustomProperty(new CustomProperty<>(name, CustomProperty.Type.INT, value));
    }

    public static void setCustomStringProperty(String name, String value) {
        customPropertiesRepository.addCustomProperty(new CustomProperty<>(name, CustomProperty.Type.STRING, value));
    }

    /**
     * Wires the Client for this app key and starts its first fetch on a background thread; a
     * second call does nothing.
     */
    public static synchronized void setup(Settings settings, OptionsBase options, DeviceProperties deviceProperties,
            Storage storage, TargetGroupLinkArchiver targetGroupLinkArchiver,
            EmbeddedCacheConfiguration embeddedCacheConfiguration, SetupListener listener) {
        // A non-null client means an earlier setup got as far as assigning it; if an earlier call
        // threw before that point, this call runs in full again.
        if (client != null) {
            Logging.getLogger().warn("Rox was already set up, ignoring setup");
            return;
        }
        // Device-supplied properties are registered before URLBuilder, StateSender and Client
        // receive the repository.
        for (CustomProperty<?> property : deviceProperties.getCustomProperties()) {
            customPropertiesRepository.addCustomProperty(property);
        }
        OkHttpClient httpClient = new HttpClientFactory(settings).client();
        BUID buid = new BUID(deviceProperties, settings);
        URLBuilder urlBuilder = new URLBuilder(settings, deviceProperties, buid, featureFlagsRepository, customPropertiesRepository);
        ErrorReporter errorReporter = new ErrorReporter();
        // An EmbeddedCacheConfiguration, when given, is used as the loader in place of one over
        // storage.getConfigurationStorage(), which is then not consulted here.
        CachedConfigurationLoader cachedLoader = embeddedCacheConfiguration != null
                ? embeddedCacheConfiguration
                : new CachedConfigurationLoader(storage.getConfigurationStorage());
        ConfigurationFetcher fetcher = new ConfigurationFetcher(new ConfigurationFactory(), cachedLoader, httpClient, errorReporter);
        Analytics analytics = null;
        // Analytics stays null when it is disabled or the environment has no analytics URL, so
        // later code must allow for null.
        if (!settings.shouldNotSendAnalytics() && settings.getRolloutEnvironment().getAnalyticsURL() != null) {
            analytics = new Analytics(new AnalyticsReportBase.Builder().withVersion("1.0.0")
                    .withSdkVersion(deviceProperties.getLibVersion()).withPlatform(deviceProperties.getOriginalPlatform())
                    .withRolloutKey(deviceProperties.getRolloutKey()).build(),
                    settings.getRolloutEnvironment().getAnalyticsURL(), httpClient);
        }
        StateSender stateSender = null;
        if (!settings.shouldNotSendState()) {
            // A new single-thread scheduler is made only when state sending is on.
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            stateSender = new StateSender(httpClient, urlBuilder, deviceProperties, variantsPubsub,
                    customPropertiesRepository, errorReporter, executor, settings);
        }
        // Assigned before client.setup() runs, so if that call throws, client stays set and later
        // setup calls are ignored.
        client = new Client(deviceProperties, buid, settings, fetcher, featureFlagsRepository, customPropertiesRepository,
                options.getConfigurationFetchedHandler(), targetGroupLinkArchiver, variantsPubsub,
                options.getImpressionHandler(), options.getRoxyURL(), analytics, stateSender, urlBuilder,
                options.getDynamicPropertyRule());
        client.setup();
        if (stateSender != null) {
            // The first state send is triggered only after client.setup() has run.
            stateSender.sendDebouncer.Invoke();
        }
        // Runs on the caller's thread while the class lock is held; listener must be non-null.
        listener.onSetupFinished(client);
    }
}
