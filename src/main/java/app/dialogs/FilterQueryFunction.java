/*
 * A function reference bound to ActionsBottomSheetViewModel that restarts filtering for a query.
 * It cancels the view model's previous filter job, then launches a FilterActionsTask for the new
 * text in the view model's scope.
 */
package app.dialogs;

import com.zallano.viewmodel.ActionsBottomSheetViewModel;
import com.zallano.viewmodel.FilterActionsTask;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlinx.coroutines.Job;

public final class FilterQueryFunction extends FunctionReferenceImpl implements Function1<String, Unit> {
    public FilterQueryFunction(Object obj) {
        super(1, obj, ActionsBottomSheetViewModel.class, "filter", "filter(Ljava/lang/String;)V", 0);
    }

    @Override
    public Unit invoke(String str) {
        filter(str);
        return Unit.INSTANCE;
    }

    public void filter(String str) {
        ActionsBottomSheetViewModel viewModel = (ActionsBottomSheetViewModel) this.receiver;
        // Cancel the previous filter run before starting a new one.
        Job filterJob = viewModel.filterJob;
        if (filterJob != null) {
            // Cancels with no cause, so an older query stops before the new one runs.
            filterJob.cancel((CancellationException) null);
        }
        // The new job is stored so the next call can cancel it. When calls come quickly, only the
        // latest query's task is left running.
        viewModel.filterJob = kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new FilterActionsTask(viewModel, str, null));
    }
}
