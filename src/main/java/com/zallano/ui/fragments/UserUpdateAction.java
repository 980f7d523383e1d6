/*
 * A Kotlin one-argument function wrapping a ConversationActions request. Invoking it with a
 * SyncService receiver calls addUserToChannel with the request's workspace id, thread id, parent
 * id and sharedState, then returns Unit.
 */
package com.zallano.ui.fragments;

import app.sync.SyncService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserUpdateAction extends Lambda implements Function1 {
    public final ConversationActions syncRequest;

    public UserUpdateAction(ConversationActions request) {
        super(1);
        this.syncRequest = request;
    }

    @Override
    public Object invoke(Object receiver) {
        SyncService service = (SyncService) receiver;
        // A null receiver fails here, before any service call.
        Intrinsics.checkNotNullParameter(service, "$this$runAction");
        ConversationActions request = this.syncRequest;
        // The request's fields are read when invoke runs, so the values sent are the ones it holds
        // at that time.
        service.addUserToChannel(request.workspaceId, request.threadId, request.parentId, request.sharedState, 1);
        return Unit.INSTANCE;
    }
}
