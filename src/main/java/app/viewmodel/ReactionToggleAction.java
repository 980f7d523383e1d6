/*
 * Toggles the clicked reaction on a message. run() takes the reaction key from the event's
 * ReactionSource and looks it up in the event's ReactionsState.selected map. A selected reaction
 * is removed for the user through a runSync job labelled sync.remove_reaction. An unselected one
 * is added with addReaction. Only CountedText and TextSource sources are accepted.
 */
package app.viewmodel;

import com.zallano.viewmodel.ConversationDetailViewModel;
import com.zallano.viewmodel.ConversationDetailViewModel.Event;
import com.zallano.viewmodel.ConversationDetailViewModel.Loaded;
import com.zallano.viewmodel.ConversationDetailViewModel.ReactionClickEvent;
import com.zallano.viewmodel.ConversationDetailViewModel.State;

import java.util.Map;

import app.arch.viewmodel.StateViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import app.reactions.drawable.ReactionSource;
import app.reactions.drawable.ReactionsState;
import app.repo.MessageRepository;
import app.repo.ReactionMessageFilter;
import app.repo.RemoveReactionJob;

public final class ReactionToggleAction implements StateViewModel.SuspendEffect {
    public final Event event;
    public final ConversationDetailViewModel viewModel;
    public final State loaded;

    /**
     * The event comes first here, while ReactionSelectedAction takes it last.
     */
    public ReactionToggleAction(Event event, ConversationDetailViewModel viewModel, State loaded) {
        this.event = event;
        this.viewModel = viewModel;
        this.loaded = loaded;
    }

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ReactionClickEvent reactionClickEvent = (ReactionClickEvent) this.event;
        ReactionSource reactionSource = reactionClickEvent.reactionSource;
        String key;
        // Both accepted source kinds carry a key field. Any other subtype, or a null source,
        // throws IllegalArgumentException naming it.
        if (reactionSource instanceof ReactionSource.CountedText) {
            key = ((ReactionSource.CountedText) reactionSource).key;
        } else if (reactionSource instanceof ReactionSource.TextSource) {
            key = ((ReactionSource.TextSource) reactionSource).key;
        } else {
            throw new IllegalArgumentException("Unexpected type: " + reactionSource + ".");
        }
        // Selected means the map holds exactly Boolean.TRUE for the key. A null state, a null map,
        // a missing key or false all count as not selected. Example: with selected = {x: true},
        // key x removes the reaction and key y adds it.
        boolean isSelected = false;
        ReactionsState reactionState = reactionClickEvent.reactionsState;
        if (reactionState != null) {
            Map<String, Boolean> selected = reactionState.selected;
            if (selected != null) {
                isSelected = Intrinsics.areEqual(selected.get(key), Boolean.valueOf(true));
            }
        }
        if (isSelected) {
            MessageRepository repository = ConversationDetailViewModel.getMessageRepository(this.viewModel);
            Loaded loadedState = (Loaded) this.loaded;
            long workspaceId = loadedState.workspaceId;
            long conversationId = loadedState.conversationId;
            long messageId = ((ReactionClickEvent) this.event).messageId;
            long userId = loadedState.userId;
            // The filter is built from the workspace, conversation and message ids and the key.
            // The job additionally gets the repository and the user id.
            Object removeReaction = repository.runSync("sync.remove_reaction", new ReactionMessageFilter(workspaceId, conversationId, messageId, key), new RemoveReactionJob(repository, workspaceId, conversationId, messageId, key, userId, null), (Continuation) continuation);
            if (removeReaction == coroutine_suspended) {
                return removeReaction;
            }
        } else {
            // When not selected, the reaction is added for the current user with the same ids and
            // key.
            Object addReaction = ConversationDetailViewModel.getMessageRepository(this.viewModel).addReaction(((Loaded) this.loaded).workspaceId, ((Loaded) this.loaded).conversationId, ((ReactionClickEvent) this.event).messageId, ((Loaded) this.loaded).userId, key, (Continuation) continuation);
            if (addReaction == coroutine_suspended) {
                return addReaction;
            }
        }
        return Unit.INSTANCE;
    }
}
