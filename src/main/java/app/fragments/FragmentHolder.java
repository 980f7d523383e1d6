package app.fragments;

import app.model.BotAction;

/**
 * Told which bot action button of a message row was tapped (the conversation screen runs it).
 */
public interface FragmentHolder {
    void onActionItemClick(BotAction action);
}
