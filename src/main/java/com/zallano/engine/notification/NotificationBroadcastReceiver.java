/*
 * Forwards notification action broadcasts to the application's engine callbacks. Intents that lack
 * an action or extras are ignored. A reply action reads the typed text from the RemoteInput
 * results under "extras.quick_reply_text" and sends it, together with all intent extras, as a
 * NotificationReply. A delete action sends the "extras.notification_id" int to onErrorCode.
 */
package com.zallano.engine.notification;

import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallano.Twist;

import app.engine.EventSink;

import app.entity.NotificationReply;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null || intent.getExtras() == null) {
            return;
        }

        Twist application = (Twist) context.getApplicationContext();
        EventSink dispatcher = application.appComponent.engineCallbacks;

        // Any other action string falls through the switch and is ignored.
        switch (intent.getAction()) {
            case "com.zallano.action.NOTIFICATION_REPLY":
                // достаем текст ответа
                CharSequence replyText = null;
                Bundle results = RemoteInput.getResultsFromIntent(intent);
                if (results != null) {
                    replyText = results.getCharSequence("extras.quick_reply_text");
                }
                // If either the RemoteInput results bundle or the text inside it is missing, no
                // reply is dispatched.
                if (replyText != null) {
                    dispatcher.onReply(new NotificationReply(replyText, intent.getExtras()));
                }
                break;
            case "com.zallano.action.NOTIFICATION_DELETED":
                // When the extra is absent, the default of -1 is what reaches onErrorCode.
                int errorCode = intent.getIntExtra("extras.notification_id", -1);
                dispatcher.onErrorCode(errorCode);
                break;
        }
    }
}
