/*
 * One-argument function over a Draft that queues an ActionRunner for that draft on the captured
 * post composer fragment's action queue. The queue is reached through the fragment's
 * ToolbarFragment type.
 */
package app.attachment.picker;

import com.zallano.model.Draft;
import app.ui.base2.ToolbarFragment;

import com.zallano.ui.fragments.ActionRunner;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NotifyResultAction extends Lambda<Unit> implements Function1<Draft, Unit> {
    public final PostComposerFragment target;

    @Override
    public Unit invoke(Draft draft) {
        Draft draft2 = draft;
        // A null draft throws here, before anything is queued.
        Intrinsics.checkNotNullParameter(draft2, "it");
        ToolbarFragment fragment = this.target;
        fragment.actionQueue.enqueue(new ActionRunner(draft2, 1));
        return Unit.INSTANCE;
    }

    public NotifyResultAction(PostComposerFragment postComposerFragment) {
        super(1);
        this.target = postComposerFragment;
    }
}
