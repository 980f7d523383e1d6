/*
 * Immediate task that sets a new password with a reset code. It sends the ticket extras
 * "extras.password" and "extras.reset_code" as the encoded parameters new_password and reset_code.
 * canRunNow returns false. Nothing is read from the response or added to the intent.
 */
package com.zallano.engine.sync.task.users;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;

public class CurrentUserSetPasswordTask extends ImmediateTask {
    public CurrentUserSetPasswordTask(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/users/set_password", false);
    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {

    }

    @Override
    public void putTaskExtras(Intent intent) {

    }

    @Override
    public BodyBuilder createBodyBuilder() {
        final String password = (String) ticket.getExtra("extras.password");
        final String resetCode = (String) ticket.getExtra("extras.reset_code");

        final BodyBuilder bodyBuilder = BodyBuilder.create();
        bodyBuilder.addEncoded("new_password", password);
        bodyBuilder.addEncoded("reset_code", resetCode);
        return bodyBuilder;
    }

    @Override
    public boolean canRunNow() {
        return false;
    }
}
