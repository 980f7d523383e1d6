package app.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LiveData;

import app.engine.Engine;
import app.util2.IntentExtras;

import com.zallano.Twist;

/**
 * Used to watch password reset state.
 */
public final class PasswordResetViewModel extends androidx.lifecycle.b_2 {
    public PasswordResetViewModel(Application application) {
        super(application);
        Twist twist = Twist.instance;
        this.accountComponent = ((Twist) application.getApplicationContext()).appComponent;
        // state is the same object as mutableState, typed as LiveData.
        mutableState = new androidx.lifecycle.b0_2<InboxEffect>();
        state = mutableState;
        receiver = new ResetPasswordReceiver();
        y3.a_2.b(application).c(receiver, new IntentFilter("/v3.9/users/reset_password"));
    }

    @Override
    public void d() {
        y3.a_2.b(c).e(receiver);
    }

    public final class ResetPasswordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and intents with no action are ignored.
            if (intent != null && intent.getAction() != null) {
                // An error extra reports Dismissed before the action is checked, so an error under
                // any action counts.
                if (IntentExtras.hasErrorExtra(intent)) {
                    mutableState.l(InboxEffect.Dismissed.INSTANCE);
                } else if (lk.j_2.a(intent.getAction(), "/v3.9/users/reset_password")) {
                    mutableState.l(InboxEffect.Opened.INSTANCE);
                }
            }
        }
    }

    public final LiveData<InboxEffect> state;
    public final androidx.lifecycle.b0_2<InboxEffect> mutableState;
    public final Engine accountComponent;
    public final ResetPasswordReceiver receiver;
}
