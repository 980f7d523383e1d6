/*
 * Fetches the remote configuration, applies its target groups and experiments through the flag
 * setter, and manages the push-update listener. Construction wires one parser, the flag setter and
 * the internal flags together, and setup runs the first fetch on a background thread.
 * fetchConfiguration applies throttling and picks an API, Roxy or cache URL; fetchFromUrl then
 * handles the fetcher's callbacks and retries against the API when the cache lacks the
 * configuration. A successful fetch may start or stop the push listener, whose change events call
 * fetchConfiguration again. Success and most failures are reported to the optional
 * configuration-fetched handler; Roxy-mode response errors are only logged.
 */
package io.rollout.client;

import io.rollout.analytics.Analytics;
import io.rollout.com.google.common.base.Optional;
import io.rollout.configuration.BUID;
import io.rollout.configuration.Configuration;
import io.rollout.configuration.ConfigurationFetcher;
import io.rollout.configuration.StateSender;
import io.rollout.events.Pubsub;
import io.rollout.exceptions.ExceptionTrigger;
import io.rollout.exceptions.UserSpaceExceptionHandler;
import io.rollout.exceptions.UserSpaceUnhandledErrorInvoker;
import io.rollout.exceptions.UserSpaceUnhandledErrorInvokerImpl;
import io.rollout.experiments.TargetGroupLinkArchiver;
import io.rollout.experiments.TargetGroupsRepository;
import io.rollout.experiments.roxx.ExperimentsExtensions;
import io.rollout.flags.FeatureFlagsRepository;
import io.rollout.flags.FeatureFlagsSetter;
import io.rollout.flags.InternalFlags;
import io.rollout.flags.RoxStringBase;
import io.rollout.logging.Logging;
import io.rollout.networking.HttpClientFactory;
import io.rollout.networking.NotificationListener;
import io.rollout.networking.URLBuilder;
import io.rollout.networking.URLInfo;
import okhttp3.Response;
import io.rollout.properties.CustomPropertiesRepository;
import io.rollout.properties.DynamicPropertyRule;
import io.rollout.properties.roxx.PropertiesExtensions;
import io.rollout.reporting.DeviceProperties;
import io.rollout.roxx.Parser;
import io.rollout.roxx.ParserImpl;

