package com.zallano.model.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.text.ParseException;
import java.util.Date;

import logging.Logger;

import dates.DateUtils;

public class TimeOffDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser jp, DeserializationContext ctxt) {
        String stringDate = jp.getValueAsString();
        // A parse failure is logged and gives a null date, so one bad value does not fail the
        // whole object's deserialization.
        try {
            return DateUtils.parseApiDate(stringDate);
        } catch (ParseException e) {
            Logger.logError(TimeOffDateDeserializer.class.getSimpleName(), "can't parse date: " + stringDate, e);
            return null;
        }
    }
}
