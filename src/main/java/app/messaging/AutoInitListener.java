/*
 * Event listener that ignores the event's contents and calls g() on the enclosing
 * FirebaseMessaging only when the holder's b() returns true.
 */
package app.messaging;

import com.google.firebase.messaging.FirebaseMessaging;

public final class AutoInitListener implements qc.b_2 {
    public final FirebaseMessaging.a_2 autoInit;

    public AutoInitListener(FirebaseMessaging.a_2 autoInit) {
        this.autoInit = autoInit;
    }

    @Override
    public final void a(qc.a_2 event) {
        FirebaseMessaging.a_2 owner = this.autoInit;
        if (owner.b()) {
            FirebaseMessaging messaging = owner.this$0;
            messaging.g();
        }
    }
}
