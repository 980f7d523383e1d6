package com.zallano.model.base;

/**
 * All fields are final and set only here, so an instance cannot change after construction.
 */
public class BaseBotAction {
    public final String mType;
    public final String mAction;
    public final String mMessage;
    public final String mButtonText;
    public final String mCallToken;

    public BaseBotAction(String type, String action, String message, String buttonText, String callToken) {
        mType = type;
        mAction = action;
        mMessage = message;
        mButtonText = buttonText;
        mCallToken = callToken;
    }

    /**
     * The text leaves out mCallToken.
     */
    @Override
    public String toString() {
        return "BaseBotAction{" +
                "mType='" + mType + '\'' +
                ", mAction='" + mAction + '\'' +
                ", mMessage='" + mMessage + '\'' +
                ", mButtonText='" + mButtonText + '\'' +
                '}';
    }
}
