/*
 * Abstract StateViewModel base for which ViewModelFactory also reads host state, and whose
 * constructor rejects a null initial state.
 */
package app.arch.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import app.locator.ServiceLocator;

public abstract class LocatorStateViewModel<State, Event> extends StateViewModel<State, Event> {

    public LocatorStateViewModel(ServiceLocator serviceLocator, State initialState){
        super(initialState);
        Intrinsics.checkNotNullParameter(initialState, "initialState");
    }

}
