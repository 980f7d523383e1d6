/*
 * Wraps one ConversationActions request as a Kotlin one-argument function. Invoking it with a
 * SyncService receiver asks that service to load comments for the request's workspace, thread and
 * post.
 */
package com.zallano.ui.fragments;

import app.sync.SyncService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ArchiveUserAction extends Lambda implements Function1 {
    public final ConversationActions syncRequest;

    public ArchiveUserAction(ConversationActions request) {
        // The 1 passed to Lambda is the arity of this one-argument function.
        super(1);
        this.syncRequest = request;
    }

    @Override
    public Object invoke(Object receiver) {
        SyncService service = (SyncService) receiver;
        // A null receiver fails here, before the service is called.
        Intrinsics.checkNotNullParameter(service, "$this$runAction");
        ConversationActions request = this.syncRequest;
        service.loadComments(request.workspaceId, request.threadId, request.postId, 1);
        return Unit.INSTANCE;
    }
}