import java.io.Closeable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class Client implements Closeable {

  private BUID buid;
  public DeviceProperties deviceProperties;
  public Settings settings;
  private ConfigurationFetcher configurationFetcher;
  public FeatureFlagsRepository featureFlagsRepository;
  private CustomPropertiesRepository customPropertiesRepository;
  public FeatureFlagsSetter featureFlagsSetter;
  private Optional<Configuration> configuration = Optional.absent( );
  private URLBuilder urlBuilder;
  private TargetGroupsRepository targetGroupsRepository;
  private final TargetGroupLinkArchiver targetGroupLinkArchiver;
  private Parser parser;
  private Analytics analytics;
  private PropertiesExtensions propertiesExtensions;
  private ExperimentsExtensions experimentsExtensions;
  public InternalFlags internalFlags;
  public NotificationListener notificationListener;
  private URL roxyURL;
  /**
   * Epoch millis of the last fetch let through by throttling; the initial zero lets the first
   * throttled fetch through for any realistic throttle value.
   */
  private long lastFetchTime;
  public ConfigurationFetchedHandler configurationFetchedHandler;

  public StateSender stateSender;
  /**
   * Receives exceptions thrown by user callbacks, tagged with the trigger that raised them; the
   * parser and the impression notifier get the same instance.
   */
  public final UserSpaceUnhandledErrorInvoker errorInvoker = new UserSpaceUnhandledErrorInvokerImpl();

  /**
   * Guards creation and closing of notificationListener, so a listener is not created twice or
   * closed while being replaced.
   */
  public final Object lock = new Object();

  public Client(DeviceProperties deviceProperties, BUID buid, Settings settings, ConfigurationFetcher configurationFetcher,
         FeatureFlagsRepository featureFlagsRepository, CustomPropertiesRepository customPropertiesRepository,
         ConfigurationFetchedHandler configurationFetchedHandler,
         TargetGroupLinkArchiver targetGroupLinkArchiver, Pubsub<RoxStringBase> roxStringBasePubsub, ImpressionHandler impressionHandler, URL roxyURL,
         Analytics analytics, StateSender stateSender, URLBuilder urlBuilder, DynamicPropertyRule dynamicPropertyRule) {
    this.buid = buid;
    this.deviceProperties = deviceProperties;
    this.settings = settings;
    this.configurationFetcher = configurationFetcher;
    this.stateSender = stateSender;
    this.customPropertiesRepository = customPropertiesRepository;
    this.configurationFetchedHandler = configurationFetchedHandler;
    this.roxyURL = roxyURL;
    this.urlBuilder = urlBuilder;

    this.targetGroupsRepository = new TargetGroupsRepository();
    this.featureFlagsRepository = featureFlagsRepository;
    // One parser instance is shared by the flag setter and both extension objects below.
    this.parser = new ParserImpl(this.errorInvoker);
    this.targetGroupLinkArchiver = targetGroupLinkArchiver;

    this.analytics = analytics;

    // The impression notifier needs the internal flags and the internal flags need the setter, so
    // the flags are built first and the setter is injected afterwards.
    internalFlags = new InternalFlags(this.settings);
    FeatureFlagsSetter setter = new FeatureFlagsSetter(this.featureFlagsRepository, this.parser, roxStringBasePubsub,
            new ImpressionNotifierImpl(impressionHandler, deviceProperties, analytics, internalFlags, this.roxyURL != null,
                    customPropertiesRepository, errorInvoker));
    featureFlagsSetter = setter;
    internalFlags.setFeatureFlagsSetter(featureFlagsSetter);

    this.propertiesExtensions = new PropertiesExtensions(this.parser, this.customPropertiesRepository, dynamicPropertyRule);
    this.propertiesExtensions.extend();

    this.experimentsExtensions = new ExperimentsExtensions(this.parser, this.targetGroupsRepository, this.targetGroupLinkArchiver,
            this.featureFlagsRepository, this.featureFlagsSetter);
    this.experimentsExtensions.extend();

    // Starts with an empty experiment list, so the setter is initialised before any configuration
    // has been fetched.
    this.featureFlagsSetter.setForExperiments(new ArrayList<>());

    this.lastFetchTime = 0;
  }

  @Override
  public void close() {
    // Closing only tears down push updates; it does not cancel a fetch that is already running.
    stopPushUpdates();
  }

  public void setUserSpaceExceptionHandler(UserSpaceExceptionHandler handler) {
    errorInvoker.setHandler(handler);
  }

  public Future<Void> setup() {
    // The returned future completes once fetchConfiguration returns; any exception is logged, and
    // the future still yields null instead of failing.
    FutureTask<Void> task = new FutureTask<Void>(new Callable<Void>() {
      @Override
      public Void call() {
        try {
          fetchConfiguration(false);
        } catch (Exception e) {
          Logging.getLogger().error("Error on sdk setup. ", e);
        }
        return null;
      }
    });
    new Thread(task, "RO-Client-Setup").start();
    return task;
  }

  public final void fetchConfiguration(boolean fromPush){
    // Worked example: with THROTTLE_IN_SECONDS at 10 and a fetch allowed at 1,000,000 ms, a call
    // at 1,005,000 is skipped because it is below 1,010,000, while a call at 1,010,000 proceeds.
    // Push fetches are throttled only when THROTTLE_IN_PUSH is enabled, and a throttle of zero or
    // less turns the check off.
    long throttleInSeconds = internalFlags.getNumber(InternalFlags.InternalFlagNames.THROTTLE_IN_SECONDS);
    if (throttleInSeconds > 0 && (!fromPush || internalFlags.isEnabled(InternalFlags.InternalFlagNames.THROTTLE_IN_PUSH))){
      long currentTime = System.currentTimeMillis();
      if (currentTime < lastFetchTime + throttleInSeconds * 1000){
        Logging.getLogger().debug("Skipping fetch - kill switch");
        return;
      }
      // The time is recorded before fetching, so a fetch that later fails still starts a new
      // throttle window.
      lastFetchTime = currentTime;
    }

    Map<String, Object> parameters = urlBuilder.prepareConfigurationParameters();
    URLInfo urlInfo;
    // Self-managed environments always go to the API; otherwise a configured Roxy URL wins over
    // the cache URL.
    if (settings.getRolloutEnvironment().getIsSelfManaged()) {
      urlInfo = urlBuilder.buildForAPI(parameters);
    } else {
      if (roxyURL != null) {
        urlInfo = urlBuilder.buildForRoxy(roxyURL, parameters);
      } else {
        urlInfo = urlBuilder.buildForCaching(parameters);
      }
    }
    fetchFromUrl(urlInfo, parameters);
  }

  /**
   * Passes the URL to the fetcher with callbacks that capture urlInfo and parameters, so a cache
   * miss can build an API URL from the same parameters and call this method again.
   */
  public final void fetchFromUrl(final URLInfo urlInfo, final Map<String, Object> parameters){
    configurationFetcher.fetch(urlInfo, new FetchResultHandler() {
      @Override
      public void onSuccess(Configuration configuration, boolean isEtagModified, FetcherStatus fetcherStatus) {
        Client.this.configuration = Optional.of(configuration);
        if (Client.this.configuration.isPresent()) {
          // Target groups and experiments both come from the newly stored configuration, with the
          // groups stored first.
          Client.this.targetGroupsRepository.setTargetGroups(Client.this.configuration.get().getTargetGroups());
        }
        applyExperiments();
        try {
          // Push handling is skipped entirely for self-managed environments.
          if (!settings.getRolloutEnvironment().getIsSelfManaged()) {
            if (internalFlags.isEnabled(InternalFlags.InternalFlagNames.PUSH_UPDATES)) {
              synchronized (lock) {
                // A listener is built only when none exists or the previous connection has closed,
                // so repeated fetches keep a single live listener.
                if (notificationListener == null || notificationListener.isConnectionClosed()) {
                  notificationListener = null;
                  Logging.getLogger().debug("Push Updates are set on");
                  HttpClientFactory httpClientFactory = new HttpClientFactory(settings);
                  notificationListener = new NotificationListener(httpClientFactory.pushClient(), settings.getRolloutEnvironment(), settings);
                  // Each "changed" event makes PushListener start another fetch, flagged as coming
                  // from push.
                  notificationListener.on("changed", new PushListener(Client.this));
                }
              }
            } else {
              // When a later configuration turns PUSH_UPDATES off, any existing listener is
              // closed.
              stopPushUpdates();
            }
          }
        } catch(Exception ex) {
          // Push setup failures are only logged, so the handler below is still told about the
          // successful fetch.
          Logging.getLogger().warn("Error initializing push notificationListener", ex);
        }
        if (configurationFetchedHandler != null) {
          // Success results carry the configuration's signed date and whether the ETag changed,
          // with no error details.
          FetcherResults results = new FetcherResults(fetcherStatus, configuration.getSignedDate(),
                  isEtagModified, null);
          try {
            configurationFetchedHandler.onConfigurationFetched(results);
          } catch (Throwable t) {
            // Exceptions from the user handler go to errorInvoker instead of escaping the fetcher
            // callback.
            errorInvoker.invoke(ExceptionTrigger.ConfigurationFetchedHandler, t);
          }
        }
      }

      @Override
      public void onFailure(Throwable err, FetcherError errorDetails) {
        Logging.getLogger().error("Failed to get configuration from: " + urlInfo.getUrl().toString(), err);
        notifyFetchFailed(errorDetails);
      }

      @Override
      public void onFailedResponse(Response response) {
        // In Roxy mode a missing configuration is logged and dropped without notifying the
        // handler.
        if (urlInfo.isRoxyMode()){
          Logging.getLogger().debug("Configuration does not exist in Roxy URL. response: " + response.toString());
          return;
        }
        // A cache miss falls back to the API URL built from the same parameters; a miss on any
        // other URL is reported as NetworkError.
        if (urlInfo.isFromCache()){
          Logging.getLogger().debug("Configuration does not exist in S3. response: " + response.toString());
          URLInfo newUrlInfo = urlBuilder.buildForAPI(parameters);
          fetchFromUrl(newUrlInfo, parameters);
        }else {
          Logging.getLogger().debug("Failed to get configuration from Server. response: " + response.toString());
          notifyFetchFailed(FetcherError.NetworkError);
        }
      }

      @Override
      public void onErrorResponse(Response response, FetcherError errorDetails) {
        if (urlInfo.isRoxyMode()){
          Logging.getLogger().debug("Configuration does not exist in Roxy URL. response: " + response.toString());
          return;
        }
        // Only 403 and 404 from the cache trigger the API fallback; other codes, and any error
        // outside cache mode, are reported with the fetcher's error details.
        if (urlInfo.isFromCache() && (response.code() == 403 || response.code() == 404)){
          Logging.getLogger().debug("Configuration does not exist in S3. response: " + response.toString());
          URLInfo newUrlInfo = urlBuilder.buildForAPI(parameters);
          fetchFromUrl(newUrlInfo, parameters);
        }else {
          Logging.getLogger().debug("Failed to get configuration from Server. response: " + response.toString());
          notifyFetchFailed(errorDetails);
        }
      }
    });
  }

  public final void notifyFetchFailed(FetcherError errorDetails) {
    if (configurationFetchedHandler != null) {
      // Failure results have no signed date, no ETag change and status ErrorFetchedFailed.
      FetcherResults results = new FetcherResults(FetcherStatus.ErrorFetchedFailed, null,
              false, errorDetails);
      try {
        configurationFetchedHandler.onConfigurationFetched(results);
      } catch (Throwable t) {
        errorInvoker.invoke(ExceptionTrigger.ConfigurationFetchedHandler, t);
      }
    }
  }

  public final void stopPushUpdates() {
    // With no listener this does nothing; otherwise the listener is closed and cleared under the
    // lock, so the next successful fetch can build a fresh one.
    synchronized (lock) {
      if (notificationListener != null) {
        Logging.getLogger().debug("Push Updates are set off");
        notificationListener.close();
        notificationListener = null;
      }
    }
  }

  /**
   * The fetcher's events under the names the fetcher reports them by.
   */
  public abstract static class FetchResultHandler implements ConfigurationFetcher.Handler {
    /**
     * Subclasses implement these four; the final methods below map the fetcher's interface methods
     * onto them one to one.
     */
    public abstract void onSuccess(Configuration configuration, boolean isEtagModified, FetcherStatus fetcherStatus);

    public abstract void onFailure(Throwable err, FetcherError errorDetails);

    public abstract void onFailedResponse(Response response);

    public abstract void onErrorResponse(Response response, FetcherError errorDetails);

    public final void onConfigurationFetched(Configuration configuration, boolean isEtagModified, FetcherStatus fetcherStatus) {
      onSuccess(configuration, isEtagModified, fetcherStatus);
    }

    public final void onFetchError(Throwable err, FetcherError errorDetails) {
      onFailure(err, errorDetails);
    }

    public final void onConfigurationNotFound(Response response) {
      onFailedResponse(response);
    }

    public final void onRequestFailed(Response response, FetcherError errorDetails) {
      onErrorResponse(response, errorDetails);
    }
  }

  private void applyExperiments() {
    // Without a stored configuration, the setter keeps its current experiments.
    if (this.configuration.isPresent()){
      this.featureFlagsSetter.setForExperiments(this.configuration.get().getExperiments());
    }
  }
}
