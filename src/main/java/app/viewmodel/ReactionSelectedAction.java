/*
 * Adds the reaction chosen in a ReactionSelectedEvent to a message. run() passes the workspace,
 * conversation and user ids from the Loaded state to the message repository's addReaction. It also
 * passes the event's message id and reaction.
 */
package app.viewmodel;

import com.zallano.viewmodel.ConversationDetailViewModel;
import com.zallano.viewmodel.ConversationDetailViewModel.Event;
import com.zallano.viewmodel.ConversationDetailViewModel.Loaded;
import com.zallano.viewmodel.ConversationDetailViewModel.ReactionSelectedEvent;
import com.zallano.viewmodel.ConversationDetailViewModel.State;

import app.arch.viewmodel.StateViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ReactionSelectedAction implements StateViewModel.SuspendEffect {
    public final ConversationDetailViewModel viewModel;
    public final State loaded;
    public final Event event;

    public ReactionSelectedAction(ConversationDetailViewModel viewModel, State loaded, Event event) {
        this.viewModel = viewModel;
        this.loaded = loaded;
        this.event = event;
    }

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        // Unlike ReactionToggleAction, this always adds and never checks whether the reaction is
        // already selected.
        Object addReaction = ConversationDetailViewModel.getMessageRepository(this.viewModel).addReaction(((Loaded) this.loaded).workspaceId, ((Loaded) this.loaded).conversationId, ((ReactionSelectedEvent) this.event).messageId, ((Loaded) this.loaded).userId, ((ReactionSelectedEvent) this.event).reaction, (Continuation) continuation);
        // When addReaction suspends, the COROUTINE_SUSPENDED marker is returned unchanged;
        // otherwise Unit is returned.
        if (addReaction == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return addReaction;
        }
        return Unit.INSTANCE;
    }
}
