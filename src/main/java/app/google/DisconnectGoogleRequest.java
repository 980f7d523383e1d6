/*
 * Posts to the Google disconnect endpoint with no parameters; isReady reports false, the response
 * body is ignored and nothing is added to the result intent.
 */
package app.google;

import android.content.Intent;

import de.ApiResponse;
import app.request.ConditionalRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

public class DisconnectGoogleRequest extends ConditionalRequest {

    public DisconnectGoogleRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/users/disconnect_google", true);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onResponse(ApiResponse response) {

    }

    @Override
    public UrlBuilder createBuilder() {
        return UrlBuilder.empty();
    }

    @Override
    public void fillIntent(Intent intent) {

    }
}
