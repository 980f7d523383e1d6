/*
 * Acts as the Android Application object: it holds the app-wide shared services and builds them in
 * a fixed order during startup. onCreate stores the running instance in a static field, sets up
 * logging, session and emoji data and the reaction picker, and finally builds the Engine from the
 * other services. The static getters create most shared objects on first use, with a check, then a
 * lock, then a second check, and one lock object for each field. Many methods are extra names that
 * simply delegate to a few core getters. The static getters and header setup read `instance`, so
 * they depend on onCreate having run first.
 */
package com.zallano;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import de.ApiClient;
import app.cache.file.DefaultFileCacheManager;
import app.database.ChatRepository;
import app.logging.LoggerRegistry;
import app.intent.IntentProvider;
import com.melnolor.androist.reactionpicker.manager.ReactionPickerManager;
import com.melnolor.androist.reactionpicker.model.Reaction;
import com.melnolor.androist.reactionpicker.model.RecentReaction;
import monitoring.SentryConfig;
import com.zallano.engine.work.EngineWorkerFactory;
import com.zallano.integrations.AdaptiveCardistManager;

import app.onboarding.DefaultIdStore;
import app.onboarding.InstallationInfo;
import app.onboarding.LaunchCounter;
import app.onboarding.OnboardingState;
import app.onboarding.SessionStorage;
import app.onboarding.SignOutTask;

import app.util2.ActivityIntentFactory;
import androidx.lifecycle.LifecycleObserver;
import app.util2.ChatIntent;
import app.util2.ClientIdProvider;
import app.util2.ExperimentOverrides;
import app.util2.FeatureFlagStore;
import app.util2.HeaderInterceptor;
import app.util2.HexParser;
import app.util2.LocaleOverride;
import app.util2.OkHttpUtilsKt;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import app.util2.TextHelper;

import app.util5.AppUtils;

import app.engine.Engine;
import app.markdown.MarkupProcessor;

import app.telemetry2.AppLogger;
import app.telemetry2.CompositeLogger;
import app.telemetry2.CrashlyticsLogger;
import app.telemetry2.FirebaseAnalyticsLogger;
import app.telemetry2.LogcatLogger;
import app.telemetry2.SentryLogger;

