/*
 * Queries whether the user is linked to Google with an empty body. handleResponse parses the reply
 * as a GoogleConnectionResult and keeps its flag in connectedToGoogle. putTaskExtras copies that
 * flag into an intent under extras.is_connected_to_google, where it reads false until a response
 * has been handled.
 */
package com.zallano.engine.sync.task.google;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;
import com.zallano.engine.sync.task.general.model.GoogleConnectionResult;

public class GoogleIsConnectedTask extends ImmediateTask {

    // extras
    public boolean connectedToGoogle;

    public GoogleIsConnectedTask(SyncTicket ticket) {
        super(ticket, "/v3.9/users/is_connected_to_google", true);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // The reply's key is google_connection; the model class maps it to googleConnected.
        connectedToGoogle = getTaskContext().getObjectMapper().readValue(response.body, GoogleConnectionResult.class).googleConnected;
    }

    /**
     * Serializes the current state of the task into an intent.
     */
    @Override
    public void putTaskExtras(Intent intent) {

        intent.putExtra("extras.is_connected_to_google", connectedToGoogle);
    }

    @Override
    public BodyBuilder createBodyBuilder() {

        return BodyBuilder.create();
    }

    @Override
    public boolean canRunNow() {
        return false;
    }

}
