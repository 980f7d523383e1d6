package com.zallano.ui.fragments;

import app.model.AttachmentInfo;
import app.sync.SyncService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Runs against SyncService to discard an attachment. The conversation ids come from state, and the
 * comment id and attachment id come from the constructor.
 */
public final class RunWithUserAction extends Lambda implements Function1 {
    public final ConversationActions state;
    public final long commentId;
    public final String attachmentId;

    @Override
    public Object invoke(Object receiver) {
        SyncService syncService = (SyncService) receiver;
        Intrinsics.checkNotNullParameter(syncService, "$this$runAction");
        ConversationActions actions = this.state;
        // state is read at invoke time. The two trailing ids are always passed as -1.
        syncService.discardAttachment(this.attachmentId, new AttachmentInfo(actions.workspaceId, actions.threadId, actions.postId, this.commentId, -1L, -1L));
        return Unit.INSTANCE;
    }

    public RunWithUserAction(ConversationActions conversationActions, long commentId, String attachmentId) {
        super(1);
        this.state = conversationActions;
        this.commentId = commentId;
        this.attachmentId = attachmentId;
    }
}
