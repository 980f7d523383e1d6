/*
 * A Jackson deserializer that reads the JSON value as text and parses it with
 * DateUtils.parseApiDate. A ParseException is logged with the offending text and yields a null
 * Date, so one bad field does not fail the whole read. IOExceptions from the parser still
 * propagate.
 */
package com.zallano.model.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import com.melnolor.androist.logger.LoggerKt;

import com.zallano.util.DateUtils;

public class TimeOffDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        String stringDate = jp.getValueAsString();
        try {
            return DateUtils.parseApiDate(stringDate);
        } catch (ParseException e) {
            LoggerKt.error(TimeOffDateDeserializer.class.getSimpleName(), "can't parse date: " + stringDate, e);
            return null;
        }
    }
}
