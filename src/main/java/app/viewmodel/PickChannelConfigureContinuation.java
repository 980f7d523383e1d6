/*
 * Makes sure the pick-channel data for one id is loaded. invokeSuspend rethrows a failed resume
 * result. Then, only when the view model's session does not report that id as loaded among its
 * workspaces, it asks the application's sync service to load pick channels for it. create and
 * invoke both build a fresh instance around the same view model and id, and invoke runs it
 * straight away.
 */
package app.viewmodel;

import app.files.AppUtils;
import app.sync.SyncService;
import com.zallano.Twist;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.zallano.viewmodel.PickChannelViewModel$configure$2", f = "PickChannelViewModel.kt", l = {}, m = "invokeSuspend")
public final class PickChannelConfigureContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PickChannelViewModel viewModel;
    public final long channelId;

    public PickChannelConfigureContinuation(PickChannelViewModel viewModel, long channelId, Continuation<? super PickChannelConfigureContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.channelId = channelId;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PickChannelConfigureContinuation(viewModel, channelId, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        PickChannelConfigureContinuation loader = new PickChannelConfigureContinuation(viewModel, channelId, continuation);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        // Unit is returned once invokeSuspend completes; an exception thrown by it propagates to
        // the caller instead.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        // When isLoaded already reports true for this id, nothing is requested and Unit is
        // returned at once.
        if (!viewModel.session.workspaces.isLoaded(channelId)) {
            PickChannelViewModel pickChannelViewModel = viewModel;
            long j10 = channelId;
            // The sync service is looked up from the application on each run, and a null manager
            // fails on the next line with an exception naming manager.
            SyncService syncService = Twist.get(pickChannelViewModel.getApplication()).manager;
            Intrinsics.checkNotNullExpressionValue(syncService, "manager");
            syncService.loadPickChannels(j10, null, 2);
        }
        return Unit.INSTANCE;
    }
}
