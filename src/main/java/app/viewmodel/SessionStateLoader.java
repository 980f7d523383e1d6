/*
 * Coroutine body that computes the two State flags for the view model's workspace. It never
 * suspends, so invoke returns the State directly, and create and invoke each build a fresh
 * instance around the same view model. Both flags stay false while archived conversations are
 * being shown.
 */
package app.viewmodel;

import app.database.CursorReader;
import app.files.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.zallano.viewmodel.ConversationListViewModel$loadState$2", f = "ConversationListViewModel.kt", l = {}, m = "invokeSuspend")
public final class SessionStateLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConversationListViewModel state;

    public SessionStateLoader(ConversationListViewModel conversationListViewModel, Continuation<? super SessionStateLoader> continuation) {
        super(2, (Continuation) continuation);
        state = conversationListViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new SessionStateLoader(state, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        return new SessionStateLoader(state, (Continuation) continuation)
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        ConversationListViewModel conversationListViewModel = state;
        boolean archivedConversations = false;
        // privateConversations is true when the unread-conversations query returns any row; the &&
        // skips that query entirely in the archived view.
        boolean privateConversations = !conversationListViewModel.showArchived && CursorReader.hasRows(conversationListViewModel.twist.queryUnreadConversations(conversationListViewModel.workspaceId));
        ConversationListViewModel conversationListViewModel2 = state;
        // The archived flag is set only outside the archived view, when the archived query returns
        // at least one row.
        if (!conversationListViewModel2.showArchived && CursorReader.hasRows(conversationListViewModel2.twist.queryArchivedConversations(conversationListViewModel2.workspaceId))) {
            archivedConversations = true;
        }
        return new ConversationListViewModel.State(privateConversations, archivedConversations);
    }
}
