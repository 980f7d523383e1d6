/*
 * Reports whether a workspace is ready, based on a single local broadcast. InitReceiver
 * unregisters itself on the first intent it receives, then sets Pending if the intent carries an
 * error and Ready otherwise. The state is exposed read-only through state, while getAppContext and
 * getChannelAddedReceiver hand out the application and this one receiver instance.
 */
package app.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallano.Twist;

import app.util2.IntentExtras;

import app.engine.Engine;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.livedata.ResultSink;

public final class WorkspaceStatusViewModel extends AndroidViewModel {
    public final Engine preferences;
    public final ResultSink<WorkspaceState> mutableState;
    public final LiveData<WorkspaceState> state;
    public final InitReceiver receiver;

    /** The application and the receiver of the channel-created result, under the names the signup step uses. */
    public final Context getAppContext() {
        return getApplication();
    }

    /**
     * Always returns the instance made in the constructor, so a caller that registers it and the
     * receiver that unregisters itself act on one object.
     */
    public final InitReceiver getChannelAddedReceiver() {
        return receiver;
    }

    public final class InitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            // Unregisters before it looks at the intent, so any intent it receives ends the
            // listening, whether or not it carries an error.
            LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this);
            // An error intent gives Pending; every other intent, whatever its action, gives Ready.
            if (IntentExtras.hasError(intent)) {
                WorkspaceStatusViewModel.this.mutableState.setValue(WorkspaceState.Pending.INSTANCE);
            } else {
                WorkspaceStatusViewModel.this.mutableState.setValue(WorkspaceState.Ready.INSTANCE);
            }
        }
    }

    /**
     * Two singleton states, Ready and Pending, which are compared by identity because neither
     * overrides equals.
     */
    public static abstract class WorkspaceState {

        public static final class Ready extends WorkspaceState {
            public static final Ready INSTANCE = new Ready();

            public Ready() {
                super(null);
            }
        }

        public static final class Pending extends WorkspaceState {
            public static final Pending INSTANCE = new Pending();

            public Pending() {
                super(null);
            }
        }

        public WorkspaceState() {
        }

        public WorkspaceState(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public WorkspaceStatusViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        Twist twist = Twist.instance;
        this.preferences = ((Twist) application.getApplicationContext()).appComponent;
        this.mutableState = new ResultSink<>();
        this.state = this.mutableState;
        this.receiver = new InitReceiver();
    }
}
