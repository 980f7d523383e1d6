/*
 * Runs against a SyncService receiver. For each id in the array, it asks the service to load that
 * user in the conversation's workspace; an empty array loads nothing.
 */
package com.zallano.ui.fragments;

import app.sync.SyncService;

public final class MarkIdsAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final long[] ids;
    public final ConversationActions state;

    public MarkIdsAction(long[] ids, ConversationActions conversationActions) {
        super(1);
        this.ids = ids;
        this.state = conversationActions;
    }

    @Override
    public Object invoke(Object receiver) {
        SyncService sync = (SyncService) receiver;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sync, "$this$runAction");
        long[] toMark = this.ids;
        ConversationActions state = this.state;
        for (long uid : toMark) {
            // Every call uses the same workspace id and passes null and 2 as the remaining
            // arguments.
            sync.loadUser(state.workspaceId, uid, null, 2);
        }
        return kotlin.Unit.INSTANCE;
    }
}
