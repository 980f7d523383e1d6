package com.zallano.ui.fragments;

import app.sync.SyncService;

/**
 * Deferred action that removes the post named by the ids in ConversationActions. invoke expects a
 * SyncService receiver.
 */
public final class ConversationUpdateAction extends lk.l_2 implements kk.l_2 {
    public final ConversationActions actions;

    public ConversationUpdateAction(ConversationActions conversationActions) {
        super(1);
        this.actions = conversationActions;
    }

    @Override
    public Object invoke(Object receiver) {
        SyncService syncService = (SyncService) receiver;
        ConversationActions actions = this.actions;
        syncService.removePost(actions.workspaceId, actions.threadId, actions.postId, 1);
        return yj.o_2.a;
    }
}
