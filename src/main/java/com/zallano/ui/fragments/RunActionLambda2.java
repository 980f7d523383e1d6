package com.zallano.ui.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.sync.SyncService;

/**
 * Marks a post unread at value; workspace, thread and post ids are read from owner when invoked,
 * not when constructed.
 */
public final class RunActionLambda2 extends Lambda implements Function1 {
	public final ConversationActions owner;
	public final long value;

	public RunActionLambda2(ConversationActions actions, long l) {
		super(1);
		this.owner = actions;
		this.value = l;
	}

	@Override
	public Object invoke(Object receiver) {
		SyncService service = (SyncService) receiver;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service, "$this$runAction");
		service.markPostUnread(this.owner.workspaceId, this.owner.threadId, this.owner.postId, this.value, 1);
		return Unit.INSTANCE;
	}
}
