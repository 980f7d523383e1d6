/*
 * Immutable holder for one bot action's type, action, message, button text and URL. Jackson builds
 * it from JSON fields whose names match its constructor parameters, with button_text in snake
 * case. The second constructor builds it from the current row of a database Cursor that uses the
 * same column names.
 */
package app.model;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BotAction {

    public final String action;
    public final String buttonText;

    public final String message;

    public final String type;
    public final String url;

    /**
     * Jackson calls this constructor and matches JSON field names to parameters, so under default
     * settings a field absent from the JSON arrives as null.
     */
    @JsonCreator
    public BotAction(@JsonProperty("type") String type, @JsonProperty("action") String action, @JsonProperty("message") String message, @JsonProperty("button_text") String buttonText, @JsonProperty("url") String url) {
        this.type = type;
        this.action = action;
        this.message = message;
        this.buttonText = buttonText;
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseBotAction{mType='");
        sb.append(this.type);
        sb.append('\'');
        sb.append(", mAction='");
        sb.append(this.action);
        sb.append('\'');
        sb.append(", mMessage='");
        sb.append(this.message);
        sb.append('\'');
        sb.append(", mButtonText='");
        sb.append(this.buttonText);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Reads the Cursor's current row, so the caller must position the Cursor first.
     * getColumnIndexOrThrow throws IllegalArgumentException if any of the five columns is missing,
     * before any field is assigned.
     */
    public BotAction(Cursor cursor) {
        String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        String action = cursor.getString(cursor.getColumnIndexOrThrow("action"));
        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
        String buttonText = cursor.getString(cursor.getColumnIndexOrThrow("button_text"));
        String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        this.type = type;
        this.action = action;
        this.message = message;
        this.buttonText = buttonText;
        this.url = url;
    }
}
