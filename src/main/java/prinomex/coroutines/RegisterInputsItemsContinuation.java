/*
 * Fills the view model's inputs map from a collection of card inputs, keyed by each input's id.
 * invokeSuspend walks the collection once. For each Text, Time, Date, ChoiceSet and Toggle input
 * it stores an InputValue holding the id, a starting Action.Data value or null, and whether the
 * input is required. Any other input type is skipped. Because put replaces by key, a later input
 * with a duplicate id overwrites an earlier one.
 */
package prinomex.coroutines;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.input.Input;
import com.melnolor.adaptive_cardist.model.input.InputKt;

import java.util.Collection;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(f = "PrinoMexViewModel.kt", l = {}, m = "invokeSuspend", c = "com.melnolor.adaptive_cardist.compose.viewmodel.PrinoMexViewModel$registerInputs$2$1")
public final class RegisterInputsItemsContinuation extends SuspendLambda implements Function2 {
    public final Collection<Input.Base> inputs;
    public final PrinoMexViewModel viewModel;

    public RegisterInputsItemsContinuation(Collection<? extends Input.Base> inputs, PrinoMexViewModel viewModel, Continuation<? super RegisterInputsItemsContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.inputs = (Collection<Input.Base>) inputs;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        RegisterInputsItemsContinuation registerInputsItemsContinuation = new RegisterInputsItemsContinuation(this.inputs, this.viewModel, (Continuation<? super RegisterInputsItemsContinuation>) completion);
        return (Continuation<Unit>) (Continuation) registerInputsItemsContinuation;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RegisterInputsItemsContinuation) (Continuation) create(p1, (Continuation<?>) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Pair it;
        fa.o1_2.a0($result);
        Iterable $this$forEach$iv = this.inputs;
        // A null inputs collection is allowed, and the method then returns Unit without touching
        // the map.
        if ($this$forEach$iv != null) {
            PrinoMexViewModel prinoMexViewModel = this.viewModel;
            for (Object element$iv : $this$forEach$iv) {
                Input.Base base = (Input.Base) element$iv;
                if (base instanceof Input.Text) {
                    // A Text input gets Action.Data.Text only when its default value is non-null.
                    // isRequired() is compared with Boolean.TRUE, so a null flag counts as not
                    // required. For example, a Text with id name, a null default and a null
                    // required flag is stored as InputValue(name, null, false).
                    prinoMexViewModel.getInputs().put(((Input.Text) base).getId(), new PrinoMexViewModel.InputValue(((Input.Text) base).getId(), Intrinsics.areEqual(((Input.Text) base).getDefaultValue(), (Object) null) ^ true ? new Action.Data.Text(((Input.Text) base).getDefaultValue()) : null, Intrinsics.areEqual(((Input.Text) base).isRequired(), Boolean.TRUE)));
                } else if (base instanceof Input.Time) {
                    Map<String, PrinoMexViewModel.InputValue> inputValues = prinoMexViewModel.getInputs();
                    String id = ((Input.Time) base).getId();
                    String id2 = ((Input.Time) base).getId();
                    Input.Time.Time_2 time = ((Input.Time) base).getTime();
                    // A Time input with a time pairs its own id with
                    // InputKt.getDefaultFormatValue(time), and that pair goes through mm.d_2.J
                    // into Action.Data.Properties. With no time, the stored value is null.
                    if (time != null) {
                        String id3 = ((Input.Time) base).getId();
                        String defaultFormatValue = InputKt.getDefaultFormatValue(time);
                        it = new Pair(id3, defaultFormatValue);
                    } else {
                        it = null;
                    }
                    Pair it3 = it;

                    inputValues.put(id, new PrinoMexViewModel.InputValue(id2, it3 != null ? new Action.Data.Properties(
                            mm.d_2.J(it3)) : null, Intrinsics.areEqual(((Input.Time) base).isRequired(), Boolean.TRUE)));
                } else if (base instanceof Input.Date) {
                    Map<String, PrinoMexViewModel.InputValue> inputValues2 = prinoMexViewModel.getInputs();
                    String id4 = ((Input.Date) base).getId();
                    String id5 = ((Input.Date) base).getId();
                    Input.Date.SimpleDate date = ((Input.Date) base).getDate();
                    // Dates follow the same path as times: a set date yields a Properties value
                    // keyed by the input's id, and a null date yields null.
                    if (date != null) {
                        String id6 = ((Input.Date) base).getId();
                        String defaultFormatValue2 = InputKt.getDefaultFormatValue(date);
                        it = new Pair(id6, defaultFormatValue2);
                    } else {
                        it = null;
                    }
                    Pair it4 = it;
                    inputValues2.put(id4, new PrinoMexViewModel.InputValue(id5, it4 != null ? new Action.Data.Properties(mm.d_2.J(it4)) : null, Intrinsics.areEqual(((Input.Date) base).isRequired(), Boolean.TRUE)));
                } else if (base instanceof Input.ChoiceSet) {
                    // A ChoiceSet gets a Properties value, keyed by its id, only when getValue()
                    // is non-null.
                    prinoMexViewModel.getInputs().put(((Input.ChoiceSet) base).getId(), new PrinoMexViewModel.InputValue(((Input.ChoiceSet) base).getId(), ((Input.ChoiceSet) base).getValue() != null ? new Action.Data.Properties(mm.d_2.J(new Pair(((Input.ChoiceSet) base).getId(), ((Input.ChoiceSet) base).getValue()))) : null, Intrinsics.areEqual(((Input.ChoiceSet) base).isRequired(), Boolean.TRUE)));
                } else if (base instanceof Input.Toggle) {
                    // A Toggle always gets a Properties value, because no null check guards
                    // getValue() here.
                    prinoMexViewModel.getInputs().put(((Input.Toggle) base).getId(), new PrinoMexViewModel.InputValue(((Input.Toggle) base).getId(), new Action.Data.Properties(mm.d_2.J(new Pair(((Input.Toggle) base).getId(), ((Input.Toggle) base).getValue()))), Intrinsics.areEqual(((Input.Toggle) base).isRequired(), Boolean.TRUE)));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
