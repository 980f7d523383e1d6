package arch

import app.arch.viewmodel.StateViewModel
import app.locator.ServiceLocator

/**
 * A StateViewModel made with the ServiceLocator that its repositories come from (the subclass keeps it).
 */
abstract class StateMachineViewModel<State, Event : Any>(locator: ServiceLocator, initialState: State) :
    StateViewModel<State, Event>(initialState) {

    /** The locator the effects take their managers from. */
    @JvmField
    val managers: ServiceLocator = locator

    fun dispatch(event: Event) = sendEvent(event)

    fun onEvent(event: Event) = sendEvent(event)

    /** Shows [message] (a SnackbarMessage) on the screen. */
    protected fun snackbarEffect(message: Any?): StateViewModel.Effect = feedback(message)

    protected fun combineEffects(vararg effects: StateViewModel.Effect?): StateViewModel.Effect = batch(*effects)
}
