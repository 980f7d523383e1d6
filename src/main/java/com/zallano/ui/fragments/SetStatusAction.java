package com.zallano.ui.fragments;

import app.sync.SyncService;

public final class SetStatusAction extends lk.l_2 implements kk.l_2 {
    public final ConversationActions state;

    public SetStatusAction(ConversationActions conversationActions) {
        super(1);
        this.state = conversationActions;
    }

    @Override
    public Object invoke(Object o) {
        SyncService sync = (SyncService) o;
        lk.j_2.e(sync, "$this$runAction");
        ConversationActions state = this.state;
        sync.loadPostCheckBreakingSequence(state.workspaceId, state.threadId, state.postId, 1);
        return yj.o_2.a;
    }
}
