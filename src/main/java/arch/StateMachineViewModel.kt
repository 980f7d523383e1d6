package arch

import app.arch.viewmodel.StateViewModel
import app.locator.ServiceLocator

/**
 * A StateViewModel made with the ServiceLocator that its repositories come from (the subclass keeps it).
 */
abstract class StateMachineViewModel<State, Event : Any>(locator: ServiceLocator, initialState: State) :
    StateViewModel<State, Event>(initialState)
