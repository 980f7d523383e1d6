/*
 * Filters broadcasts for workspace-wide screens by workspace id. A missing extras bundle, or a
 * workspace id that is absent or -1, raises IllegalArgumentException rather than returning false,
 * so a malformed intent surfaces as an error to the caller.
 */
package app.viewmodel;

import android.content.Intent;
import android.os.Bundle;

import text.ConcatHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Intent predicate for workspace-wide screens. The four listed actions always pass. Every other
 * intent, including one with no action, must carry extras.workspace_id equal to workspaceId.
 */
public final class WorkspaceIntentFilter extends Lambda<Boolean> implements Function1<Intent, Boolean> {
    /**
     * Compared by exact equality with extras.workspace_id.
     */
    public final long workspaceId;

    public WorkspaceIntentFilter(long workspaceId) {
        super(1);
        this.workspaceId = workspaceId;
    }

    @Override
    public final Boolean invoke(Intent intent) {
        Long intentWorkspaceId;
        String action = intent.getAction();
        // Starts true. The pass-through actions return it unchanged, and only a workspace mismatch
        // sets it to false.
        boolean matches = true;
        if (action != null) {
            // Exact, case-sensitive comparison. These four actions return before the extras are
            // read, so they need no bundle at all.
            switch (action) {
                case "/v3.9/users/get_session_user":
                    return matches;
                case "/v3.9/workspaces/get":
                    return matches;
                case "session_updated":
                    return matches;
                case "/v3.9/workspace_profiles/get":
                    return matches;
                default:
                    break;
            }
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            intentWorkspaceId = null;
        } else {
            // The default of -1 makes a missing key and an explicit -1 the same case, and both
            // throw below.
            intentWorkspaceId = extras.getLong("extras.workspace_id", -1L);
        }
        if (extras == null) {
            // The base message and the action go to ConcatHelper.join. A null action or a null
            // join result keeps the base text alone.
            String stringPlus = Intrinsics.stringPlus("bundle is null for ", "extras.workspace_id");
            String action2 = intent.getAction();
            if (action2 != null) {
                String joined = ConcatHelper.join(action2, " - ", stringPlus);
                if (joined != null) {
                    stringPlus = joined;
                }
            }
            throw new IllegalArgumentException(stringPlus);
        }
        if (intentWorkspaceId == null) {
            String message = "argument for extras.workspace_id is null";
            String action2 = intent.getAction();
            if (action2 != null) {
                String joined = ConcatHelper.join(action2, " - ", "argument for extras.workspace_id is null");
                if (joined != null) {
                    message = joined;
                }
            }
            throw new IllegalArgumentException(message);
        }
        // A -1 id is rejected with an exception instead of being treated as a non-match.
        if (intentWorkspaceId.longValue() == -1L) {
            String invalidMessage = "is invalid (-1)";
            String stringPlus = Intrinsics.stringPlus("argument for key ", "extras.workspace_id");
            String action2 = intent.getAction();
            if (action2 != null) {
                String joined = ConcatHelper.join(action2, " - ", stringPlus);
                if (joined != null) {
                    stringPlus = joined;
                }
            }
            if (stringPlus != null) {
                String joined = ConcatHelper.join(stringPlus, " - ", "is invalid (-1)");
                if (joined != null) {
                    invalidMessage = joined;
                }
            }
            throw new IllegalArgumentException(invalidMessage);
        }
        // Example with workspaceId 7: an unlisted action with extras.workspace_id 7 returns true,
        // 9 returns false, and -1 has already thrown above.
        if (intentWorkspaceId.longValue() != this.workspaceId) {
            matches = false;
        }
        return matches;
    }
}
