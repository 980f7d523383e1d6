/*
 * Asks the push server to drop a stored legacy registration, using credentials kept in the
 * pref_push preferences. createBuilder must run first: it reads the registration ID and token
 * together and stores them in legacyCredentials, which configure turns into a bearer Authorization
 * header. After a response, onResponse deletes both stored values and then calls the scheduler's
 * onSyncStarted. The reads and the delete both lock on FcmStorage.class, so neither overlaps other
 * code that holds that lock.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import de.ApiRequest;
import de.ApiResponse;
import app.request.ConditionalRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import com.zallano.Twist;

import com.zallano.engine.fcm.FcmStorage;

import util.pool.Pair;

/**
 * A request to remove the Android registration ID from the push-server.
 */
public class PushRemoveRequest extends ConditionalRequest {

    public Pair<String, String> legacyCredentials;

    public PushRemoveRequest(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/push/android/remove", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        Context context = Twist.getContext();
        String registrationId;
        synchronized (FcmStorage.class) {
            SharedPreferences preferences = context
                    .getSharedPreferences("pref_push", Context.MODE_PRIVATE);
            registrationId = preferences.getString("legacy_registration_id", null);
            String token = preferences.getString("legacy_token", null);
            legacyCredentials = new Pair<>(registrationId, token);
        }
        // Both values must be non-empty. If either is null or empty, no query is built and null is
        // returned; for example, a stored ID with no token gives null.
        if (!TextUtils.isEmpty(registrationId) && !TextUtils.isEmpty(legacyCredentials.second)) {
            return UrlBuilder.of("reg_id", legacyCredentials.first);
        }
        return null;
    }

    @Override
    public void configure(ApiRequest.Builder builder) {
        // Uses the token captured by createBuilder, which is why that method must have run first;
        // before it runs, legacyCredentials is still null.
        String authToken = new StringBuilder("Bearer ").append(legacyCredentials.second).toString();
        builder.headers.header("Authorization", authToken);
    }

    @Override
    public void onResponse(ApiResponse response) {
        Context context = Twist.getContext();
        synchronized (FcmStorage.class) {
            SharedPreferences preferences = context
                    .getSharedPreferences("pref_push", Context.MODE_PRIVATE);
            preferences.edit()
                    .remove("legacy_registration_id")
                    .remove("legacy_token")
                    .apply();
        }
        // The push-removal work ends (Engine: runSyncListener(PUSH_REMOVE)) only after the stored IDs have been removed.
        getContext().getScheduler().onSyncStarted();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void fillIntent(Intent intent) {
    }

}
