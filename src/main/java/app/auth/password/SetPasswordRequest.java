/*
 * Sends a new password and a reset code to "/v3.9/users/set_password". It reports itself not ready
 * and leaves both the response and the intent untouched.
 */
package app.auth.password;

import android.content.Intent;

import app.request.ConditionalRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import de.ApiResponse;

public class SetPasswordRequest extends ConditionalRequest {

    public SetPasswordRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/users/set_password", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        // Both values are cast straight to String. Unlike the email in ResetPasswordRequest, a
        // SensitiveValue stored under either key would throw ClassCastException.
        String password = (String) params.get("extras.password");
        String code = (String) params.get("extras.reset_code");

        UrlBuilder urlBuilder = UrlBuilder.empty();
        urlBuilder.appendEncoded("new_password", password);
        urlBuilder.appendEncoded("reset_code", code);
        return urlBuilder;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void fillIntent(Intent intent) {
        //no-op
    }

    @Override
    public void onResponse(ApiResponse response) {
        //no-op
    }
}
