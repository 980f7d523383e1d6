/*
 * A function reference bound to ActionsBottomSheetViewModel that retries by passing the view
 * model's stored loadRequest to its actionsLoader again.
 */
package app.dialogs;

import com.zallano.viewmodel.ActionsBottomSheetViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class RetryLoadingFunction extends FunctionReferenceImpl implements Function0<Unit> {
    public RetryLoadingFunction(Object obj) {
        super(0, obj, ActionsBottomSheetViewModel.class, "retryLoading", "retryLoading()V", 0);
    }

    @Override
    public Unit invoke() {
        retryLoading();
        return Unit.INSTANCE;
    }

    public void retryLoading() {
        // The bound receiver must be an ActionsBottomSheetViewModel, otherwise this cast throws
        // ClassCastException.
        ActionsBottomSheetViewModel viewModel = (ActionsBottomSheetViewModel) this.receiver;
        viewModel.actionsLoader.load(viewModel.loadRequest);
    }
}
