/*
 * Runs one fetch of older messages as a cacheable effect. An OlderPaginationStateProducer over the
 * detail view model's conversation repository covers fromId to toId, with no thread id, and each
 * emitted value goes to an OlderMessagesCollector bound to that view model.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import app.repo.ConversationRepository;
import app.repo.OlderPaginationStateProducer;
import app.util.extensions.AppUtils;
import com.zallano.viewmodel.ConversationDetailViewModel;
import com.zallano.viewmodel.OlderMessagesCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;

public final class OlderMessagesSync extends StateViewModel.CacheableEffect {
    public final long fromId;
    public final ConversationDetailViewModel this$0;
    public final long toId;

    public OlderMessagesSync(String str, long j, ConversationDetailViewModel conversationDetailViewModel, long j2, long j3) {
        super(str, j, false);
        this.this$0 = conversationDetailViewModel;
        this.fromId = j2;
        this.toId = j3;
    }

    @Override
    public Object execute(Continuation<? super Unit> continuation) {
        ConversationRepository access$getConversationRepository = ConversationDetailViewModel.getConversationRepository(this.this$0);
        long j = this.fromId;
        long j2 = this.toId;
        // The repository and both ids appear twice: first with the "sync.messages_get_desc" key
        // and a null, then on their own.
        Flow asConflatedFlow = AppUtils.asConflatedFlow(new OlderPaginationStateProducer(access$getConversationRepository, "sync.messages_get_desc", j, j2, null, access$getConversationRepository, j, j2));
        Object collect = asConflatedFlow.collect(new OlderMessagesCollector(this.this$0), continuation);
        // Returns the suspension marker unchanged, or Unit when the flow completes.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }
}
