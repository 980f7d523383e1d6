/*
 * Runs a sign-up request and turns the local broadcasts it causes into a single AuthResult for
 * observers. register saves the email in workspaceId and the password in userId, then registers
 * the ActionReceiver for two actions. It then starts InitialLoading tracking on the engine's
 * syncCoordinator and queues a RegisterTask on the apiClient's executor. The receiver posts an
 * Error and cancels that tracking when a broadcast carries an ApiError. Otherwise it posts a
 * Completed built from the two saved fields. In both cases it unregisters itself, and onCleared
 * unregisters it again when the view model goes away.
 */
package app.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallano.engine.analytics.Event;
import app.engine.Engine;
import app.livedata.ResultSink;
import app.model.ApiError;
import app.sync.RegisterTask;
import app.sync.SyncService;
import app.util2.IntentExtras;
import com.zallano.Twist;

public final class BroadcastViewModel extends androidx.lifecycle.AndroidViewModel {
    public final Engine connection;
    /**
     * Set by register to its password argument; emitResult throws IllegalArgumentException if it
     * is still null.
     */
    public String userId;
    /**
     * Set by register to its email argument; like userId, emitResult requires it to be non-null.
     */
    public String workspaceId;
    public final ActionReceiver receiver;
    /**
     * resultEvents and results are the same ResultSink: this field is used to post results, and
     * results exposes it to observers as LiveData.
     */
    public final ResultSink<AuthResult> resultEvents;
    public final LiveData<AuthResult> results;

    public final class ActionReceiver extends BroadcastReceiver {
        /**
         * Starts true. While it stays true, an error-free register broadcast completes the flow;
         * workspace_initiated completes it whatever this flag holds.
         */
        public boolean registerPending = true;

        /**
         * Both null checks run before anything is posted or unregistered, so a throw here leaves
         * the receiver registered and posts nothing.
         */
        public final void emitResult() {
            BroadcastViewModel broadcastViewModel = BroadcastViewModel.this;
            ResultSink<AuthResult> resultSink;
            resultSink = broadcastViewModel.resultEvents;
            String str = broadcastViewModel.workspaceId;
            if(str == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            String str2 = broadcastViewModel.userId;
            if(str2 == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            resultSink.l(new AuthResult.Completed(str, str2));
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplication());
            // Unregistering after the first result stops a later broadcast of the other action
            // from posting a second Completed.
            broadcastManager.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an intent without an action is ignored, and the receiver stays
            // registered.
            String filter = intent != null ? intent.getAction() : null;
            if(filter != null) {
                // An error in the extras takes priority over the action: either action that
                // carries an ApiError yields an Error tagged with that action string.
                ApiError error = IntentExtras.getError(intent);
                if(error != null) {
                    Engine engine = BroadcastViewModel.this.connection;
                    SyncService syncService = engine.apiClient;
                    // Cancels the InitialLoading tracking that register started on the same
                    // engine, because the flow ended in an error.
                    engine.syncCoordinator.cancel(Event.Type.InitialLoading.INSTANCE);
                    BroadcastViewModel.this.resultEvents.l(new AuthResult.Error(filter, error));
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplication());
                    broadcastManager.unregisterReceiver(this);
                } else {
                    // Only the two actions that register added to the filter are handled; any
                    // other action falls through without effect.
                    if("/v3.9/users/register".equals(filter)) {
                        if(this.registerPending) {
                            emitResult();
                        }
                    } else if("workspace_initiated".equals(filter)) {
                        emitResult();
                    }
                }
            }
        }
    }

    public BroadcastViewModel(Application application) {
        super(application);
        Twist twist = Twist.instance;
        // The application context must be the app's own Application subclass, or this cast throws
        // ClassCastException; appComponent supplies the Engine used for syncing and tracking.
        this.connection = ((Twist)application.getApplicationContext()).appComponent;
        this.receiver = new ActionReceiver();
        // A single sink instance is stored in both fields, so posting to resultEvents is what
        // observers of results see.
        ResultSink<AuthResult> sink = new ResultSink<AuthResult>();
        this.resultEvents = sink;
        this.results = sink;
    }

    /**
     * Signs up with an email, a name and a password (shouldVerify: the email is confirmed before a session). The receiver reports the outcome, once: an
     * error, or Completed with the email and password when the account is made.
     */
    public final void register(String email, String name, String password, boolean shouldVerify) {
        // Both fields are set before the receiver is registered and the task is queued, so a quick
        // reply still finds them set when emitResult runs.
        this.workspaceId = email;
        this.userId = password;
        IntentFilter filter = new IntentFilter();
        filter.addAction("/v3.9/users/register");
        filter.addAction("workspace_initiated");
        // The receiver is registered before the request starts, so a broadcast sent as soon as the
        // task finishes is not missed.
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(receiver, filter);
        connection.syncCoordinator.start(Event.Type.InitialLoading.INSTANCE, true, true);
        SyncService syncService = connection.apiClient;
        // The request runs asynchronously on the apiClient's executor; register returns at once,
        // and the outcome reaches this view model only through the receiver.
        syncService.executor.execute(new RegisterTask("register: " + email, syncService, 1, name, email, password, shouldVerify, null));
    }

    @Override
    public void onCleared() {
        // Unregisters the receiver when the view model is cleared, which covers the case where no
        // broadcast ever arrived.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplication());
        ActionReceiver receiver = this.receiver;
        broadcastManager.unregisterReceiver(receiver);
    }
}
