package app.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import analytics.Event;
import app.engine.Engine;
import app.model.ApiError;
import app.sync.SyncService;
import app.util2.IntentExtras;
import com.zallano.Twist;

/**
 * Turns registration broadcasts into AuthResult values published through results.
 */
public final class BroadcastViewModel extends androidx.lifecycle.b_2 {
    public final Engine connection;
    public String userId;
    public String workspaceId;
    public final ActionReceiver receiver;
    public final g8.c_2<AuthResult> resultEvents;
    public final LiveData<AuthResult> results;

    public final class ActionReceiver extends BroadcastReceiver {
        /**
         * Starts true, so a register broadcast emits a result unless this flag is cleared first.
         */
        public boolean registerPending = true;

        /**
         * workspaceId and userId must both be set before a success broadcast arrives; a null in
         * either throws IllegalArgumentException and nothing is emitted.
         */
        public final void emitResult() {
            BroadcastViewModel broadcastViewModel = BroadcastViewModel.this;
            g8.c_2<AuthResult> resultSink;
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
            // Each outcome path ends by passing this receiver to the broadcast manager's e, after
            // exactly one result.
            y3.a_2 broadcastManager = y3.a_2.b(BroadcastViewModel.this.c);
            broadcastManager.e(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String filter = intent != null ? intent.getAction() : null;
            if(filter != null) {
                ApiError error = IntentExtras.readApiError(intent);
                // An error takes priority over the action name: any action carrying an ApiError
                // produces an Error result and cancels InitialLoading tracking.
                if(error != null) {
                    Engine engine = BroadcastViewModel.this.connection;
                    SyncService syncService = engine.syncService;
                    engine.analyticsTracker.cancel(Event.EventType.InitialLoading.INSTANCE);
                    BroadcastViewModel.this.resultEvents.l(new AuthResult.Error(filter, error));
                    y3.a_2 broadcastManager = y3.a_2.b(BroadcastViewModel.this.c);
                    broadcastManager.e(this);
                } else {
                    // Without an error, only these two actions emit; any other action is ignored.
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
        // Throws ClassCastException if the application context is not a Twist.
        this.connection = ((Twist)application.getApplicationContext()).appComponent;
        this.receiver = new ActionReceiver();
        g8.c_2<AuthResult> sink = new g8.c_2<AuthResult>();
        this.resultEvents = sink;
        this.results = sink;
    }

    @Override
    public void d() {
        // The receiver is handed to the broadcast manager's e here too, covering the case where no
        // broadcast ever arrived.
        y3.a_2 broadcastManager = y3.a_2.b(c);
        ActionReceiver receiver = this.receiver;
        broadcastManager.e(receiver);
    }
}
