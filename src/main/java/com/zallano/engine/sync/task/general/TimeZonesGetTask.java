/*
 * Downloads the time zone list with an empty request body. handleResponse parses the reply into a
 * two-level string array held in timeZones. putTaskExtras puts that array into an intent, so the
 * array is null there until a response has been handled.
 */
package com.zallano.engine.sync.task.general;

import android.content.Intent;

import com.zallano.api.ApiResponse;
import com.zallano.engine.sync.BodyBuilder;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.ImmediateTask;
import com.zallano.engine.sync.task.general.model.TimeZonesResult;

public class TimeZonesGetTask extends ImmediateTask {

    // extras
    public String[][] timeZones;

    public TimeZonesGetTask(SyncTicket ticket) {
        super(ticket, "/v3.9/misc/get_timezones", false);
    }

    @Override
    public void handleResponse(ApiResponse response) {

        // The array's shape comes straight from the "timezones" key of the reply; nothing here
        // checks its row lengths.
        timeZones = getTaskContext().getObjectMapper().readValue(response.body, TimeZonesResult.class).timeZones;
    }

    /**
     * Serializes the current state of the task into an intent.
     */
    @Override
    public void putTaskExtras(Intent intent) {
        // A String[][] is Serializable, so this call uses the Serializable overload of putExtra.
        intent.putExtra("extras.time_zones", timeZones);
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
