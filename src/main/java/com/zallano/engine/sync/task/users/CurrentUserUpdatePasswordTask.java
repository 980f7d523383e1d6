/*
 * Immediate task that sends a new password from the ticket's "extras.password" extra, encoded as
 * new_password, with no reset code. It passes true as the third constructor argument, and
 * canRunNow returns false. The response is ignored.
 */
package com.zallano.engine.sync.task.users;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;

public class CurrentUserUpdatePasswordTask extends ImmediateTask {
    public CurrentUserUpdatePasswordTask(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/users/update_password", true);
    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {

    }

    @Override
    public void putTaskExtras(Intent intent) {
        // This flag is the only extra this task adds to the result intent.
        intent.putExtra("extras.update_password", true);
    }

    @Override
    public BodyBuilder createBodyBuilder() {
        final String password = (String) ticket.getExtra("extras.password");

        final BodyBuilder bodyBuilder = BodyBuilder.create();
        bodyBuilder.addEncoded("new_password", password);
        return bodyBuilder;
    }

    @Override
    public boolean canRunNow() {
        return false;
    }
}
