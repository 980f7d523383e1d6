/*
 * Suspend block that looks up one channel and returns it as the block's value. It queries channels
 * by the id held in its workspaceId field and returns the first item read from that query.
 */
package app.viewmodel;

import app.database.CursorReader;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import util.AppUtils;

@DebugMetadata(c = "com.zallano.viewmodel.MainNavigationViewModel$loadNavigationState$channel$1", f = "MainNavigationViewModel.kt", l = {}, m = "invokeSuspend")
public final class NavigationChannelLoader extends SuspendLambda implements Function2 {
    public final Long workspaceId;

    public final MainNavigationViewModel viewModel;

    // The boxed Long is stored as given and later passed straight to queryChannelsByIds.
    public NavigationChannelLoader(MainNavigationViewModel mainNavigationViewModel, Long workspaceId, Continuation<? super NavigationChannelLoader> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = mainNavigationViewModel;
        this.workspaceId = workspaceId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return new NavigationChannelLoader(this.viewModel, this.workspaceId, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Each call clones this block through create() with the new continuation and runs it
        // straight away with Unit.
        return ((NavigationChannelLoader) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        // Whatever readFirstItem yields becomes the result the caller receives.
        return CursorReader.readFirstItem(this.viewModel.twist.queryChannelsByIds(this.workspaceId));
    }
}
