/*
 * Holds the state of a suspended createReferenceData call. This is the state between its two
 * suspension points: spilled values, the resumption label and the owning view model. When resumed,
 * it stores the incoming result and re-enters createReferenceData with itself as the continuation.
 */
package app.viewmodel;

import com.zallano.viewmodel.ConversationDetailViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.zallano.viewmodel.ConversationDetailViewModel", f = "ConversationDetailViewModel.kt", l = {1411, 1415}, m = "createReferenceData")
public final class ReferenceDataContinuation extends ContinuationImpl {
    public Object resultA;
    public Object resultB;
    public Object resultC;
    public Object resultD;
    // Label of the state machine, which records the suspension point to resume from.
    public int labelState;
    public Object stateD;
    public Object stateE;
    public final ConversationDetailViewModel model;

    public ReferenceDataContinuation(ConversationDetailViewModel conversationDetailViewModel, Continuation<? super ReferenceDataContinuation> continuation) {
        super((Continuation) continuation);
        this.model = conversationDetailViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed value before re-entry so the state machine can read it.
        resultD = obj;
        // Setting the sign bit marks this continuation as being resumed, so the call below reuses
        // it instead of creating a new one.
        labelState |= Integer.MIN_VALUE;
        return ConversationDetailViewModel.createReferenceData(model, null, null, this);
    }
}
