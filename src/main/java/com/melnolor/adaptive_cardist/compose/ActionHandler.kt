/*
 * Declares a single callback for handing an action to the host.
 */
package com.melnolor.adaptive_cardist.compose

import com.melnolor.adaptive_cardist.model.action.Action

public interface ActionHandler {
    public fun handleAction(action: Action.Base)
}
