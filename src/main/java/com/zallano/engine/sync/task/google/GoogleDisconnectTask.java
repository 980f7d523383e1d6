/*
 * Asks the server to unlink Google from the current user with an empty body. It keeps no state:
 * the reply is ignored, no extras are written and canRunNow reports false.
 */
package com.zallano.engine.sync.task.google;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;

public class GoogleDisconnectTask extends ImmediateTask {

    public GoogleDisconnectTask(SyncTicket ticket) {
        super(ticket, "/v3.9/users/disconnect_google", true);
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

        // The ticket is not consulted here; only the endpoint path set in the constructor
        // distinguishes this request.
        return BodyBuilder.create();
    }

    @Override
    public boolean canRunNow() {
        return false;
    }
}
