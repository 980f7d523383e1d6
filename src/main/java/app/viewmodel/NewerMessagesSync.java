/*
 * Runs one fetch of newer messages in a conversation thread as a cacheable effect. It builds a
 * PaginationStateFlowCoroutine over the detail view model's conversation repository for fromId,
 * toId and threadId, and hands each emitted value to a NewerMessagesCollector bound to the same
 * view model.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.ConversationRepository;
import app.repo.PaginationStateFlowCoroutine;
import app.util.extensions.AppUtils;
import com.zallano.viewmodel.ConversationDetailViewModel;
import com.zallano.viewmodel.NewerMessagesCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;

public final class NewerMessagesSync extends StateViewModel.CacheableEffect {
    public final long fromId;
    public final ConversationDetailViewModel this$0;
    public final long threadId;
    public final long toId;

    public NewerMessagesSync(String str, long j, ConversationDetailViewModel conversationDetailViewModel, long j2, long j3, long j4) {
        super(str, j, false);
        this.this$0 = conversationDetailViewModel;
        this.fromId = j2;
        this.toId = j3;
        this.threadId = j4;
    }

    @Override
    public Object execute(Continuation<? super Unit> continuation) {
        // The repository is fetched from the view model through its static accessor on each
        // execute call, not stored in the effect.
        ConversationRepository access$getConversationRepository = ConversationDetailViewModel.getConversationRepository(this.this$0);
        long j = this.fromId;
        long j2 = this.toId;
        long j3 = this.threadId;
        // The repository and both ids are passed twice: first with the "sync.messages_get_newer"
        // key and a null, then alongside the thread id.
        Flow asConflatedFlow = AppUtils.asConflatedFlow(new PaginationStateFlowCoroutine(access$getConversationRepository, "sync.messages_get_newer", j, j2, null, access$getConversationRepository, j, j2, j3));
        Object collect = asConflatedFlow.collect(new NewerMessagesCollector(this.this$0), continuation);
        // Returns the suspension marker unchanged, or Unit once collection finishes.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }
}
