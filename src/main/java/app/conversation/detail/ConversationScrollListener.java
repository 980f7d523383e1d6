/*
 * Scroll listener for the message list that lifts the app bar whenever the list is scrolled away
 * from its top. Each time scrolling stops, it runs an idle callback and then asks the view model
 * to mark messages read up to the tracker's last read index.
 */
package app.conversation.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zallano.viewmodel.ConversationDetailViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConversationScrollListener extends RecyclerView.OnScrollListener {
    public final AppBarLayout appBar;
    public final ConversationDetailDelegate delegate;
    public final Function0<Unit> onIdle;

    public ConversationScrollListener(Function0<Unit> onIdle, ConversationDetailDelegate delegate, AppBarLayout appBar) {
        this.onIdle = onIdle;
        this.delegate = delegate;
        this.appBar = appBar;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // State 0 is RecyclerView's idle state, so dragging and settling are ignored.
        if (newState == 0) {
            // The callback runs before the check below, so anything it records in the tracker is
            // already seen by that check.
            onIdle.invoke();
            if (delegate.scrollState.isUnread() && delegate.scrollState.allRead) {
                delegate.getViewModel().sendEvent(
                        new ConversationDetailViewModel.MarkReadEvent(delegate.scrollState.lastReadObjIndex, true));
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        appBar.setLifted(recyclerView.computeVerticalScrollOffset() > 0);
    }
}
