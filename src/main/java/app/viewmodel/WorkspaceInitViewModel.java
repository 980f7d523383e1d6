/*
 * Reports whether a workspace has finished initializing, based on local broadcasts. Once
 * InitWaitReceiver is registered with LocalBroadcastManager, an intent with an error sets Waiting,
 * and a workspace_updated or workspace_initiated action sets Initiated. In each of these cases the
 * receiver unregisters itself, so only the first such broadcast changes the state. The state is
 * exposed read-only through state, and onCleared unregisters the receiver when the view model
 * ends.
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

public final class WorkspaceInitViewModel extends AndroidViewModel {
    public final Engine preferences;
    public final ResultSink<WorkspaceInitState> mutableState;
    public final LiveData<WorkspaceInitState> state;
    /**
     * There is one instance per view model, so registering it and later unregistering it in
     * onCleared act on the same object.
     */
    public final InitWaitReceiver receiver;

    public final class InitWaitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            // Checked before the action, so an error intent sets Waiting whatever its action.
            if (IntentExtras.hasError(intent)) {
                WorkspaceInitViewModel.this.mutableState.setValue(WorkspaceInitState.Waiting.INSTANCE);
                LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this);
                return;
            }
            String action = intent.getAction();
            // A null or unmatched action changes nothing and leaves the receiver registered.
            if (action != null) {
                // The hash comparison only narrows the choice; each branch still checks the exact
                // action with equals before acting.
                int hashCode = action.hashCode();
                if (hashCode != -408505919) {
                    if (hashCode == 467078929 && action.equals("workspace_updated")) {
                        WorkspaceInitViewModel.this.mutableState.setValue(WorkspaceInitState.Initiated.INSTANCE);
                        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this);
                    }
                } else if (action.equals("workspace_initiated")) {
                    WorkspaceInitViewModel.this.mutableState.setValue(WorkspaceInitState.Initiated.INSTANCE);
                    LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this);
                }
            }
        }
    }

    /**
     * Two singleton states, Initiated and Waiting, which are compared by identity because neither
     * overrides equals.
     */
    public static abstract class WorkspaceInitState {

        public static final class Initiated extends WorkspaceInitState {
            public static final Initiated INSTANCE = new Initiated();

            public Initiated() {
                super(null);
            }
        }

        public static final class Waiting extends WorkspaceInitState {
            public static final Waiting INSTANCE = new Waiting();

            public Waiting() {
                super(null);
            }
        }

        public WorkspaceInitState() {
        }

        public WorkspaceInitState(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public WorkspaceInitViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        Twist twist = Twist.instance;
        this.preferences = ((Twist) application.getApplicationContext()).appComponent;
        this.mutableState = new ResultSink<>();
        this.state = this.mutableState;
        this.receiver = new InitWaitReceiver();
    }

    @Override
    public void onCleared() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(this.receiver);
    }
}
