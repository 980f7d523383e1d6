/*
 * Forwards each collected Action.Base to the optional listener and drops values when no listener
 * was given.
 */
package app.card.view

import com.melnolor.adaptive_cardist.model.action.Action
import kotlinx.coroutines.flow.FlowCollector

class ActionCollector(
    private val actionListener: ActionListener?
) : FlowCollector<Action.Base> {
    override suspend fun emit(value: Action.Base) {
        actionListener?.onAction(value)
    }
}
