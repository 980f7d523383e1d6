/*
 * Listens for local broadcasts that decide the account's session state and publishes each outcome
 * as a SessionState. It also offers logout and email-confirmation actions. An intent carrying an
 * API error, or a workspace_initiated action, publishes a state and then unregisters the receiver,
 * so only the first such outcome is seen. A confirm_email action restarts initial loading and
 * keeps listening. The receiver is created here but registered elsewhere, and onCleared
 * unregisters it.
 */
package app.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallano.Twist;
import com.zallano.ui.activities.HomeActivity;

import com.zallano.engine.analytics.AnalyticsManager;
import com.zallano.engine.analytics.Event;
import app.engine.Engine;
import app.model.ApiError;
import app.settings.EmailActionRunner;
import app.sync.SyncService;
import app.util2.IntentExtras;
import app.livedata.ResultSink;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SessionViewModel extends AndroidViewModel {
    public final Engine appComponents;
    /**
     * events and state are the same object: events is written here, and state exposes it to
     * observers as read-only LiveData.
     */
    public final ResultSink<SessionState> events = new ResultSink<>();
    public final SessionEventReceiver receiver;
    public final LiveData<SessionState> state = events;

    public final class SessionEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            // The error is checked before the action, so an error intent is handled whatever its
            // action.
            ApiError error = IntentExtras.getError(intent);
            if (error != null) {
                // Code 132 maps to Suspended, 210 to Banned and 211 to Locked; any other code maps
                // to Idle. LiveData.setValue needs the main thread, where LocalBroadcastManager
                // delivers.
                events.setValue(error.code != 132 ? error.code != 210 ? error.code != 211 ? SessionState.Idle.INSTANCE : SessionState.Locked.INSTANCE : SessionState.Banned.INSTANCE : SessionState.Suspended.INSTANCE);
                LocalBroadcastManager b = LocalBroadcastManager.getInstance(getApplication());
                b.unregisterReceiver(this);
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // The hash only pre-selects a branch; equals still confirms the action string, so a
            // hash collision cannot take the wrong branch.
            int hashCode = action.hashCode();
            if (hashCode != -408505919) {
                if (hashCode == 1080360254 && action.equals("/v3.9/users/confirm_email")) {
                    Engine engine = appComponents;
                    SyncService apiClient = engine.apiClient;
                    AnalyticsManager manager = engine.syncCoordinator;
                    Intrinsics.checkNotNullExpressionValue(manager, "manager");
                    // Restarts the InitialLoading event through the sync coordinator after an
                    // email confirmation; the receiver stays registered.
                    manager.start(Event.Type.InitialLoading.INSTANCE, true, true);
                }
            } else if (action.equals("workspace_initiated")) {
                events.setValue(SessionState.Initiated.INSTANCE);
                LocalBroadcastManager b = LocalBroadcastManager.getInstance(getApplication());
                b.unregisterReceiver(this);
            }
        }
    }

    public static abstract class SessionState {

        public SessionState() {
        }

        public SessionState(DefaultConstructorMarker marker) {
        }

        public static final class Banned extends SessionState {
            public static final Banned INSTANCE = new Banned();

            public Banned() {
                super(null);
            }
        }

        public static final class Idle extends SessionState {
            public static final Idle INSTANCE = new Idle();

            public Idle() {
                super(null);
            }
        }

        public static final class Initiated extends SessionState {
            public static final Initiated INSTANCE = new Initiated();

            public Initiated() {
                super(null);
            }
        }

        public static final class Loading extends SessionState {
            public static final Loading INSTANCE = new Loading();

            public Loading() {
                super(null);
            }
        }

        public static final class Locked extends SessionState {
            public static final Locked INSTANCE = new Locked();

            public Locked() {
                super(null);
            }
        }

        public static final class Suspended extends SessionState {
            public static final Suspended INSTANCE = new Suspended();

            public Suspended() {
                super(null);
            }
        }
    }

    public SessionViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        Twist app = Twist.instance;
        Context context = application.getApplicationContext();
        // The application context is cast to the app's own class to take its component, so any
        // other context class makes the cast throw.
        appComponents = ((Twist) context).appComponent;
        receiver = new SessionEventReceiver();
    }

    /** The application, under the name the email confirmation screen reads. */
    public final Context getContext() {
        return getApplication();
    }

    @Override
    public void onCleared() {
        // Unregisters the same receiver instance the broadcasts were delivered to.
        LocalBroadcastManager b = LocalBroadcastManager.getInstance(getApplication());
        SessionEventReceiver receiver = this.receiver;
        b.unregisterReceiver(receiver);
    }

    /**
     * Clears the cache, opens the home screen, then finishes every activity in this task below and
     * including the given one.
     */
    public final void logout(Activity activity) {
        Twist.getCache().clear();
        activity.startActivity(HomeActivity.Companion.createIntent(activity, null));
        activity.finishAffinity();
    }

    /** The confirmation screen's button click (ClickHandler kind 1): the same as [logout]. */
    public final void handleClick(Activity activity) {
        logout(activity);
    }

    public final void sendEmailConfirmation(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        Engine appComponents = this.appComponents;
        SyncService syncService = appComponents.apiClient;
        Engine appComponents2 = this.appComponents;
        // Hands the email, with the API client, message handler, badge manager and sync
        // coordinator, to an EmailActionRunner; nothing is returned to the caller.
        new EmailActionRunner(email, 1).handle(syncService, appComponents2.messageHandler, appComponents2.badgeManager, appComponents2.syncCoordinator);
    }
}
