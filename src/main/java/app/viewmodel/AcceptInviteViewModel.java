/*
 * Reports the outcome of accepting an invite as LiveData. InviteReceiver turns one broadcast into
 * an AcceptState (Accepted when the intent has no error extra, AcceptError otherwise) and hands it
 * to mutableState.l, while state exposes the same object read-only. The receiver unregisters
 * itself before it reads the intent, so each registration yields at most one state.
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

import com.zallano.Twist;

import app.livedata.ResultSink;

public final class AcceptInviteViewModel extends androidx.lifecycle.AndroidViewModel {
    public AcceptInviteViewModel(Application application) {
        super(application);
        Twist twist = Twist.instance;
        // The application context is cast to the app's Application subclass; any other context
        // type throws ClassCastException here.
        this.accountComponent = ((Twist) application.getApplicationContext()).appComponent;
    }

    // results reported by the invite receiver
    public abstract static class AcceptState {
        public static final class AcceptError extends AcceptState {
            public AcceptError(boolean notFound) {
                super(null);
                this.notFound = notFound;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof AcceptError)) return false;

                AcceptError acceptError = (AcceptError) o;
                return notFound == acceptError.notFound;
            }

            @Override
            public int hashCode() {
                return notFound ? 1 : 0;
            }

            @Override
            public String toString() {
                return "Error(notFound=" + notFound + ')';
            }

            public final boolean notFound;
        }

        public static final class Accepted extends AcceptState {
            /**
             * Accepted has no equals override, so observers match it by identity against INSTANCE
             * or by instanceof.
             */
            public static final Accepted INSTANCE = new Accepted();

            public Accepted() {
                super(null);
            }
        }

        public AcceptState() {
        }

        public AcceptState(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public final class InviteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(receiver);
            ApiError errorExtra = IntentExtras.getError(intent);
            if (errorExtra != null) {
                // Error code 110 sets notFound to true; any other error code gives false.
                mutableState.l(new AcceptState.AcceptError(errorExtra.code == 110));
            } else {
                mutableState.l(AcceptState.Accepted.INSTANCE);
            }
        }
    }

    public final Engine accountComponent;

    public final ResultSink<AcceptState> mutableState;

    public final LiveData<AcceptState> state;

    public final InviteReceiver receiver;

    {
        // This initializer runs after super(application) and before the constructor body, so
        // mutableState, state and receiver exist before accountComponent is set; state and
        // mutableState are the same object.
        mutableState = new ResultSink<AcceptState>();
        state = mutableState;
        receiver = new InviteReceiver();
    }
}
