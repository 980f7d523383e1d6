/*
 * A Kotlin function reference bound to an ActionsBottomSheetViewModel that turns a picked action
 * into an ActionsBottomSheet.Result and passes it to the model's selection through l. An
 * Integration fills the result's integration slot and a Command fills its command slot. Any other
 * Action type throws NoWhenBranchMatchedException.
 */
package app.dialogs;

import com.zallano.viewmodel.ActionsBottomSheetViewModel;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ActionSelectFunction extends FunctionReferenceImpl implements Function1<ActionsBottomSheetViewModel.Action, Unit> {
    public ActionSelectFunction(Object obj) {
        // The arguments describe the reference: arity 1, the bound view model, its owner class,
        // the name "select" and the JVM signature.
        super(1, obj, ActionsBottomSheetViewModel.class, "select", "select(Lcom/zallano/viewmodel/ActionsBottomSheetViewModel$Action;)V", 0);
    }

    @Override
    public Unit invoke(ActionsBottomSheetViewModel.Action action) {
        select(action);
        return Unit.INSTANCE;
    }

    public void select(ActionsBottomSheetViewModel.Action action) {
        // The bound receiver must be an ActionsBottomSheetViewModel, otherwise this cast throws
        // ClassCastException.
        ActionsBottomSheetViewModel viewModel = (ActionsBottomSheetViewModel) this.receiver;
        g8.c_2<ActionsBottomSheet.Result> selection = viewModel.selection;
        ActionsBottomSheet.Result result;
        if (action instanceof ActionsBottomSheetViewModel.Action.Integration) {
            result = new ActionsBottomSheet.Result(null, ((ActionsBottomSheetViewModel.Action.Integration) action).integration, false, 5);
        } else {
            if (!(action instanceof ActionsBottomSheetViewModel.Action.Command)) {
                throw new NoWhenBranchMatchedException();
            }
            result = new ActionsBottomSheet.Result(((ActionsBottomSheetViewModel.Action.Command) action).command, null, false, 6);
        }
        selection.l(result);
    }
}
