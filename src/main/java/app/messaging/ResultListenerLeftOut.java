package app.messaging;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The member of ResultListener that nothing calls and that stands on Firebase Messaging's internals under scrambled
 * names (its R8-merged OnSuccessListener): kept here unchanged and left out of the build (build/excluded.txt, README).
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
}
