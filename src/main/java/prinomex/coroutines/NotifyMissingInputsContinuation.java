/*
 * Works out which registered inputs are required but still empty, and publishes them to the view
 * model's inputs state. create stores its value argument, the coroutine scope, in L$0. invoke
 * builds a fresh instance through create and runs invokeSuspend at once with Unit. invokeSuspend
 * filters viewModel.getInputs() into an insertion-ordered map, then sets the state to that map's
 * values.
 */
package prinomex.coroutines;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(f = "PrinoMexViewModel.kt", l = {}, m = "invokeSuspend", c = "com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel$notifyMissingInputs$2")
public final class NotifyMissingInputsContinuation extends SuspendLambda implements Function2 {
    public final PrinoMexViewModel viewModel;
    public Object L$0;

    public NotifyMissingInputsContinuation(PrinoMexViewModel viewModel, Continuation<? super NotifyMissingInputsContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        NotifyMissingInputsContinuation notifyMissingInputsContinuation = new NotifyMissingInputsContinuation(this.viewModel, (Continuation<? super NotifyMissingInputsContinuation>) completion);
        // invokeSuspend later reads the scope back from L$0, so each instance made by create
        // carries the scope it was given.
        notifyMissingInputsContinuation.L$0 = value;
        return (Continuation<Unit>) (Continuation) notifyMissingInputsContinuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((NotifyMissingInputsContinuation) (Continuation) create(p1, (Continuation<?>) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        fa.o1_2.a0($result);
        CoroutineScope scope = (CoroutineScope) this.L$0;
        Map<String, PrinoMexViewModel.InputValue> $this$filterValues$iv = this.viewModel.getInputs();
        // LinkedHashMap keeps the iteration order of getInputs(), so the published missing inputs
        // come out in that order. An empty inputs map publishes an empty collection.
        Map destination$iv$iv = new LinkedHashMap();
        Map<String, PrinoMexViewModel.InputValue> $this$filterTo$iv$iv$iv = $this$filterValues$iv;
        for (Map.Entry element$iv$iv$iv : $this$filterTo$iv$iv$iv.entrySet()) {
            Object it = element$iv$iv$iv.getValue();
            PrinoMexViewModel.InputValue inputValue = (PrinoMexViewModel.InputValue) it;
            // An input counts as missing only when both flags hold. For example, a required input
            // with a value is skipped, and so is an optional empty one.
            boolean isMissing = inputValue.isRequired() && inputValue.isValueEmpty();
            if (isMissing) {
                destination$iv$iv.put(element$iv$iv$iv.getKey(), element$iv$iv$iv.getValue());
            }
        }
        Collection missingInputs = destination$iv$iv.values();
        c0.i2_2.v(scope);
        // The values() view of the filtered map is what gets published, and nothing here changes
        // that map afterwards.
        this.viewModel.getInputsState().setValue(missingInputs);
        return Unit.INSTANCE;
    }
}
