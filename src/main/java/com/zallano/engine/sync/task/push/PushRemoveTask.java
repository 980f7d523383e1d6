/*
 * Removes a legacy push registration on the server and then deletes it from the "pref_push"
 * preferences. createBodyBuilder reads the stored registration id and token into
 * legacyRegistration. configureRequest sends the token as a Bearer Authorization header, and
 * handleResponse clears both keys and notifies the event listener. configureRequest dereferences
 * legacyRegistration, which only createBodyBuilder assigns, so createBodyBuilder has to run first
 * or it throws a NullPointerException.
 */
package com.zallano.engine.sync.task.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.zallano.Twist;
import com.zallano.api.ApiRequest;
import com.zallano.api.ApiResponse;
import com.zallano.engine.fcm.FcmStorage;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;

public class PushRemoveTask extends ImmediateTask {

    /**
     * first holds the legacy registration id and second the legacy token; null until
     * createBodyBuilder runs.
     */
    public Pair<String, String> legacyRegistration;

    public PushRemoveTask(SyncTicket ticket) {
        super(ticket, "/v3.9/push/android/remove", false);
    }

    @Override
    public void configureRequest(ApiRequest.Builder requestBuilder) {
        // A stored token "abc" gives the header value "Bearer abc".
        String authorization = "Bearer " + legacyRegistration.second;

        requestBuilder.getRequestBuilder().header("Authorization", authorization);
    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {
        Context context = Twist.getAppContext();
        // Locks the same FcmStorage.class monitor that createBodyBuilder holds while reading, so
        // removing the two keys cannot interleave with that read or with other code locking that
        // class.
        synchronized (FcmStorage.class) {
            context.getSharedPreferences("pref_push", Context.MODE_PRIVATE).edit()
                    .remove("legacy_registration_id")
                    .remove("legacy_token")
                    .apply();
        }
        // Reports the push removal only after the server has confirmed it and the legacy keys are
        // gone.
        getTaskContext().getEventListener().onSyncStarted();
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        Context context = Twist.getAppContext();
        Pair<String, String> registration;
        // Both values are read under one lock so the id and token in the pair come from the same
        // state of the preferences.
        synchronized (FcmStorage.class) {
            SharedPreferences preferences = context.getSharedPreferences("pref_push", Context.MODE_PRIVATE);
            String registrationId = preferences.getString("legacy_registration_id", null);
            String token = preferences.getString("legacy_token", null);
            registration = new Pair<>(registrationId, token);
        }
        legacyRegistration = registration;

        // Both values must be non-empty. If either is missing or "", null is returned instead of a
        // body, so a reg_id is never paired with an absent token.
        if (TextUtils.isEmpty(legacyRegistration.first) || TextUtils.isEmpty(legacyRegistration.second)) {
            return null;
        }

        return BodyBuilder.with("reg_id", legacyRegistration.first);
    }

    @Override
    public boolean canRunNow() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public void putTaskExtras(Intent intent) {
        // Do nothing
    }
}
