/*
 * Exposes password reset progress as LiveData. The constructor registers a ResetPasswordReceiver
 * with the LocalBroadcastManager for the reset-password action, and onCleared unregisters it, so
 * the receiver lives as long as the view model. Each broadcast with an action sets state to
 * Dismissed when it carries an error, or to Opened when its action is the reset-password one.
 */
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
public final class PasswordResetViewModel extends androidx.lifecycle.AndroidViewModel {
    public PasswordResetViewModel(Application application) {
        super(application);
        Twist twist = Twist.instance;
        this.accountComponent = ((Twist) application.getApplicationContext()).appComponent;
        mutableState = new androidx.lifecycle.MutableLiveData<InboxEffect>();
        state = mutableState;
        receiver = new ResetPasswordReceiver();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(application).registerReceiver(receiver, new IntentFilter("/v3.9/users/reset_password"));
    }

    @Override
    public void onCleared() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(receiver);
    }

    public final class ResetPasswordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are ignored, and the error check runs before the action
            // comparison.
            if (intent != null && intent.getAction() != null) {
                if (IntentExtras.hasError(intent)) {
                    // setValue must run on the main thread; LocalBroadcastManager delivers to its
                    // receivers there.
                    mutableState.setValue(InboxEffect.Dismissed.INSTANCE);
                } else if (kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "/v3.9/users/reset_password")) {
                    mutableState.setValue(InboxEffect.Opened.INSTANCE);
                }
            }
        }
    }

    public final LiveData<InboxEffect> state;
    public final androidx.lifecycle.MutableLiveData<InboxEffect> mutableState;
    public final Engine accountComponent;
    public final ResetPasswordReceiver receiver;
}
