/*
 * Bot action model built either from JSON through Jackson or from a database cursor row. Both
 * constructors pass the same five fields to the base class in the order type, action, message,
 * button text, url.
 */
package com.zallano.model;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallano.model.base.BaseBotAction;

public class BotAction extends BaseBotAction {

    @JsonCreator
    public BotAction(@JsonProperty("type") String type,
                     @JsonProperty("action") String action,
                     @JsonProperty("message") String message,
                     @JsonProperty("button_text") String buttonText,
                     @JsonProperty("url") String url) {
        super(type, action, message, buttonText, url);
    }

    /**
     * Each column must exist, since getColumnIndexOrThrow throws IllegalArgumentException for a
     * missing name.
     */
    public BotAction(Cursor cursor) {
        super(
                cursor.getString(cursor.getColumnIndexOrThrow("type")),
                cursor.getString(cursor.getColumnIndexOrThrow("action")),
                cursor.getString(cursor.getColumnIndexOrThrow("message")),
                cursor.getString(cursor.getColumnIndexOrThrow("button_text")),
                cursor.getString(cursor.getColumnIndexOrThrow("url"))
        );
    }
}
