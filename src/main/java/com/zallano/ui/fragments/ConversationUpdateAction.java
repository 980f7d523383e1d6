/*
 * Function of one argument that, given a SyncService, removes the post named by the captured
 * ConversationActions' workspace, thread and post ids, then returns Unit.
 */
package com.zallano.ui.fragments;

import app.sync.SyncService;

public final class ConversationUpdateAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ConversationActions actions;

    public ConversationUpdateAction(ConversationActions conversationActions) {
        super(1);
        this.actions = conversationActions;
    }

    @Override
    public Object invoke(Object receiver) {
        // A receiver that is not a SyncService throws ClassCastException here.
        SyncService syncService = (SyncService) receiver;
        ConversationActions actions = this.actions;
        syncService.removePost(actions.workspaceId, actions.threadId, actions.postId, 1);
        return kotlin.Unit.INSTANCE;
    }
}
