/*
 * Reads the workspace header list from the settings repository on a coroutine. create builds a new
 * instance around the same view model. invokeSuspend rethrows a failed resume result and then
 * queries workspaces, while invoke runs that same query directly and returns the list without
 * going through invokeSuspend.
 */
package app.viewmodel;

import app.database.CursorReader;
import app.files.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zallano.viewmodel.SettingsPreferencesViewModel$loadWorkspaces$2", f = "SettingsPreferencesViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadWorkspacesContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsPreferencesViewModel viewModel;

    public LoadWorkspacesContinuation(SettingsPreferencesViewModel settingsPreferencesViewModel, Continuation<? super LoadWorkspacesContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = settingsPreferencesViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LoadWorkspacesContinuation(viewModel, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        SettingsPreferencesViewModel settingsPreferencesViewModel = viewModel;
        new LoadWorkspacesContinuation(settingsPreferencesViewModel, continuation);
        AppUtils.throwIfFailure(Unit.INSTANCE);
        // Gives the same list that invokeSuspend returns on a successful resume: the headers read
        // from the workspaces query of the view model captured here.
        return CursorReader.readHeaderList(settingsPreferencesViewModel.settingsRepository.queryWorkspaces());
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is thrown here, so no query runs after a failure.
        AppUtils.throwIfFailure(obj);
        return CursorReader.readHeaderList(viewModel.settingsRepository.queryWorkspaces());
    }
}
