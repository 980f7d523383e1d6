package app.messaging;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallano.Twist;
import com.zallano.ui.activities.AuthenticationActivity;

/**
 * The parts of ResultListener that nothing calls or creates and that stand on other libraries' internals under
 * scrambled names: its R8-merged OnSuccessListener (Firebase Messaging's internals) and action 1 of onActivityResult
 * (an authentication activity's flow result; FragmentManager and the session holder under scrambled names; the built
 * AuthenticationActivity registers its own launchers). Kept here unchanged and left out of the build
 * (build/excluded.txt, README).
 */
public class ResultListenerLeftOut extends ResultListener implements qa.e_2 {

    public ResultListenerLeftOut(Object obj, int i) {
        super(obj, i);
    }

    @Override
    public void a(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        SyncTask syncTask = (SyncTask) obj;
        // A sync starts only when the check passes, the store has a pending item and no sync is
        // running yet.
        if (firebaseMessaging.g.b() && syncTask.store.peek() != null) {
            boolean syncing;
            synchronized (syncTask) {
                syncing = syncTask.syncing;
            }
            if (!syncing) {
                syncTask.startSync(0L);
            }
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (this.action) {
            case 1: {
                AuthenticationActivity activity = (AuthenticationActivity) this.target;
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
                // -1, 0 and 1 are RESULT_OK, RESULT_CANCELED and RESULT_FIRST_USER. Any other code
                // is ignored.
                int resultCode = result.getResultCode();
                if (resultCode != -1) {
                    if (resultCode != 0) {
                        if (resultCode == 1) {
                            AuthenticationActivity.startFlow(activity, "authenticate", false, null, null, 12);
                        }
                    } else {
                        // On cancel, the pending account, credential and session are cleared
                        // before the next flow is chosen, so it starts with none of them.
                        activity.pendingAccount = null;
                        activity.pendingCredential = null;
                        Twist.getSession().clear();
                        if (activity.x().G() > 0) {
                            activity.x().U();
                        }
                        // Signs out a remaining user, otherwise starts over.
                        if (((Twist) activity.getApplicationContext()).currentUser.d() != null) {
                            AuthenticationActivity.startFlow(activity, "sign_out", true, null, null, 12);
                        } else {
                            AuthenticationActivity.startFlow(activity, "authenticate", false, null, null, 12);
                        }
                    }
                } else {
                    activity.completeAuthentication();
                }
                return;
            }
            default:
                super.onActivityResult(obj);
        }
    }
}
