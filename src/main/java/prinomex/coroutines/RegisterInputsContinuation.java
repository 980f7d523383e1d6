/*
 * Starts input registration by handing a new RegisterInputsItemsContinuation, built from the same
 * view model and inputs, to mm.d_2.E together with f.d_2.m(viewModel). invokeSuspend returns
 * whatever that call returns.
 */
package prinomex.coroutines;

import com.melnolor.adaptive_cardist.model.input.Input;

import java.util.Collection;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(f = "PrinoMexViewModel.kt", l = {}, m = "invokeSuspend", c = "com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel$registerInputs$2")
public final class RegisterInputsContinuation extends SuspendLambda implements Function2 {
    public final Collection<Input.Base> inputs;
    public final PrinoMexViewModel viewModel;

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RegisterInputsContinuation) (Continuation) create(p1, (Continuation<?>) p2)).invokeSuspend(Unit.INSTANCE);
    }

    // The inputs collection is kept by reference and passed on unchanged to each new instance made
    // by create.
    public RegisterInputsContinuation(PrinoMexViewModel viewModel, Collection<? extends Input.Base> inputs, Continuation<? super RegisterInputsContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.inputs = (Collection<Input.Base>) inputs;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The value argument is not stored, because invokeSuspend reads only inputs and viewModel.
        return (Continuation<Unit>) (Continuation) new RegisterInputsContinuation(this.viewModel, this.inputs, (Continuation<? super RegisterInputsContinuation>) completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        fa.o1_2.a0($result);
        // The nested continuation is given null as its completion.
        return mm.d_2.E(f.d_2.m(this.viewModel), null, 0, new RegisterInputsItemsContinuation(this.inputs, this.viewModel, null), 3, null);
    }
}
