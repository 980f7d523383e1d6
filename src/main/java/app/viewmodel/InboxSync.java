/*
 * Runs one inbox sync as a cacheable effect. It builds a PaginationStateFlow from the inbox view
 * model's post repository, sinceId and the section's channel id, then feeds each emitted value to
 * an InboxSyncCollector bound to the same view model and section.
 */
package app.viewmodel;

import app.arch.viewmodel.StateViewModel;
import com.zallano.model.InboxType;
import app.repo.PaginationStateFlow;
import app.util.extensions.AppUtils;
import com.zallano.viewmodel.InboxSyncCollector;
import com.zallano.viewmodel.InboxViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;

public final class InboxSync extends StateViewModel.CacheableEffect {
    public final InboxType reference;
    public final long sinceId;
    public final InboxViewModel viewModel;

    public InboxSync(String key, long version, InboxViewModel inboxViewModel, long sinceId, InboxType inboxSection) {
        // The key and version go to CacheableEffect; the third argument is fixed at false for this
        // effect.
        super(key, version, false);
        this.viewModel = inboxViewModel;
        this.sinceId = sinceId;
        this.reference = inboxSection;
    }

    @Override
    public Object execute(Continuation<? super Unit> continuation) {
        Flow flow = AppUtils.asConflatedFlow(new PaginationStateFlow(this.viewModel.getPostRepository(), this.sinceId, this.reference.getChannelId(), null));
        Object collect = flow.collect(new InboxSyncCollector(this.viewModel, this.reference), continuation);
        // Returns the suspension marker while collection is suspended, so the coroutine resumes
        // later. Returns Unit once the flow completes.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }
}
