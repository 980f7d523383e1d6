/*
 * A suspend effect for the conversation detail screen. It clears the cache of the ActionArgs that
 * the view model's context locator returns, then finishes at once with Unit and never suspends.
 */
package app.viewmodel;

import app.action.ActionArgs;
import app.arch.viewmodel.StateViewModel;
import kotlin.coroutines.Continuation;
import com.zallano.viewmodel.ConversationDetailViewModel;
import kotlin.Unit;

public final class ClearCacheAction implements StateViewModel.SuspendEffect {
    public final ConversationDetailViewModel viewModel;

    public ClearCacheAction(ConversationDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object run(Continuation<? super Unit> continuation) {
        // ActionArgs is looked up on every run instead of being stored, so the instance cleared is
        // whichever one the locator returns at that moment.
        this.viewModel.getContextLocator().get(ActionArgs.class).cache.clear();
        return Unit.INSTANCE;
    }
}
