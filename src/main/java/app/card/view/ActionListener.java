/*
 * Callback interface whose single method receives one card action.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.action.Action;

public interface ActionListener {
    void onAction(Action.Base action);
}
