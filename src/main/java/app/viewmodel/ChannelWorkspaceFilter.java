/*
 * Decides whether a broadcast Intent concerns a channel screen in one workspace, returning true to
 * accept it. The session-user and "session_updated" actions always pass. "model_state_changed"
 * passes only when its channel id is set and its workspace id equals workspaceId, and
 * "draft_updated" also needs the extras.from_saved flag. Every other action, and an intent with no
 * action, is matched on workspace id alone. When a required workspace id is absent or -1, or the
 * extras bundle is missing, invoke throws IllegalArgumentException instead of returning false, so
 * senders must supply those extras or callers must handle the exception.
 */
package app.viewmodel;

import android.content.Intent;
import android.os.Bundle;

import text.ConcatHelper;
import app.util2.IntentExtras;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChannelWorkspaceFilter extends Lambda<Boolean> implements Function1<Intent, Boolean> {
    /**
     * The workspace to accept, compared by exact equality with extras.workspace_id.
     */
    public final long workspaceId;

    public ChannelWorkspaceFilter(long workspaceId) {
        super(1);
        this.workspaceId = workspaceId;
    }

    @Override
    public final Boolean invoke(Intent intent) {
        // The intent itself must be non-null; getAction is called on it without a check.
        String action = intent.getAction();
        // Stays false on every path that uses it; each accepting branch returns true directly.
        boolean matches = false;
        // Default messages, replaced by versions combined with the action whenever
        // ConcatHelper.join returns non-null.
        String invalidMessage = "is invalid (-1)";
        String nullMessage = "argument for extras.workspace_id is null";
        Long intentWorkspaceId = null;
        if (action != null) {
            // A switch on a String compares with equals, so action matching is exact and
            // case-sensitive.
            switch (action) {
                case "/v3.9/users/get_session_user":
                    return true;
                case "model_state_changed": {
                    Bundle extras = intent.getExtras();
                    Long channelId;
                    if (extras == null) {
                        channelId = null;
                    } else {
                        // Reading with default -1 makes a missing channel id and an explicit -1
                        // indistinguishable.
                        channelId = extras.getLong("extras.channel_id", -1L);
                    }
                    if (extras == null) {
                        // Each error message passes the base text and the action to
                        // ConcatHelper.join. A null join result, or a null action, leaves the base
                        // text alone.
                        String stringPlus = Intrinsics.stringPlus("bundle is null for ", "extras.channel_id");
                        String action2 = intent.getAction();
                        if (action2 != null) {
                            String joined = ConcatHelper.join(action2, " - ", stringPlus);
                            if (joined != null) {
                                stringPlus = joined;
                            }
                        }
                        throw new IllegalArgumentException(stringPlus);
                    }
                    if (channelId == null) {
                        String message = "argument for extras.channel_id is null";
                        String action2 = intent.getAction();
                        if (action2 != null) {
                            String joined = ConcatHelper.join(action2, " - ", "argument for extras.channel_id is null");
                            if (joined != null) {
                                message = joined;
                            }
                        }
                        throw new IllegalArgumentException(message);
                    }
                    // A missing channel id does not match, it is not an error
                    if (channelId.longValue() != -1L) {
                        Bundle extras2 = intent.getExtras();
                        if (extras2 != null) {
                            // Once the channel id is valid, the workspace id becomes mandatory: a
                            // missing or -1 value throws rather than returning false.
                            intentWorkspaceId = extras2.getLong("extras.workspace_id", -1L);
                        }
                        if (extras2 == null) {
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
                            String action2 = intent.getAction();
                            if (action2 != null) {
                                String joined = ConcatHelper.join(action2, " - ", "argument for extras.workspace_id is null");
                                if (joined != null) {
                                    nullMessage = joined;
                                }
                            }
                            throw new IllegalArgumentException(nullMessage);
                        }
                        if (intentWorkspaceId.longValue() == -1L) {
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
                        // Example with workspaceId 7: channel_id 3 and workspace_id 7 give true,
                        // and workspace_id 8 gives false. An absent channel_id gives false before
                        // the workspace id is even read.
                        if (intentWorkspaceId.longValue() == this.workspaceId) {
                            return true;
                        }
                    }
                    return matches;
                }
                // A draft update passes only when the workspace ids match and
                // IntentExtras.getBooleanExtra reports extras.from_saved as true.
                case "draft_updated": {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        intentWorkspaceId = extras.getLong("extras.workspace_id", -1L);
                    }
                    if (extras == null) {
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
                        String action2 = intent.getAction();
                        if (action2 != null) {
                            String joined = ConcatHelper.join(action2, " - ", "argument for extras.workspace_id is null");
                            if (joined != null) {
                                nullMessage = joined;
                            }
                        }
                        throw new IllegalArgumentException(nullMessage);
                    }
                    if (intentWorkspaceId.longValue() == -1L) {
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
                    // The workspace comparison runs first, so a mismatch returns false without
                    // reading from_saved. Example with workspaceId 7: workspace_id 7 with
                    // from_saved false still gives false.
                    if (intentWorkspaceId.longValue() == this.workspaceId && IntentExtras.getBooleanExtra(intent, "extras.from_saved")) {
                        return true;
                    }
                    return matches;
                }
                // Like the session-user action, this passes without looking at any extras.
                case "session_updated":
                    return true;
                default:
                    break;
            }
        }
        // Reached for any unlisted action and for an intent with no action. A missing bundle
        // throws here, so even unrelated broadcasts must carry a workspace id.
        Bundle extras3 = intent.getExtras();
        if (extras3 != null) {
            intentWorkspaceId = extras3.getLong("extras.workspace_id", -1L);
        }
        if (extras3 == null) {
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
            String action2 = intent.getAction();
            if (action2 != null) {
                String joined = ConcatHelper.join(action2, " - ", "argument for extras.workspace_id is null");
                if (joined != null) {
                    nullMessage = joined;
                }
            }
            throw new IllegalArgumentException(nullMessage);
        }
        if (intentWorkspaceId.longValue() == -1L) {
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
        // Example with workspaceId 7: extras.workspace_id 7 gives true, 9 gives false, and -1 or
        // an absent key has already thrown above.
        if (intentWorkspaceId.longValue() != this.workspaceId) {
            return matches;
        }
        matches = true;
        return matches;
    }
}
