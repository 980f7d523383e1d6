/*
 * Sends one of two account requests, chosen by mode: mode 1 posts to the URL-join disable endpoint
 * and any other mode posts to the Google connect endpoint. createBuilder and fillIntent both
 * switch on the same mode. Mode 0 therefore sends the ticket's id_token extra and adds no intent
 * extras, while every other mode sends the ticket's workspace id and hands it back.
 */
package app.google;

import android.content.Intent;

import de.ApiResponse;
import app.request.ConditionalRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

public class ConnectGoogleRequest extends ConditionalRequest {

    // 1 disables URL joining for the workspace; any other value connects a Google account.
    public final int mode;

    public ConnectGoogleRequest(SyncTicket ticket, int mode) {
        super(ticket, mode == 1 ?
                "/v3.9/url_join/disable" :
                "/v3.9/users/connect_with_google", true);
        this.mode = mode;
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
        switch (mode) {
            case 0:
                // The extra is cast to String, so any other value stored under this key throws
                // ClassCastException.
                String idToken = (String)ticket.getExtra("extras.id_token");
                UrlBuilder builder = UrlBuilder.empty();
                builder.appendEncoded("id_token", idToken);
                return builder;
            default:
                return UrlBuilder.of("workspace_id", ticket.workspaceId);
        }
    }

    @Override
    public void fillIntent(Intent intent) {
        switch (mode) {
            case 0: break;
            default:
                intent.putExtra("extras.workspace_id", ticket.workspaceId);
        }
    }
}