import broadcast.DefaultBroadcastManager;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.zallano.model.util.BooleanDeserializer;
import com.zallano.model.util.TimestampDeserializer;
import com.zallano.viewmodel.IntegrationsManager;
import com.zallano.util.DefaultFeatureFlagManager;
import com.zallano.util.FeatureFlag;
import com.zallano.util.FeatureFlagManager;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import util.io.LineSequence;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class Twist extends Application implements Configuration.Provider {
	/**
	 * Set in onCreate right after super.onCreate; every static getter dereferences it, so calling
	 * one before then throws NullPointerException. It is volatile so other threads see the
	 * assignment.
	 */
	public static volatile Twist instance;

	/**
	 * One lock object per lazily created field, so building one object never waits on the creation
	 * of an unrelated one. For example, getRealtimeClient holds its own lock while getJsonMapper
	 * takes jsonMapperLock.
	 */
	public final Object fileStoreLock = new Object();
	public final Object jsonMapperLock = new Object();
	public final Object typedJsonMapperLock = new Object();
	public final Object realtimeClientLock = new Object();
	public final Object userAgentLock = new Object();
	public final Object storageLock = new Object();
	public final Object emojiStoreLock = new Object();
	public final Object cacheLock = new Object();
	public final Object markupProcessorLock = new Object();
	public final Object featureFlagsLock = new Object();

	/**
	 * Assigned near the end of onCreate; the context-based engine getters and
	 * getWorkManagerConfiguration return or dereference it, so it is null before then.
	 */
	public Engine appComponent;
	/** The engine's sync service, under the name the channel picker's load reads it by. */
	public app.sync.SyncService manager;
	public LifecycleObserver lifecycleObserver;
	public ExperimentOverrides sessionManager;
	@SuppressWarnings("unused")
	public IntentProvider<ChatIntent> workQueue;
	public IntegrationsManager integrationsManager;
	public ChatRepository fileStore;
	public ObjectMapper jsonMapper;
	public ObjectMapper typedJsonMapper;
	public MarkupProcessor realtimeClient;
	public String userAgent;
	public SessionStorage authStore;
	public LaunchCounter pushManager;
	public DefaultIdStore storage;
	public ApiClient emojiStore;
	public OnboardingState cache;
	public AdaptiveCardistManager notifier;
	public InstallationInfo installationInfo;
	public com.zallano.markup.MarkupProcessor markupProcessor;
	/**
	 * Private and created only through getFeatureFlags, which every feature-flag accessor here
	 * funnels into.
	 */
	private FeatureFlagManager featureFlags;

	@NonNull
	public static ChatRepository getFileStore() {
		// Unlocked check first, so calls after creation skip the lock. The check is repeated under
		// the lock so that only one of two racing threads builds the repository.
		if (instance.fileStore == null) {
			synchronized (instance.fileStoreLock) {
				if (instance.fileStore == null) {
					instance.fileStore = new ChatRepository(getContext(), SignOutTask.INSTANCE);
				}
			}
		}
		return instance.fileStore;
	}

	@NonNull
	public static Engine getAppComponent(@NonNull Context context) {
		// Reads the field through the application context, so any Context works. The cast throws
		// ClassCastException if the application is not this class.
		return ((Twist) context.getApplicationContext()).appComponent;
	}

	@NonNull
	public static ExperimentOverrides getSessionManager(@NonNull Context context) {
		return ((Twist) context.getApplicationContext()).sessionManager;
	}

	@NonNull
	public static MarkupProcessor getRealtimeClient() {
		if (instance.realtimeClient == null) {
			synchronized (instance.realtimeClientLock) {
				if (instance.realtimeClient == null) {
					// Built over the shared JSON mapper, so that mapper is created first if no one
					// has asked for it yet.
					instance.realtimeClient = new MarkupProcessor(instance, getJsonMapper());
				}
			}
		}
		return instance.realtimeClient;
	}

	@NonNull
	public static ObjectMapper getJsonMapper() {
		if (instance.jsonMapper == null) {
			synchronized (instance.jsonMapperLock) {
				if (instance.jsonMapper == null) {
					// The mapper is fully configured in a local variable before it is stored in
					// the field, so later callers get it with the custom deserializers and
					// settings already applied.
					ObjectMapper jsonMapper = new ObjectMapper();
					SimpleModule deserializerModule = new SimpleModule();
					deserializerModule.addDeserializer(Date.class, new TimestampDeserializer());
					deserializerModule.addDeserializer(Boolean.class, new BooleanDeserializer());
					jsonMapper.registerModule(deserializerModule);
					// Unknown JSON properties are ignored rather than failing the whole read.
					jsonMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					// Snake case maps a Java property such as createdAt to the JSON key
					// created_at, in both directions.
					jsonMapper.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);

					// Disable autodetection for everything, and instead explicitly annotate
					// class members to serialize.
					jsonMapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
					// Creators (constructors and factory methods) stay auto-detected at any
					// visibility. Fields, getters and setters turned off above must therefore be
					// annotated to take part.
					jsonMapper.setVisibility(PropertyAccessor.CREATOR, JsonAutoDetect.Visibility.ANY);

					instance.jsonMapper = jsonMapper;
				}
			}
		}
		return instance.jsonMapper;
	}

	@NonNull
	public static Context getContext() {
		return instance.getApplicationContext();
	}

	@NonNull
	public static DefaultIdStore getStorage() {
		if (instance.storage == null) {
			synchronized (instance.storageLock) {
				if (instance.storage == null) {
					instance.storage = new DefaultIdStore(getContext());
				}
			}
		}
		return instance.storage;
	}

	@NonNull
	public static OnboardingState getCache() {
		if (instance.cache == null) {
			synchronized (instance.cacheLock) {
				if (instance.cache == null) {
					instance.cache = new OnboardingState(getContext());
				}
			}
		}
		return instance.cache;
	}

	@NonNull
	public static String getUserAgent() {
		if (instance.userAgent == null) {
			synchronized (instance.userAgentLock) {
				if (instance.userAgent == null) {
					// The value comes from ClientIdProvider on first use and is then cached;
					// getClientId returns the same string.
					instance.userAgent = ClientIdProvider.getClientId(getContext());
				}
			}
		}
		return instance.userAgent;
	}

	@NonNull
	public static SessionStorage getAuthStore(@NonNull Context context) {
		return ((Twist) context.getApplicationContext()).authStore;
	}

	@SuppressWarnings("deprecation")
	@NonNull
	public static ObjectMapper getTypedJsonMapper() {
		if (instance.typedJsonMapper == null) {
			synchronized (instance.typedJsonMapperLock) {
				if (instance.typedJsonMapper == null) {
					ObjectMapper typedJsonMapper = new ObjectMapper();
					// NON_FINAL default typing writes type information for non-final values, so
					// they are read back as their concrete class. This mapper is kept separate
					// from the snake-case one above and uses none of its settings.
					typedJsonMapper.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
					instance.typedJsonMapper = typedJsonMapper;
				}
			}
		}
		return instance.typedJsonMapper;
	}

	// The names under which the rest of the app reads the members above.

	@NonNull
	public static Twist get(@NonNull Context context) {
		return (Twist) context.getApplicationContext();
	}

	@NonNull
	public static Twist getInstance() {
		return instance;
	}

	@NonNull
	public static Twist getInstance(@NonNull Context context) {
		return get(context);
	}

	/**
	 * Goes through getFeatureFlags, so the first flag check creates the manager.
	 */
	public boolean isFeatureEnabled(@NonNull FeatureFlag flag) {
		return getFeatureFlags().isEnabled(flag);
	}

	/** The default workspace and the per-workspace defaults (the session gate and Home read them). */
	@NonNull
	public static DefaultIdStore getAppState() {
		return getStorage();
	}

	/** The same store under the name the leave-workspace screens set their flag through. */
	@NonNull
	public static DefaultIdStore getState() {
		return getStorage();
	}

	/** The stored last workspace and per-workspace defaults, read by the share screen. */
	@NonNull
	public static DefaultIdStore getNavigationState() {
		return getStorage();
	}

	/** The pending signup or invite (the session gate reads it). */
	@NonNull
	public static OnboardingState getAuthorizationState() {
		return getCache();
	}

	@NonNull
	public static OnboardingState getUserCache() {
		return getCache();
	}

	/** The pending invite of the deep link (its mode and code), read by the invite screen. */
	@NonNull
	public static OnboardingState getDeepLinkStorage() {
		return getCache();
	}

	@NonNull
	public SessionStorage getSessionStore() {
		return authStore;
	}

	@NonNull
	public SessionStorage getSessionStorage() {
		return authStore;
	}

	@NonNull
	public static SessionStorage getSession(@NonNull Context context) {
		return getAuthStore(context);
	}

	@NonNull
	public static Context getAppContext() {
		return getContext();
	}

	@NonNull
	public static Context appContext() {
		return getContext();
	}

	@NonNull
	public static ChatRepository getDbAdapter() {
		return getFileStore();
	}

	@NonNull
	public static ChatRepository dbAdapter() {
		return getFileStore();
	}

	@NonNull
	public static ChatRepository getDatabase() {
		return getFileStore();
	}

	@NonNull
	public static ChatRepository database() {
		return getFileStore();
	}

	@NonNull
	public static ChatRepository db() {
		return getFileStore();
	}

	@NonNull
	public static ChatRepository getChatRepository() {
		return getFileStore();
	}

	@NonNull
	public static ChatRepository repository() {
		return getFileStore();
	}

	@NonNull
	public static ChatRepository fileStore() {
		return getFileStore();
	}

	@NonNull
	/** The notifications a screen clears when it shows their post (the engine's native notification manager). */
	public static app.notification.NativeNotificationManager getNotificationHelper() {
		// Uses the static instance as the context and returns the engine's messageHandler, so it
		// needs onCreate to have built the engine.
		return getEngine(instance).messageHandler;
	}

	public static Engine getEngine(@NonNull Context context) {
		return getAppComponent(context);
	}

	@NonNull
	public static Engine engine(@NonNull Context context) {
		return getAppComponent(context);
	}

	@NonNull
	public static Engine engineFor(@NonNull Context context) {
		return getAppComponent(context);
	}

	@NonNull
	public static Engine from(@NonNull Context context) {
		return getAppComponent(context);
	}

	@NonNull
	public Engine getEngine() {
		return appComponent;
	}

	@NonNull
	public static ObjectMapper getObjectMapper() {
		return getJsonMapper();
	}

	@NonNull
	public static ObjectMapper getMapper() {
		return getJsonMapper();
	}

	@NonNull
	public static com.zallano.markup.MarkupProcessor getMarkupProcessor() {
		if (instance.markupProcessor == null) {
			synchronized (instance.markupProcessorLock) {
				if (instance.markupProcessor == null) {
					instance.markupProcessor = new com.zallano.markup.MarkupProcessor(getContext());
				}
			}
		}
		return instance.markupProcessor;
	}

	@NonNull
	public static com.zallano.markup.MarkupProcessor markupProcessor() {
		return getMarkupProcessor();
	}

	@NonNull
	/** Builds the com view models over the engine's com repositories (LocatorFactoryProvider's locatorViewModels()). */
	public com.melnolor.androist.arch.viewmodel.LocatorViewModelFactory getLocatorViewModelFactory() {
		// Builds a new factory on every call, over the engine's current locator.
		return new com.melnolor.androist.arch.viewmodel.LocatorViewModelFactory(getEngine().locator);
	}

	/** The feature flags under the name the channel view model reads them by. */
	public FeatureFlagManager getFeatureAvailabilityHolder() {
		return getFeatureFlags();
	}

	public FeatureFlagManager getFeatureFlags() {
		// Same check, lock, check pattern as the static getters, but on this object's own field
		// and lock. The manager is built with this Application as its argument.
		if (featureFlags == null) {
			synchronized (featureFlagsLock) {
				if (featureFlags == null) {
					featureFlags = new DefaultFeatureFlagManager(this);
				}
			}
		}
		return featureFlags;
	}

	@NonNull
	public static FeatureFlagManager getFeatureFlags(@NonNull Context context) {
		return get(context).getFeatureFlags();
	}

	@NonNull
	public static FeatureFlagManager featureFlags(@NonNull Context context) {
		return get(context).getFeatureFlags();
	}

	@NonNull
	public static FeatureFlagManager getFeatureFlagManager(@NonNull Context context) {
		return get(context).getFeatureFlags();
	}

	@NonNull
	public static FeatureFlagManager getFeatureManager(@NonNull Context context) {
		return get(context).getFeatureFlags();
	}

	/**
	 * All three HTTP setup methods end in addDefaultHeaders.
	 */
	public static void configureOkHttpClient(@NonNull OkHttpClient.Builder clientBuilder) {
		addDefaultHeaders(clientBuilder);
	}

	public static void configureHttpClient(@NonNull OkHttpClient.Builder clientBuilder) {
		configureOkHttpClient(clientBuilder);
	}

	public static void setUpHttpClient(@NonNull OkHttpClient.Builder clientBuilder) {
		configureOkHttpClient(clientBuilder);
	}

	@NonNull
	public static SessionStorage getSessionStorage(@NonNull Context context) {
		return getAuthStore(context);
	}

	@NonNull
	public SessionStorage getCurrentUserIdProvider() {
		return authStore;
	}

	@NonNull
	public SessionStorage getRequireCredentialsManager() {
		return authStore;
	}

	@NonNull
	public static Engine getComponent(@NonNull Context context) {
		return getAppComponent(context);
	}

	@NonNull
	public static Engine getApplication(@NonNull Context context) {
		return getAppComponent(context);
	}

	@NonNull
	public IntentProvider<ChatIntent> getIntentMapper() {
		return workQueue;
	}

	@NonNull
	public static IntentProvider<ChatIntent> getIntentMapper(@NonNull Context context) {
		return get(context).workQueue;
	}

	public boolean isOnline() {
		// Delegates the connectivity question to the engine, so it needs appComponent to be set.
		return appComponent.isNetworkConnected();
	}

	@NonNull
	public FeatureFlagManager getFeatureFlagManager() {
		return getFeatureFlags();
	}

	@NonNull
	public FeatureFlagManager getFeaturesManager() {
		return getFeatureFlags();
	}

	@NonNull
	public static String getClientId() {
		return getUserAgent();
	}

	@NonNull
	public static DefaultIdStore appState() {
		return getAppState();
	}

	public static void addDefaultHeaders(@NonNull OkHttpClient.Builder clientBuilder) {
		// Before onCreate has set `instance`, this does nothing and the builder gets no extra
		// headers.
		if (instance != null) {
			DisplayMetrics metrics = instance.getResources().getDisplayMetrics();
			// Headers.of takes alternating name and value strings, so the array must keep an even
			// count. On an API 33 phone with a 1080 by 2340 display, it yields "Android 13 (API
			// Level: 33)" and "Size: 1080x2340".
			Headers headers = Headers.of(new String[]{
					"Melnolor-Platform", "Android",
					"Melnolor-Version", BuildConfig.VERSION_NAME,
					"Melnolor-OS", "Android " + Build.VERSION.RELEASE + " (API Level: " + Build.VERSION.SDK_INT + ')',
					"Melnolor-Locale", Locale.getDefault().getLanguage(),
					"Melnolor-Device", Build.MANUFACTURER + " " + Build.MODEL,
					"Melnolor-Screen", "Size: " + metrics.widthPixels + 'x' + metrics.heightPixels
			});
			// Adds a new interceptor on each call, so configuring the same builder twice sends the
			// headers twice.
			clientBuilder.interceptors().add(new HeaderInterceptor(headers));
		}
	}

	@NonNull
	@Override
	public Configuration getWorkManagerConfiguration() {
		// A new configuration is built each time WorkManager asks. Its worker factory takes the
		// engine's eventLogger, so this must not run before onCreate has built appComponent.
		return new Configuration.Builder()
				.setWorkerFactory(new EngineWorkerFactory(appComponent.eventLogger))
				.build();
	}

	@Override
	public void attachBaseContext(@NonNull Context base) {
		// The locale override is applied to the base context before it is attached to the
		// Application.
		LocaleOverride.applyLocaleOverride(base);
		super.attachBaseContext(base);
		// MultiDex is installed after the base context is attached, so classes in secondary dex
		// files can load before onCreate runs.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else because later steps, such as getContext and getJsonMapper, read
		// `instance`.
		instance = this;
		// With the current build values, the environment argument is "prod.release" and the
		// release argument is "twist.android-v516".
		SentryConfig config = new SentryConfig(
				this,
				true,
				false,
				BuildConfig.SENTRY_DSN,
				BuildConfig.FLAVOR + '.' + BuildConfig.BUILD_TYPE,
				BuildConfig.SENTRY_RELEASE_PREFIX + BuildConfig.VERSION_NAME,
				BuildConfig.API_HOST
		);
		// Four loggers are combined, so each log call goes to all of them in this order.
		AppLogger[] loggers = {
				new LogcatLogger(),
				new CrashlyticsLogger(true),
				new FirebaseAnalyticsLogger(getContext(), true),
				new SentryLogger(config)};
		LoggerRegistry.logger = new CompositeLogger(loggers);
		// The same loggers serve the maker's logging calls (Logger.debug/log) through the composite.
		com.melnolor.androist.logger.Logger.engine = (CompositeLogger) LoggerRegistry.logger;
		// Reapplies the stored day/night theme choice before any screen is created.
		AppUtils.setDayNightTheme(this, AppUtils.getDayNightTheme(this));
		// Creating the session store here triggers creation of the shared JSON mapper. This is why
		// integrationsManager can later read the jsonMapper field directly.
		authStore = new SessionStorage(this, getJsonMapper());
		sessionManager = new FeatureFlagStore(this);
		pushManager = new LaunchCounter(this);
		installationInfo = new InstallationInfo(this);
		notifier = new AdaptiveCardistManager(this);

		// Only a stored token leads to setting the logger's user id and passing the token to
		// sessionManager. With no token, both are skipped.
		String authToken = authStore.getAuthToken();
		if (authToken != null) {
			AppLogger logger = LoggerRegistry.logger;
			if (logger != null) {
				logger.setUserId(String.valueOf(authStore.getUserId()));
			}
			sessionManager.setSource(authToken);
		}

		// Emoji rendering uses a downloadable font fetched through a font provider and checked
		// against the certificate array resource.
		EmojiCompat.Config emojiConfig = new FontRequestEmojiCompatConfig(this, new FontRequest(
				"com.google.android.gms.fonts",
				"com.google.android.gms",
				"Noto Color Emoji Compat",
				R.array.com_google_android_gms_fonts_certs)
		);
		// setReplaceAll makes EmojiCompat draw every emoji with its own font, not only those the
		// system font lacks.
		emojiConfig.setReplaceAll(true);
		EmojiCompat.init(emojiConfig);

		try {
			HashSet<Integer> set;
			// Each line of the asset is mapped through HexParser into an Integer and gathered into
			// a HashSet, so duplicates collapse. constrainOnce allows one pass only. The sequence
			// is fully consumed inside this block, before try-with-resources closes the reader it
			// reads from.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("emoji.data.txt"), Charsets.UTF_8))) {
				Sequence<Integer> sequence =
						SequencesKt.map(SequencesKt.constrainOnce(new LineSequence(reader)), HexParser.INSTANCE);
				set = new HashSet<>();
				SequencesKt.toCollection(sequence, set);
			}
			TextHelper.emojiCodePoints = set;

			// The jumbo emoji size is stored as whole pixels for TextHelper to use.
			TextHelper.textSizePx = getResources().getDimensionPixelSize(R.dimen.jumbomoji_size);

			final SharedPreferences sharedPrefs = getSharedPreferences("com.zallano.reactions", Context.MODE_PRIVATE);
			EmojiCompat.get();

			Reaction[] reactions;
			// Only the first line of the raw resource is read, and it must hold the whole JSON
			// array of reactions. A plain mapper is used here, without the snake-case naming or
			// visibility rules of the shared one.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.reaction_picker_reactions), Charsets.UTF_8))) {
				ObjectMapper mapper = new ObjectMapper();
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				reactions = mapper.readValue(reader.readLine(), Reaction[].class);
			}

			ReactionPickerManager reactionManager = new ReactionPickerManager(reactions, sharedPrefs);
			// An empty recents list, for example on first launch, is seeded with twelve default
			// reactions, each with timestamp 0L. Saving them means later launches skip this step.
			if (reactionManager.getRecentReactions().isEmpty()) {
				List<RecentReaction> items = CollectionsKt.listOf(new RecentReaction[]{
						new RecentReaction("\uD83D\uDC4D", 0L),
						new RecentReaction("\uD83D\uDC4F", 0L),
						new RecentReaction("\u2764\uFE0F", 0L),
						new RecentReaction("\uD83D\uDE02", 0L),
						new RecentReaction("\uD83C\uDF89", 0L),
						new RecentReaction("\uD83D\uDE2E", 0L),
						new RecentReaction("\uD83D\uDE22", 0L),
						new RecentReaction("\uD83D\uDC4E", 0L),
						new RecentReaction("\uD83D\uDC40", 0L),
						new RecentReaction("\u2705", 0L),
						new RecentReaction("\uD83D\uDC4B", 0L),
						new RecentReaction("\u2795", 0L)
				});
				reactionManager.saveRecentReactions(items);
			}
			// Published statically so the picker UI can reach the same manager and its recents.
			ReactionPickerManager.instance = reactionManager;
		} catch (IOException e) {
			// An IOException from either read is rethrown unchanged, so startup fails instead of
			// running without emoji or reaction data.
			throw rethrow(e);
		}

		// Integration files are cached under the app's private files directory, in the
		// "integrationsCache" folder.
		File cacheDir = new File(getFilesDir(), "integrationsCache");
		OkHttpClient.Builder clientBuilder = OkHttpUtilsKt.newClientBuilder();
		DefaultFileCacheManager cacheManager = new DefaultFileCacheManager(cacheDir, clientBuilder);

		// Created once under its own lock, in the same way as the lazy getters.
		if (instance.emojiStore == null) {
			synchronized (instance.emojiStoreLock) {
				if (instance.emojiStore == null) {
					instance.emojiStore = new ApiClient();
				}
			}
		}

		// Calling the lazy getters as arguments forces each shared object to be created now, left
		// to right, before the engine exists. The same instances are then shared with later
		// callers of those getters.
		appComponent = new Engine(this,
				getStorage(),
				instance.emojiStore,
				getCache(),
				getFileStore(),
				authStore,
				getUserAgent(),
				getJsonMapper(),
				getTypedJsonMapper(),
				getRealtimeClient(),
				pushManager,
				sessionManager,
				new DefaultBroadcastManager(LocalBroadcastManager.getInstance(this)),
				cacheManager);

		// Exposes the engine's apiClient field under this name.
		manager = appComponent.apiClient;
		// An observer with no callbacks of its own.
		lifecycleObserver = new LifecycleObserver() {};
		workQueue = new ActivityIntentFactory(this);

		// Reads the jsonMapper field directly. This works only because getJsonMapper has already
		// run in this method, both for authStore and for the engine.
		integrationsManager = new IntegrationsManager(this, appComponent, jsonMapper, cacheManager);
	}

	// Rethrows a checked exception unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
