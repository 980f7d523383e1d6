package app.messaging;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallano.Twist;
import com.zallano.ui.activities.AuthenticationActivity;
import com.zallano.ui.fragments.ConversationDetailFragment;

import app.dialogs.DeleteAccountProgressDialog;
import app.settings.AccountSettingsFragment;

/**
 * Serves three callback interfaces. Only b() looks at action; a() and c() always treat target as
 * the same type.
 */
public final class ResultListener implements qa.e_2, androidx.activity.result.b_2, androidx.fragment.app.f0 {
    public final int action;
    public final Object target;

    public ResultListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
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
    public void c(String str, Bundle bundle) {
        Fragment fragment = (AccountSettingsFragment) this.target;
        String password = bundle.getString("result:password");
        // The result bundle must carry "result:password"; without it this throws instead of
        // opening the dialog.
        if (password == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        DeleteAccountProgressDialog dialog = new DeleteAccountProgressDialog();
        // The dialog gets the password under the ":password" key.
        dialog.g1(ga.b5_2.h(new kotlin.Pair<>(":password", password)));
        dialog.v1(fragment.g0(), null);
    }

    @Override
    public void b(Object obj) {
        // Only action 1 is handled on its own; every other value is treated as a conversation
        // archive result.
        switch (this.action) {
            case 1: {
                AuthenticationActivity activity = (AuthenticationActivity) this.target;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
                // -1, 0 and 1 are RESULT_OK, RESULT_CANCELED and RESULT_FIRST_USER. Any other code
                // is ignored.
                int resultCode = result.a;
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
            default: {
                Fragment fragment = (ConversationDetailFragment) this.target;
                ConversationDetailFragment.ConversationArchiveResult archiveResult = (ConversationDetailFragment.ConversationArchiveResult) obj;
                // Only Archived closes the host activity; other results leave the screen open.
                if (archiveResult instanceof ConversationDetailFragment.ConversationArchiveResult.Archived) {
                    fragment.a1().finish();
                }
                return;
            }
        }
    }
}
