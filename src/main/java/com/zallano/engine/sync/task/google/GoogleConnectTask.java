/*
 * Links the user's account to Google by posting an ID token taken from the ticket extras. No
 * extras are written back into the intent, and the reply body is not read.
 */
package com.zallano.engine.sync.task.google;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;

public class GoogleConnectTask extends ImmediateTask {

    public GoogleConnectTask(SyncTicket ticket) {
        super(ticket, "/v3.9/users/connect_with_google", true);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // nothing
    }

    /**
     * Serializes the current state of the task into an intent.
     */
    @Override
    public void putTaskExtras(Intent intent) {

    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The extra must be a String or the cast throws; a missing extra passes null on to
        // addEncoded.
        String idToken = (String) ticket.getExtra("extras.id_token");

        BodyBuilder bb = BodyBuilder.create();
        bb.addEncoded("id_token", idToken);
        return bb;
    }

    @Override
    public boolean canRunNow() {
        return false;
    }
}
