/*
 * Registers this device for push on the server, sending the device model, the ANDROID_ID and the
 * stored FCM registration id. createBodyBuilder returns null when there is no session or no
 * registration id. A successful reply only triggers the event listener's heartbeat, and canRunNow
 * always returns false.
 */
package com.zallano.engine.sync.task.push;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.zallano.Twist;
import com.zallano.api.ApiResponse;
import com.zallano.engine.fcm.FcmStorage;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;

public class PushAddTask extends ImmediateTask {

    public PushAddTask(SyncTicket ticket) {
        super(ticket, "/v3.9/push/android/add", true);
    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {
        getTaskContext().getEventListener().onHeartbeat();
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The session check comes first, so the registration id is not read while nobody is signed
        // in.
        if (getTaskContext().getSessionStorage().getSession() == null) {
            return null;
        }

        String registrationId = FcmStorage.getRegistrationId(Twist.getAppContext());

        if (registrationId == null) {
            return null;
        }

        BodyBuilder builder = BodyBuilder.create();
        builder.addParam("name", Build.MODEL);
        // ANDROID_ID is sent as unique_token, alongside the model name, to identify this device to
        // the server.
        builder.addParam("unique_token", Settings.Secure.getString(Twist.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        builder.addParam("reg_id", registrationId);
        return builder;
    }

    @Override
    public void putTaskExtras(Intent intent) {
        // Do nothing
    }

    @Override
    public boolean canRunNow() {
        return false;
    }
}
