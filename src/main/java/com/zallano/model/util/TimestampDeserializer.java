/*
 * A Jackson deserializer that turns a numeric timestamp in seconds into a Date. For example, 1500
 * becomes the Date 1,500,000 milliseconds after the epoch.
 */
package com.zallano.model.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Date;

public class TimestampDeserializer extends JsonDeserializer<Date> {

    public static final String LOG_TAG = TimestampDeserializer.class.getSimpleName();

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        long timestamp = jp.getValueAsLong();
        // Jackson's getValueAsLong returns 0 for values it cannot convert, so 0 is rejected here.
        // This also rejects a genuine timestamp of 0.
        if (timestamp == 0)
            throw new IllegalArgumentException("fail parse long");

        // перводим timestamp из секунд в миллисекунды
        return new Date(timestamp * 1000);
    }
}
