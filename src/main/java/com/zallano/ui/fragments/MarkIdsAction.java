package com.zallano.ui.fragments;

import app.sync.SyncService;

public final class MarkIdsAction extends lk.l_2 implements kk.l_2 {
    public final long[] ids;
    public final ConversationActions state;

    public MarkIdsAction(long[] ids, ConversationActions conversationActions) {
        super(1);
        this.ids = ids;
        this.state = conversationActions;
    }

    @Override
    public Object invoke(Object o) {
        SyncService sync = (SyncService) o;
        lk.j_2.e(sync, "$this$runAction");
        long[] toMark = this.ids;
        ConversationActions state = this.state;
        for (long uid : toMark) {
            sync.loadUser(state.workspaceId, uid, null, 2);
        }
        return yj.o_2.a;
    }
}
