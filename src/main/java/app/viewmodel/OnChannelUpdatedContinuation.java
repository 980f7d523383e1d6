/*
 * Keeps the saved locals and resume value of a suspended MainNavigationViewModel.onChannelUpdated
 * call. When resumed, invokeSuspend stores the value in result, sets the top bit of labelFlags and
 * re-enters onChannelUpdated with this object.
 */
package app.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.zallano.viewmodel.MainNavigationViewModel", f = "MainNavigationViewModel.kt", l = {175}, m = "onChannelUpdated")
public final class OnChannelUpdatedContinuation extends ContinuationImpl {
    public Object channel;
    public Object result;
    public Object workspace;
    public int labelFlags;
    public final MainNavigationViewModel owner;

    public OnChannelUpdatedContinuation(MainNavigationViewModel owner, Continuation<? super OnChannelUpdatedContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // ORing with Integer.MIN_VALUE sets only bit 31, so labelFlags 1 becomes 0x80000001 and
        // the low bits stay intact.
        labelFlags |= Integer.MIN_VALUE;
        return MainNavigationViewModel.onChannelUpdated(owner, this);
    }
}
