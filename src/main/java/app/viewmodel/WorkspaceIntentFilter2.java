/*
 * Decides whether a broadcast Intent concerns this filter's workspace, returning true to keep it.
 * The workspaces-get action is kept unconditionally. model_state_changed is kept only when its
 * workspace id matches and its channel id is not -1. Every other action, including a missing one,
 * is kept when its workspace id matches. Missing extras or a workspace id of -1 count as malformed
 * and throw IllegalArgumentException rather than returning false.
 */
package app.viewmodel;

import android.content.Intent;
import android.os.Bundle;
import text.ConcatHelper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Accepts broadcasts that belong to this workspace; state changes must also carry a valid channel id.
 */
public final class WorkspaceIntentFilter2 extends Lambda implements Function1 {
    public final long workspaceId;

    /**
     * Called once per intent; a null intent throws in checkNotNullParameter before any extra is
     * read.
     */
    @Override
    public Object invoke(Object obj) {
        Intent intent = (Intent) obj;
        Intrinsics.checkNotNullParameter(intent, "it");
        String action = intent.getAction();
        // matches holds the verdict, and true keeps the intent. Each error text is a default that
        // gets the action prefixed when the intent has one.
        boolean matches = false;
        String invalidMessage = "is invalid (-1)";
        String nullMessage = "argument for extras.workspace_id is null";
        Long extraId = null;
        // With a null action both special cases are skipped and the general workspace check below
        // decides.
        if (action != null) {
            // The hash comparison only picks a candidate branch; the equals call confirms the
            // exact action string, so an action that merely shares the hash falls through to the
            // general check.
            int hashCode = action.hashCode();
            if (hashCode != -465475683) {
                if (hashCode == -59294096 && action.equals("model_state_changed")) {
                    Bundle extras = intent.getExtras();
                    Long eventWorkspaceId;
                    if (extras == null) {
                        eventWorkspaceId = null;
                    } else {
                        // Bundle.getLong returns the -1 default when the key is absent, so a
                        // missing workspace id is reported below as invalid rather than as null.
                        eventWorkspaceId = extras.getLong("extras.workspace_id", -1L);
                    }
                    // Error texts go through ConcatHelper.concat with the action and " - " in
                    // front; when the action is null or concat returns null, the unprefixed text
                    // is thrown.
                    if (extras == null) {
                        String message = Intrinsics.stringPlus("bundle is null for ", "extras.workspace_id");
                        String action1 = intent.getAction();
                        if (action1 != null) {
                            String prefixed = ConcatHelper.concat(action1, " - ", message);
                            if (prefixed != null) {
                                message = prefixed;
                            }
                        }
                        throw new IllegalArgumentException(message);
                    }
                    if (eventWorkspaceId == null) {
                        String action1 = intent.getAction();
                        if (action1 != null) {
                            String prefixed = ConcatHelper.concat(action1, " - ", "argument for extras.workspace_id is null");
                            if (prefixed != null) {
                                nullMessage = prefixed;
                            }
                        }
                        throw new IllegalArgumentException(nullMessage);
                    }
                    // A workspace id of -1 throws with a text naming the key and ending in "is
                    // invalid (-1)", with the action in front when it can be added.
                    if (eventWorkspaceId.longValue() == -1L) {
                        String message = Intrinsics.stringPlus("argument for key ", "extras.workspace_id");
                        String action1 = intent.getAction();
                        if (action1 != null) {
                            String prefixed = ConcatHelper.concat(action1, " - ", message);
                            if (prefixed != null) {
                                message = prefixed;
                            }
                        }
                        if (message != null) {
                            String suffixed = ConcatHelper.concat(message, " - ", "is invalid (-1)");
                            if (suffixed != null) {
                                invalidMessage = suffixed;
                            }
                        }
                        throw new IllegalArgumentException(invalidMessage);
                    }
                    // A different workspace leaves matches false and returns without reading the
                    // channel id at all.
                    if (eventWorkspaceId.longValue() == workspaceId) {
                        Bundle extras1 = intent.getExtras();
                        if (extras1 != null) {
                            // The same default applies here: an absent channel key reads as -1.
                            extraId = extras1.getLong("extras.channel_id", -1L);
                        }
                        if (extras1 == null) {
                            String message = Intrinsics.stringPlus("bundle is null for ", "extras.channel_id");
                            String action1 = intent.getAction();
                            if (action1 != null) {
                                String prefixed = ConcatHelper.concat(action1, " - ", message);
                                if (prefixed != null) {
                                    message = prefixed;
                                }
                            }
                            throw new IllegalArgumentException(message);
                        }
                        if (extraId == null) {
                            String message = "argument for extras.channel_id is null";
                            String action1 = intent.getAction();
                            if (action1 != null) {
                                String prefixed = ConcatHelper.concat(action1, " - ", "argument for extras.channel_id is null");
                                if (prefixed != null) {
                                    message = prefixed;
                                }
                            }
                            throw new IllegalArgumentException(message);
                        }
                        extraId.longValue();
                        // Unlike the workspace id, a channel id of -1, including an absent key,
                        // does not throw; it just leaves matches false.
                        if (extraId.longValue() != -1L) {
                            matches = true;
                        }
                    }
                    return matches;
                }
            } else if (action.equals("/v3.9/workspaces/get")) {
                matches = true;
                return matches;
            }
        }
        // Reached for a null action and for any action other than the two handled above.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            extraId = extras.getLong("extras.workspace_id", -1L);
        }
        if (extras == null) {
            String message = Intrinsics.stringPlus("bundle is null for ", "extras.workspace_id");
            String action1 = intent.getAction();
            if (action1 != null) {
                String prefixed = ConcatHelper.concat(action1, " - ", message);
                if (prefixed != null) {
                    message = prefixed;
                }
            }
            throw new IllegalArgumentException(message);
        }
        if (extraId == null) {
            String action1 = intent.getAction();
            if (action1 != null) {
                String prefixed = ConcatHelper.concat(action1, " - ", "argument for extras.workspace_id is null");
                if (prefixed != null) {
                    nullMessage = prefixed;
                }
            }
            throw new IllegalArgumentException(nullMessage);
        }
        if (extraId.longValue() == -1L) {
            String message = Intrinsics.stringPlus("argument for key ", "extras.workspace_id");
            String action1 = intent.getAction();
            if (action1 != null) {
                String prefixed = ConcatHelper.concat(action1, " - ", message);
                if (prefixed != null) {
                    message = prefixed;
                }
            }
            if (message != null) {
                String suffixed = ConcatHelper.concat(message, " - ", "is invalid (-1)");
                if (suffixed != null) {
                    invalidMessage = suffixed;
                }
            }
            throw new IllegalArgumentException(invalidMessage);
        }
        // With workspaceId 7, an extras.workspace_id of 7 returns true and 8 returns false; only
        // -1, an absent key or a missing bundle throws.
        if (extraId.longValue() == workspaceId) {
            matches = true;
        }
        return matches;
    }

    /**
     * workspaceId is fixed at construction and compared with each intent's extras.workspace_id.
     */
    public WorkspaceIntentFilter2(long j10) {
        super(1);
        this.workspaceId = j10;
    }
}
