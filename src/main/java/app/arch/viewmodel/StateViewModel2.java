package app.arch.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import app.locator.ServiceLocator;

public abstract class StateViewModel2<State, Event> extends StateViewModel<State, Event> {

    /**
     * serviceLocator is accepted but not stored. Only initialState reaches the superclass.
     */
    public StateViewModel2(ServiceLocator serviceLocator, State initialState){
        super(initialState);
        Intrinsics.checkNotNullParameter(initialState, "initialState");
    }

}
