/*
 * Turns a bot-action click in a loaded conversation into a new outgoing message. run() reads the
 * workspace, conversation and user ids from the Loaded state, wraps the event's content in a
 * Draft, and hands that Draft to the message repository's createMessage. The state must be a
 * Loaded and the event a BotActionClickEvent, or the casts throw ClassCastException.
 */
package app.viewmodel;

import com.zallano.viewmodel.ConversationDetailViewModel;
import com.zallano.viewmodel.ConversationDetailViewModel.BotActionClickEvent;
import com.zallano.viewmodel.ConversationDetailViewModel.Event;
import com.zallano.viewmodel.ConversationDetailViewModel.Loaded;
import com.zallano.viewmodel.ConversationDetailViewModel.State;

import app.arch.viewmodel.StateViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import com.zallano.model.Draft;
import app.repo.MessageRepository;
import app.util2.ClockUtils;

public final class BotActionClickAction implements StateViewModel.SuspendEffect {
    public final ConversationDetailViewModel viewModel;
    public final State loaded;
    public final Event event;

    public BotActionClickAction(ConversationDetailViewModel viewModel, State loaded, Event event) {
        this.viewModel = viewModel;
        this.loaded = loaded;
        this.event = event;
    }

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        MessageRepository repository = ConversationDetailViewModel.getMessageRepository(this.viewModel);
        Loaded loadedState = (Loaded) this.loaded;
        long workspaceId = loadedState.workspaceId;
        long conversationId = loadedState.conversationId;
        // The ids this Draft does not use are passed as -1. The sixth argument is the negated
        // monotonic clock reading, so it is always negative. The timestamp is the current
        // wall-clock Date.
        Draft draft = new Draft(workspaceId, -1L, -1L, -1L, conversationId, -ClockUtils.monotonicNanos(), ((Loaded) this.loaded).userId, null, ((BotActionClickEvent) this.event).content, new java.util.Date(), null, null, null, null);
        Object insert = repository.createMessage(draft, workspaceId, conversationId, (Continuation) continuation);
        // If createMessage suspended, the COROUTINE_SUSPENDED marker is returned unchanged so this
        // effect resumes later. Otherwise the call has finished and Unit is returned.
        if (insert == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return insert;
        }
        return Unit.INSTANCE;
    }
}
