/*
 * Asks the server whether the user is connected to Google, reads the answer in onResponse and
 * passes it on through fillIntent.
 */
package app.google;

import android.content.Intent;

import de.ApiResponse;
import app.model3.GoogleConnection;
import app.request.ConditionalRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

public class IsConnectedToGoogleRequest extends ConditionalRequest {

    /**
     * Stays false until onResponse has run, so a fillIntent call before that reports not
     * connected.
     */
    public boolean connected;

    public IsConnectedToGoogleRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/users/is_connected_to_google", true);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // The body is mapped to GoogleConnection and only its googleConnection flag is kept.
        connected = getAppContext()
                .getObjectMapper()
                .readValue(response.body, GoogleConnection.class)
                .googleConnection;
    }

    @Override
    public UrlBuilder createBuilder() {
        return UrlBuilder.empty();
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.is_connected_to_google", connected);
    }
}
