/*
 * Tracks joining a workspace through an invite or a join link and exposes the outcome as LiveData.
 * JoinReceiver maps each broadcast to a JoinState and hands it to mutableState.l. An error becomes
 * InviteInvalid or InviteNotAccepted. An accept action becomes JoinSuccess, either at once when
 * the workspaces are already initialized, or later when the workspace_initiated broadcast arrives.
 * The receiver keeps the accepted workspace id between those two broadcasts and unregisters itself
 * once it has sent a final state.
 */
package app.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import app.engine.Engine;
import app.model.ApiError;
import app.util2.IntentExtras;

import com.zallano.R;
import com.zallano.Twist;

import app.livedata.ResultSink;

public final class JoinWorkspaceViewModel extends androidx.lifecycle.AndroidViewModel {
    public JoinWorkspaceViewModel(Application application) {
        super(application);
        Twist twist = Twist.instance;
        this.accountComponent = ((Twist) application.getApplicationContext()).appComponent;
    }

    // results reported by the join receiver
    public abstract static class JoinState {
        public static final class JoinSuccess extends JoinState {
            public JoinSuccess(long workspaceId) {
                super(0, null);
                this.workspaceId = workspaceId;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof JoinSuccess)) return false;

                JoinSuccess that = (JoinSuccess) o;
                return workspaceId == that.workspaceId;
            }

            @Override
            public int hashCode() {
                return (int) (workspaceId ^ (workspaceId >>> 32));
            }

            @Override
            public String toString() {
                return "Success(workspaceId=" + workspaceId + ')';
            }

            public final long workspaceId;
        }

        public static final class InviteInvalid extends JoinState {
            public static final InviteInvalid INSTANCE = new InviteInvalid();

            public InviteInvalid() {
                super(R.string.error_invite_invalid, null);
            }
        }

        public static final class InviteNotAccepted extends JoinState {
            public static final InviteNotAccepted INSTANCE = new InviteNotAccepted();

            public InviteNotAccepted() {
                super(R.string.error_invite_not_accepted, null);
            }
        }

        /**
         * The error message resource, 0 on success.
         */
        public final int code;

        /**
         * The marker parameter is unused; every subclass passes null.
         */
        public JoinState(int code, kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this.code = code;
        }
    }

    public final class JoinReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ApiError error = IntentExtras.getError(intent);
            if (error != null) {
                // Error code 110 maps to InviteInvalid and every other error code to
                // InviteNotAccepted; both paths end the receiver's registration.
                if (error.code == 110) {
                    mutableState.l(JoinState.InviteInvalid.INSTANCE);
                } else {
                    mutableState.l(JoinState.InviteNotAccepted.INSTANCE);
                }
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                return;
            }

            String action = intent.getAction();
            if (action != null) {
                // The switch on hashCode only narrows the candidates; the equals checks decide,
                // and an action that matches none of them is ignored and the receiver stays
                // registered.
                switch (action.hashCode()) {
                case -1385752699:
                case 1182274149:
                    if (action.equals("/v3.9/invites/accept") || action.equals("/v3.9/url_join/accept")) {
                        // The id is stored on the receiver so that a later workspace_initiated
                        // broadcast can report it; a missing extra gives -1.
                        pendingWorkspaceId = intent.getLongExtra("extras.workspace_id", -1L);
                        Twist twist = Twist.instance;
                        // If the workspaces are not initialized yet, nothing is emitted and the
                        // receiver stays registered, waiting for workspace_initiated.
                        if (((Twist) context.getApplicationContext()).appComponent.workspaces.isInitialized()) {
                            mutableState.l(new JoinState.JoinSuccess(pendingWorkspaceId));
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                        }
                    }
                    break;
                case -408505919:
                    if (action.equals("workspace_initiated")) {
                        // Uses the id stored by the accept branch, which is still -1 if no accept
                        // broadcast has been seen.
                        mutableState.l(new JoinState.JoinSuccess(pendingWorkspaceId));
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    }
                }
            }
        }

        public long pendingWorkspaceId = -1L;
    }

    public final Engine accountComponent;

    /** The engine, under the name the invite screen reads. */
    public final Engine getAppComponent() {
        return accountComponent;
    }

    public final ResultSink<JoinState> mutableState;

    public final LiveData<JoinState> state;

    public final JoinReceiver receiver;

    {
        // state is the same object as mutableState, typed as LiveData, so observers read what the
        // receiver writes.
        mutableState = new ResultSink<JoinState>();
        state = mutableState;
        receiver = new JoinReceiver();
    }
}
