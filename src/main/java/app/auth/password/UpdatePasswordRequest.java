/*
 * Sends a new password for the current user to "/v3.9/users/update_password". Unlike the reset and
 * set requests, it passes true as the third constructor argument and marks the intent given to
 * fillIntent.
 */
package app.auth.password;

import android.content.Intent;

import app.request.ConditionalRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import de.ApiResponse;

/**
 * Performs a password update for the current user.
 */
public class UpdatePasswordRequest extends ConditionalRequest {

    private static final String METHOD = "/v3.9/users/update_password";

    public UpdatePasswordRequest(SyncTicket ticket) {
        super(ticket, METHOD, true);
    }

    @Override
    public UrlBuilder createBuilder() {
        String password = (String) params.get("extras.password");
        UrlBuilder urlBuilder = UrlBuilder.empty();
        urlBuilder.appendEncoded("new_password", password);
        return urlBuilder;
    }

    @Override
    public void fillIntent(Intent intent) {
        // This is the only extra added; nothing from the response is copied in, because onResponse
        // keeps nothing.
        intent.putExtra("extras.update_password", true);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onResponse(ApiResponse response) {
    }
}
