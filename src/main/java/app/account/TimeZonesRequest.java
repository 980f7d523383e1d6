/*
 * Fetches the server's time-zone table with no parameters, keeps the parsed rows from onResponse
 * and hands them to the result intent under extras.time_zones.
 */
package app.account;

import android.content.Intent;

import de.ApiResponse;

import app.model3.Timezones;

import app.request.ConditionalRequest;

import app.sync.SyncTicket;

import app.sync.UrlBuilder;

public class TimeZonesRequest extends ConditionalRequest {

    /**
     * Null until onResponse runs; fillIntent puts whatever is held, null included.
     */
    public String[][] timeZones;

    public TimeZonesRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/misc/get_timezones", false);
    }


    @Override
    public UrlBuilder createBuilder() {
        return UrlBuilder.empty();
    }


    @Override
    public void onResponse(ApiResponse response) {
        this.timeZones = ((Timezones) getContext2().getMapper().readValue(response.body, Timezones.class)).timezones;
    }


    @Override
    public boolean isReady() {
        return false;
    }


    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.time_zones", this.timeZones);
    }
}
