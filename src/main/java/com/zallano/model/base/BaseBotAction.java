/*
 * Immutable record of one bot action: the constructor fixes all five final fields in parameter
 * order, and toString renders four of them on one line.
 */
package com.zallano.model.base;

public class BaseBotAction {
    /**
     * All fields are final, so a changed action needs a new instance.
     */
    public final String type;
    public final String action;
    public final String message;
    public final String buttonText;
    public final String callToken;

    public BaseBotAction(String type, String action, String message, String buttonText, String callToken) {
        this.type = type;
        this.action = action;
        this.message = message;
        this.buttonText = buttonText;
        this.callToken = callToken;
    }

    /**
     * The text leaves out callToken.
     */
    @Override
    public String toString() {
        return "BaseBotAction{" +
                "type='" + type + '\'' +
                ", action='" + action + '\'' +
                ", message='" + message + '\'' +
                ", buttonText='" + buttonText + '\'' +
                '}';
    }
}
