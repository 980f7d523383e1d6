/*
 * Whenever the messaging service reports a new token, calls onSuspend on the application's engine
 * callbacks; the token itself is not passed on.
 */
package com.zallano.engine.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.zallano.Twist;

public class FcmInstanceIdService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Twist application = (Twist) getApplicationContext();
        application.appComponent.engineCallbacks.onSuspend();
    }
}
