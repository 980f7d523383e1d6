/*
 * Immediate task that asks the server to reset the password for the email taken from the ticket's
 * "extras.email" extra, which is sent encoded. canRunNow always returns true, unlike the set and
 * update password tasks. Nothing is read from the response or added to the intent.
 */
package com.zallano.engine.sync.task.users;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;

public class CurrentUserResetPasswordTask extends ImmediateTask {
    public CurrentUserResetPasswordTask(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/users/reset_password", false);
    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {

    }

    @Override
    public void putTaskExtras(Intent intent) {

    }

    @Override
    public BodyBuilder createBodyBuilder() {
        final String email = (String) ticket.getExtra("extras.email");

        final BodyBuilder bodyBuilder = BodyBuilder.create();
        bodyBuilder.addEncoded("email", email);
        return bodyBuilder;
    }

    @Override
    public boolean canRunNow() {
        return true;
    }
}
