/*
 * Base activity that reacts to session and sync broadcasts while it is in the foreground. The
 * nested receiver is registered with the app-wide LocalBroadcastManager in onResume and
 * unregistered in onPause, so events sent while the activity is paused never reach it. Token
 * expiry, logout and a required resync send the user to authentication or to the resync screen and
 * close the task's activities. Channel-creation results and failed password changes show a toast.
 */
package app.ui.session;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.ApiError;
import com.squareup.phrase.Phrase;
import app.ui.base.ResultActivityBase;
import app.ui.common.FeedbackHelper;
import app.util2.IntentExtras;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.AuthenticationActivity;
import com.zallano.ui.activities.ResyncActivity;

public abstract class SessionEventActivity extends ResultActivityBase {
    /**
     * One receiver instance per activity, so onPause unregisters the same object that onResume
     * registered.
     */
    public BroadcastReceiver eventReceiver = new EventReceiver();

    @Override
    public void onPause() {
        super.onPause();

        // Uses the same application-context LocalBroadcastManager that registered the receiver;
        // this stops delivery while the activity is paused.
        LocalBroadcastManager.getInstance(Twist.getContext()).unregisterReceiver(eventReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new filter is built on every resume; an action listed here has an effect only if it
        // has a case in onReceive.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("token_expired");
        filter.addAction("logout_finished");
        filter.addAction("need_resync");
        filter.addAction("/v3.9/channels/add");
        filter.addAction("/v3.9/users/update");
        filter.addAction("/v3.9/users/update_password");

        LocalBroadcastManager.getInstance(Twist.getContext()).registerReceiver(eventReceiver, filter);
    }

    public class EventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Intents without an action are ignored, because a switch on a null String would
            // throw.
            if (action == null) {
                return;
            }

            switch (action) {
                case "token_expired":
                    // The session is gone, so authentication starts and finishAffinity closes this
                    // activity and those below it in the task, reporting RESULT_CANCELED.
                    SessionEventActivity.this.startActivity(
                            AuthenticationActivity.createIntent(SessionEventActivity.this, "authenticate"));
                    SessionEventActivity.this.setResult(Activity.RESULT_CANCELED);
                    SessionEventActivity.this.finishAffinity();
                    break;

                // Handled the same way as token expiry: the user returns to authentication and the
                // task's activities close.
                case "logout_finished":
                    SessionEventActivity.this.startActivity(
                            AuthenticationActivity.createIntent(SessionEventActivity.this, "authenticate"));
                    SessionEventActivity.this.setResult(Activity.RESULT_CANCELED);
                    SessionEventActivity.this.finishAffinity();
                    break;

                // Opens the resync screen instead of authentication, then closes the task's
                // activities the same way.
                case "need_resync":
                    SessionEventActivity.this.startActivity(
                            new Intent(SessionEventActivity.this, ResyncActivity.class));
                    SessionEventActivity.this.setResult(Activity.RESULT_CANCELED);
                    SessionEventActivity.this.finishAffinity();
                    break;

                case "/v3.9/channels/add":
                    final String extraName = intent.getStringExtra("extras.channel_name");
                    // A missing extra goes into the message as empty text; Phrase throws on null.
                    final String channelName = extraName != null ? extraName : "";
                    // A present ApiError means the creation failed, and its message is added to
                    // the toast text.
                    ApiError error = IntentExtras.getError(intent);

                    CharSequence message;
                    if (error == null) {
                        message = Phrase.from(getResources()
                                .getText(R.string.channel_created))
                                .put("channel_name", channelName)
                                .format();
                    } else {
                        message = Phrase.from(getResources()
                                .getText(R.string.channel_not_created))
                                .put("channel_name", channelName)
                                .put("error_message", error.message)
                                .format();
                    }
                    FeedbackHelper.showToastWithDuration(SessionEventActivity.this, message, -1);
                    break;

                // Both actions share one handler. A toast appears only for a failed update whose
                // extras.update_password flag is true, whichever of the two actions arrived;
                // successes and other failures show nothing.
                case "/v3.9/users/update":
                case "/v3.9/users/update_password":
                    error = IntentExtras.getError(intent);
                    boolean password = intent.getBooleanExtra("extras.update_password", false);
                    if (error != null && password) {
                        FeedbackHelper.showToastWithDuration(
                                SessionEventActivity.this,
                                getString(R.string.error_msg_cannot_change_password) + " " + error.message,
                                -1);
                    }
                    break;

                default:
                    // Do nothing
            }
        }
    }
}
