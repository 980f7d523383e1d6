/*
 * Loads the row for one updated channel on a coroutine. create and invoke each build a fresh
 * loader around the same owner and ChannelSelection, and invoke runs it at once with Unit.
 * invokeSuspend queries the owner's twist store by channel id and returns the first item read from
 * the result.
 */
package app.viewmodel;

import app.database.CursorReader;
import app.files.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zallano.viewmodel.MainNavigationViewModel$onChannelUpdated$channel$1", f = "MainNavigationViewModel.kt", l = {}, m = "invokeSuspend")
public final class ChannelUpdateLoader extends SuspendLambda implements Function2 {
    public final MainNavigationViewModel owner;
    public final ChannelSelection channelUpdate;

    public ChannelUpdateLoader(MainNavigationViewModel mainNavigationViewModel, ChannelSelection channelSelection, Continuation<? super ChannelUpdateLoader> continuation) {
        super(2, (Continuation) continuation);
        this.owner = mainNavigationViewModel;
        this.channelUpdate = channelSelection;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ChannelUpdateLoader(owner, channelUpdate, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        // The new copy takes the continuation passed in here, so that continuation, not the one
        // given at construction, receives the outcome.
        return new ChannelUpdateLoader(owner, channelUpdate, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        // The cast requires channelUpdate to be a ChannelSelection.Channel; any other selection
        // throws ClassCastException before the query runs.
        return CursorReader.readFirstItem(owner.twist.queryChannelsByIds(((ChannelSelection.Channel) channelUpdate).channelId));
    }
}
