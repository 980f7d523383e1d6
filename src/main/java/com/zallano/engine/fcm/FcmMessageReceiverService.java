/*
 * Receives push messages and routes them by their "type" entry to the application's engine
 * callbacks. A message is dropped when no auth token is stored, when its data map is null or when
 * its type is empty. "sync_needed" is accepted but triggers nothing, and "sync_mandatory" calls
 * onNetworkAvailable. Six listed message, comment, thread, test and workspace-membership types
 * hand the whole data map to onPushData. Any other type is logged as an error.
 */
package com.zallano.engine.fcm;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.zallano.Twist;

import java.util.Map;

import com.melnolor.androist.logger.LoggerKt;

import app.engine.EventSink;


import com.google.firebase.messaging.RemoteMessage;

public class FcmMessageReceiverService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();
        // The cast requires the application object to be a Twist, which holds both the auth store
        // and the engine callbacks.
        Twist application = (Twist) getApplicationContext();

        // пока не залогинились, не обрабатываем пуши
        if (application.authStore.getAuthToken() == null)
            return;

        Map<String, String> data = remoteMessage.getData();
        if (data == null) {
            LoggerKt.info(FcmMessageReceiverService.class.getSimpleName(), "empty push data");
            return;
        }

        String type = data.get("type");
        // TextUtils.isEmpty covers both a missing "type" key and an empty string.
        if (TextUtils.isEmpty(type)) {
            LoggerKt.info(FcmMessageReceiverService.class.getSimpleName(), "empty push type");
            return;
        }

        data.toString();

        EventSink dispatcher = application.appComponent.engineCallbacks;
        switch (type) {
            case "sync_needed":
                break;
            case "sync_mandatory":
                dispatcher.onNetworkAvailable();
                break;
            case "message_added":
            case "comment_added":
            case "thread_added":
            case "test":
            case "added_to_ws":
            case "removed_from_ws":
                dispatcher.onPushData(data);
                break;
            default:
                String msg = "unknown push type: " + type + " with data " + data;
                // The new Throwable only supplies a stack trace for the log entry; nothing is
                // thrown.
                LoggerKt.error(FcmMessageReceiverService.class.getSimpleName(), msg, new Throwable());
        }
    }
}
