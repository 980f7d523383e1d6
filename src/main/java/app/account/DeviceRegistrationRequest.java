/*
 * Builds one of two calls on the same request class, chosen by the type given at construction: a
 * heartbeat for the ticket's workspace, or a push-token registration carrying the device model,
 * Android ID and stored FCM registration id. The type fixes the endpoint in the constructor and
 * then steers createBuilder, isReady, onResponse and isPersistent through their switches, so all
 * of them must agree on which value means which call.
 */
package app.account;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import de.ApiResponse;

import app.push.PushRemoveRequest;

import app.request.ConditionalRequest;
import app.request.DependencyProvider;

import app.sync.SyncTicket;

import app.sync.UrlBuilder;

import com.zallano.Twist;

import com.zallano.engine.fcm.FcmStorage;

public class DeviceRegistrationRequest extends ConditionalRequest {

    public final int type;

    // type 1 registers the push token, any other type sends a heartbeat
    public DeviceRegistrationRequest(SyncTicket ticket, int type) {
        super(ticket, type != 1 ? "/v3.9/users/heartbeat" : "/v3.9/push/android/add", true);
        this.type = type;
    }


    @Override
    public UrlBuilder createBuilder() {
        // Type 0 sends workspace_id and platform; every other type takes the push-registration
        // branch.
        switch (this.type) {
            case 0:
                Long workspaceId = ticket.workspaceId;
                UrlBuilder urlBuilder = UrlBuilder.empty();
                if (workspaceId != null) {
                    urlBuilder.appendParameter("workspace_id", workspaceId);
                } else {
                    // A missing workspace still sends workspace_id, as an empty string.
                    urlBuilder.appendParameter("workspace_id", "");
                }
                urlBuilder.appendParameter("platform", "mobile");
                return urlBuilder;
            default:
                DependencyProvider dependencyProvider = getContext2();
                // Without a session or a stored FCM token there is nothing to register, so null is
                // returned instead of a builder.
                if (dependencyProvider.getAccountStore().getSession() == null) {
                    return null;
                }

                String token = FcmStorage.getRegistrationId(Twist.getContext());
                if (token == null) {
                    return null;
                }

                UrlBuilder urlBuilder2 = UrlBuilder.empty();
                String model = Build.MODEL;
                if (model != null) {
                    urlBuilder2.appendParameter("name", model);
                } else {
                    // A null model or Android ID is sent as an empty string, so name and
                    // unique_token are always present.
                    urlBuilder2.appendParameter("name", "");
                }
                String string = Settings.Secure.getString(Twist.getContext().getContentResolver(), "android_id");
                if (string != null) {
                    urlBuilder2.appendParameter("unique_token", string);
                } else {
                    urlBuilder2.appendParameter("unique_token", "");
                }

                urlBuilder2.appendParameter("reg_id", token);
                return urlBuilder2;
        }
    }


    @Override
    public boolean isReady() {
        return this.type == 0;
    }


    @Override
    public void onResponse(ApiResponse response) {
        switch (this.type) {
            case 0:
                return;

            default:
                // The scheduler's onTokenExpired hook runs after every non-heartbeat response;
                // heartbeat responses are ignored.
                getContext2().getScheduler().onTokenExpired();
        }
    }


    @Override
    public void fillIntent(Intent intent) {
    }


    @Override
    public boolean isPersistent() {
        switch (this.type) {
            case 1:
                return true;

            default:
                // Types other than 1 persist only when this object is a PushRemoveRequest.
                return (Object) this instanceof PushRemoveRequest;
        }
    }
}
