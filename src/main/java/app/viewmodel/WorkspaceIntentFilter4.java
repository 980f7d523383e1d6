/*
 * Predicate over intents: it matches when the workspace id extra equals the captured id. An intent
 * without that extra reads as -1, so it matches only when the captured id is -1.
 */
package app.viewmodel;

import android.content.Intent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WorkspaceIntentFilter4 extends Lambda implements Function1 {
    public final long workspaceId;

    public WorkspaceIntentFilter4(long j) {
        super(1);
        this.workspaceId = j;
    }

    @Override
    public Object invoke(Object obj) {
        Intent intent = (Intent) obj;
        Intrinsics.checkNotNullParameter(intent, "it");
        return intent.getLongExtra("extras.workspace_id", -1L) == workspaceId;
    }
}
