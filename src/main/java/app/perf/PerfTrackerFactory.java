/*
 * Builds a new PerfTracker on each get() from seven injected providers, so every dependency is
 * resolved at call time rather than when the factory is made. The network and session event
 * dependencies are passed on still wrapped in LazyInstance; the other five are passed as the
 * providers return them.
 */
package app.perf;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import app.core.AppState;
import app.core.Clock;
import app.core.EventLogger;
import app.inject.InstanceProvider;
import app.inject.LazyInstance;
import app.network.NetworkEvents;
import app.session.SessionEvents;

public final class PerfTrackerFactory implements InstanceProvider {
    public final InstanceProvider<EventLogger> eventLoggerProvider;
    public final InstanceProvider<AppState> appStateProvider;
    public final InstanceProvider<RemoteConfigManager> remoteConfigProvider;
    public final InstanceProvider<Clock> clockProvider;
    public final InstanceProvider<SessionManager> sessionManagerProvider;
    public final InstanceProvider<LazyInstance<NetworkEvents>> networkEventsProvider;
    public final InstanceProvider<LazyInstance<SessionEvents>> sessionEventsProvider;

    /**
     * The parameters come in a different order from the field declarations. get() hands them to
     * PerfTracker in this constructor's order: logger, session events, clock, network events,
     * remote config, app state, session manager.
     */
    public PerfTrackerFactory(InstanceProvider<EventLogger> eventLoggerProvider, InstanceProvider<LazyInstance<SessionEvents>> sessionEventsProvider, InstanceProvider<Clock> clockProvider, InstanceProvider<LazyInstance<NetworkEvents>> networkEventsProvider, InstanceProvider<RemoteConfigManager> remoteConfigProvider, InstanceProvider<AppState> appStateProvider, InstanceProvider<SessionManager> sessionManagerProvider) {
        this.eventLoggerProvider = eventLoggerProvider;
        this.sessionEventsProvider = sessionEventsProvider;
        this.clockProvider = clockProvider;
        this.networkEventsProvider = networkEventsProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.appStateProvider = appStateProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    @Override
    public Object get() {
        // Each provider is queried once per call, so a tracker receives whatever that provider
        // returns at that moment.
        EventLogger eventLogger = this.eventLoggerProvider.get();
        LazyInstance<SessionEvents> sessionEvents = this.sessionEventsProvider.get();
        Clock clock = this.clockProvider.get();
        LazyInstance<NetworkEvents> networkEvents = this.networkEventsProvider.get();
        RemoteConfigManager remoteConfigManager = this.remoteConfigProvider.get();
        AppState appState = this.appStateProvider.get();
        SessionManager sessionManager = this.sessionManagerProvider.get();
        return new PerfTracker(eventLogger, sessionEvents, clock, networkEvents, remoteConfigManager, appState, sessionManager);
    }
}
