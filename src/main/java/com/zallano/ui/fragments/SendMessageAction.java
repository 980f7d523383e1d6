/*
 * Function of one argument that, given a SyncService, asks it to remove a reaction. The reaction
 * is described by the captured text on the actions' workspace, thread, post and parent, along with
 * the conversation id fixed at construction.
 */
package com.zallano.ui.fragments;

import app.sync.SyncService;

public final class SendMessageAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ConversationActions actions;
    public final long conversationId;
    public final String text;

    public SendMessageAction(ConversationActions conversationActions, long conversationId, String text) {
        super(1);
        this.actions = conversationActions;
        this.conversationId = conversationId;
        this.text = text;
    }

    @Override
    public Object invoke(Object receiver) {
        SyncService syncService = (SyncService) receiver;
        ConversationActions actions = this.actions;
        // Fixed -1L values fill two further id parameters. The call goes straight to the
        // SyncService rather than through its executor.
        syncService.removeReaction(actions.workspaceId, actions.threadId, actions.postId, conversationId, -1L, -1L, text, actions.parentId, 1);
        return kotlin.Unit.INSTANCE;
    }
}
