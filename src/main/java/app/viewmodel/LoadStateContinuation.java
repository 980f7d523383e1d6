/*
 * Keeps the suspended state of MainNavigationViewModel.buildState between resumptions. The fields
 * hold the values buildState needs after a suspension. invokeSuspend feeds the resumed result back
 * by calling buildState again with this object as its continuation.
 */
package app.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.zallano.viewmodel.MainNavigationViewModel", f = "MainNavigationViewModel.kt", l = 297, m = "loadState")
public final class LoadStateContinuation extends ContinuationImpl {
    /**
     * The value delivered on resumption, stored before buildState is re-entered.
     */
    public Object rawResult;
    /**
     * The step index within buildState; invokeSuspend sets its top bit on each resumption.
     */
    public int label;
    public final MainNavigationViewModel owner;
    /**
     * These slots hold buildState's locals that must survive a suspension.
     */
    public Object workspaces;
    public Object sessionState;
    public Object result;
    public Object channels;
    public Object argSource;
    public Object argState;

    public LoadStateContinuation(MainNavigationViewModel mainNavigationViewModel, Continuation<? super LoadStateContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = mainNavigationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.rawResult = obj;
        // The sign bit marks the continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return MainNavigationViewModel.buildState(this.owner, null, this);
    }
}
