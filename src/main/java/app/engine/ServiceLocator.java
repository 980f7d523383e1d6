/*
 * Resolves services by exact class. The constructor stores the given singletons and bundles the
 * repository inputs into one RepositoryDependencies. getService matches the requested class
 * against a fixed list of types. Repository types are built fresh from that bundle on each call,
 * while the other types return the stored object. Any other class is refused with an exception.
 * get forwards to the interface's default implementation, and getServices exposes an internal map.
 */
package app.engine;

import com.zallano.engine.analytics.AnalyticsManager;

import app.action.ActionArgs;

import app.arch.viewmodel.HostStateProvider;

import app.cache.file.CacheStore;

import app.data.RepositoryDependencies;

import app.database.ChatRepository;

import app.markdown.MarkupProcessor;

import app.notification.NativeNotificationManager;

import app.onboarding.DefaultIdStore;

import app.onboarding.SessionStorage;

import app.repo.ChannelRepository;

import app.repo.ConversationRepository;

import app.repo.DraftRepository;

import app.repo.InboxRepository;

import app.repo.MessageRepository;

import app.repo.PostRepository;

import app.repo.UserRepository;

import app.sync.InitialLoadStore;

import app.sync.SyncService;

import app.util2.ExperimentOverrides;

import broadcast.BroadcastManager;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/** Resolves services and repositories by their class. */
public final class ServiceLocator implements app.locator.ServiceLocator
{
    /**
     * Built once in the constructor. getService passes its dataSource and context to every
     * repository it creates.
     */
    private final RepositoryDependencies repositories;

    private final HostStateProvider emptyProvider;
    private final DefaultIdStore appState;
    private final AnalyticsManager preferences;
    private final NativeNotificationManager settings;
    private final ActionArgs permissions;
    private final MarkupProcessor markupProcessor;
    private final ExperimentOverrides featureFlagManager;

    /**
     * Created empty and never filled by this class. getServices returns this same map.
     */
    private final Map<Class<?>, Object> services;

    public ServiceLocator(
        final kotlin.coroutines.CoroutineContext repositoryCoroutineContext,
        final SessionStorage sessionStorage,
        final DefaultIdStore appState,
        final ChatRepository storage,
        final InitialLoadStore initialLoadStore,
        final SyncService syncService,
        final AnalyticsManager analyticsManager,
        final NativeNotificationManager settingsStorage,
        final ActionArgs permissions,
        final BroadcastManager broadcastManager,
        final MarkupProcessor markupProcessor,
        final ExperimentOverrides featureFlagManager,
        final CacheStore cacheLayer,
        final ObjectMapper objectMapper
    )
    {
        // Only these four arguments are checked for null. sessionStorage, storage,
        // analyticsManager and the rest are stored or passed on even when null, so a null one
        // shows up only when it is used.
        Intrinsics.checkNotNullParameter(repositoryCoroutineContext, "repositoryCoroutineContext");
        Intrinsics.checkNotNullParameter(appState, "appState");
        Intrinsics.checkNotNullParameter(markupProcessor, "markupProcessor");
        Intrinsics.checkNotNullParameter(featureFlagManager, "featureFlagManager");
        this.appState = appState;
        preferences = analyticsManager;
        settings = settingsStorage;
        this.permissions = permissions;
        this.markupProcessor = markupProcessor;
        this.featureFlagManager = featureFlagManager;
        services = new LinkedHashMap<>();

        repositories = new RepositoryDependencies(
            repositoryCoroutineContext,
            sessionStorage,
            storage,
            syncService,
            initialLoadStore,
            broadcastManager,
            cacheLayer,
            objectMapper
        );

        // The shared NullProvider, so every HostStateProvider lookup gets a provider whose host
        // state is null.
        emptyProvider = NullProvider.INSTANCE;
    }

    /**
     * Matches the requested class exactly with Intrinsics.areEqual, so a subclass of a listed type
     * is not found. Repository classes get a new object on every call, all sharing the dataSource
     * and context of repositories, while the other types get the one instance given to the
     * constructor. For example, two calls for PostRepository give two distinct objects, but two
     * calls for MarkupProcessor give the same one.
     */
    @Override
    public <T> T getService(final Class<T> service)
    {
        Object serviceName;

        if (Intrinsics.areEqual(service, ChannelRepository.class))
        {
            final RepositoryDependencies r = repositories;
            serviceName = new ChannelRepository(r.dataSource, r.context);
        }
        else if (Intrinsics.areEqual(service, ConversationRepository.class))
        {
            final RepositoryDependencies r = repositories;
            serviceName = new ConversationRepository(r.dataSource, r.context);
        }
        else if (Intrinsics.areEqual(service, ExperimentOverrides.class))
        {
            serviceName = featureFlagManager;
        }
        else if (Intrinsics.areEqual(service, InboxRepository.class))
        {
            final RepositoryDependencies r = repositories;
            serviceName = new InboxRepository(r.dataSource, r.context);
        }
        else if (Intrinsics.areEqual(service, DraftRepository.class))
        {
            final RepositoryDependencies r = repositories;
            serviceName = new DraftRepository(r.dataSource, r.context);
        }
        else if (Intrinsics.areEqual(service, MarkupProcessor.class))
        {
            serviceName = markupProcessor;
        }
        else if (Intrinsics.areEqual(service, MessageRepository.class))
        {
            final RepositoryDependencies r = repositories;
            serviceName = new MessageRepository(r.dataSource, r.context);
        }
        else if (Intrinsics.areEqual(service, PostRepository.class))
        {
            final RepositoryDependencies r = repositories;
            serviceName = new PostRepository(r.dataSource, r.context);
        }
        else if (Intrinsics.areEqual(service, DefaultIdStore.class))
        {
            serviceName = appState;
        }
        else if (Intrinsics.areEqual(service, AnalyticsManager.class))
        {
            serviceName = preferences;
        }
        else if (Intrinsics.areEqual(service, NativeNotificationManager.class))
        {
            serviceName = settings;
        }
        else if (Intrinsics.areEqual(service, ActionArgs.class))
        {
            serviceName = permissions;
        }
        else if (Intrinsics.areEqual(service, UserRepository.class))
        {
            final RepositoryDependencies r = repositories;
            serviceName = new UserRepository(r.dataSource, r.context);
        }
        else if (Intrinsics.areEqual(service, HostStateProvider.class))
        {
            serviceName = emptyProvider;
        }
        else
        {
            // For a class not listed, throws IllegalStateException naming it, for example
            // "Unsupported class: java.lang.String.". A null class matches nothing and fails with
            // NullPointerException at getCanonicalName.
            throw new IllegalStateException(
                new StringBuilder("Unsupported class: ").append((Object) service.getCanonicalName()).append('.').toString()
                    .toString()
            );
        }
        // Unchecked cast. Each branch stores an object of the requested type, but the stored
        // singletons that were not null-checked can come back as null.
        return (T) serviceName;
    }

    @Override
    public Map<Class<?>, Object> getServices()
    {
        return services;
    }

    @Override
    public <T> T get(final Class<T> service)
    {
        // Delegates to the app.locator.ServiceLocator interface's default implementation, passing
        // this locator.
        return app.locator.ServiceLocator.DefaultImpls.get(this, service);
    }
}
