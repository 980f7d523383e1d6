/*
 * Dependent sync task that tells the server a banner was seen, sending the ticket's "key" extra as
 * the request parameter. applyLocally raises a current-user change notification with code 2. Model
 * state, response and intent extras are left untouched.
 */
package com.zallano.engine.sync.task.users;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.DependentTask;
import com.zallano.model.ModelState;

public class CurrentUserMarkBannerSeenTask extends DependentTask {
    public CurrentUserMarkBannerSeenTask(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/banners/mark_as_seen", false);
    }

    @Override
    public void applyLocally() {
        getTaskContext().getSyncManager().notifyCurrentUserChanged(2, null);
    }

    @Override
    public void applyModelState(ModelState modelState) {

    }

    @Override
    public void handleResponse(ApiResponse apiResponse) {

    }

    @Override
    public BodyBuilder createBodyBuilder() {
        // The extra is read under "key" but sent under the name "name".
        return BodyBuilder.with("name", (String) ticket.getExtra("key"));
    }

    @Override
    public void putTaskExtras(Intent intent) {

    }
}
