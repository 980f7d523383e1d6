/*
 * Coroutine body that loads a workspace's display name. It queries the view model's repository by
 * workspace id, reads the first row into a Workspace, and returns the name after
 * TextHelper.replaceEmojiSpans. It returns null when no row is read or the name is null.
 */
package app.viewmodel;

import app.base.Workspace;
import app.database.CursorReader;
import app.files.AppUtils;
import app.util2.TextHelper;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.zallano.viewmodel.LoadWorkspaceNameViewModel$loadWorkspaceName$2", f = "LoadWorkspaceNameViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadWorkspaceNameTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super CharSequence>, Object> {
    public final long $workspaceId;
    public final LoadWorkspaceNameViewModel this$0;

    public LoadWorkspaceNameTask(LoadWorkspaceNameViewModel loadWorkspaceNameViewModel, long j, Continuation<? super LoadWorkspaceNameTask> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = loadWorkspaceNameViewModel;
        this.$workspaceId = j;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Both create and invoke build a fresh task carrying the same view model and id, so
        // separate runs share no per-run state.
        return (Continuation<Unit>) (Continuation) new LoadWorkspaceNameTask(this.this$0, this.$workspaceId, (Continuation) continuation);
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super CharSequence> continuation) {
        return new LoadWorkspaceNameTask(this.this$0, this.$workspaceId, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value goes through AppUtils.throwIfFailure before the query runs.
        AppUtils.throwIfFailure(obj);
        // Nothing in this body suspends, so the repository query and cursor read run straight
        // through on the calling thread.
        Workspace workspace = CursorReader.readFirstHeader(this.this$0.repository.queryWorkspace(this.$workspaceId));
        CharSequence charSequence = null;
        if (workspace != null) {
            String str = workspace.name;
            if (str != null) {
                charSequence = TextHelper.replaceEmojiSpans(str);
            }
        }
        return charSequence;
    }
}
