/*
 * Builds the single-field form body for the "/v3.9/users/reset_password" call from an email held
 * in params. It reports itself ready at once and does nothing with the response or the intent.
 */
package app.auth.password;

import android.content.Intent;

import app.request.ConditionalRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import com.zallano.model.SensitiveValue;
import de.ApiResponse;

public class ResetPasswordRequest extends ConditionalRequest {

    public ResetPasswordRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/users/reset_password", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        // Read from params under "extras.email" (ResetPasswordTask stores it as a SensitiveValue); sent as the only form field.
        Object value = params.get("extras.email");
        // A SensitiveValue is unwrapped through its value field, and any other value is cast
        // directly. So null passes through as null, and a non-String value throws
        // ClassCastException.
        String email = (String) (value instanceof SensitiveValue ? ((SensitiveValue) value).value : value);

        UrlBuilder urlBuilder = UrlBuilder.empty();
        urlBuilder.appendEncoded("email", email);
        return urlBuilder;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onResponse(ApiResponse response) {

    }

    @Override
    public void fillIntent(Intent intent) {
        // no-op
    }
}
