package com.zallano.ui.adapters.listeners;

import com.zallano.model.BotAction;

/**
 * Told when a button of a bot message is tapped, with that button's action.
 */
public interface OnActionItemClickListener
{
    void onActionItemClick(BotAction action);
}
