/*
 * Turns a view model into a two-argument input-change callback. Its shape matches the
 * onInputChange parameter of renderToggleInput. Each call checks both arguments, starts an
 * UpdateInputCoroutine carrying the action data, the input and the view model, and returns Unit
 * without waiting for that work to finish.
 */
package app.card.view;

import com.melnolor.adaptive_cardist.model.action.Action;
import com.melnolor.adaptive_cardist.model.input.Input;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import prinomex.coroutines.PrinoMexViewModel;
import prinomex.coroutines.UpdateInputCoroutine;

public final class InputChangeHandler extends Lambda implements Function2<Action.Data, Input.Base, Unit> {
    public final PrinoMexViewModel viewModel;

    public InputChangeHandler(PrinoMexViewModel prinoMexViewModel) {
        super(2);
        this.viewModel = prinoMexViewModel;
    }

    @Override
    public final Unit invoke(Action.Data data, Input.Base input) {
        // A null data or input throws here, before anything is launched.
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(input, "input");
        PrinoMexViewModel model = this.viewModel;
        // Launched in the view model's scope
        mm.d_2.E(f.d_2.m(model), null, 0, new UpdateInputCoroutine(data, input, model, null), 3, null);
        return Unit.INSTANCE;
    }
}
