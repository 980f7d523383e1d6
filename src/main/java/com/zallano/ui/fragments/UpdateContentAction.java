/*
 * Function object that sets the title of the current post, through a SyncService, to the given
 * text.
 */
package com.zallano.ui.fragments;

import app.sync.SyncService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UpdateContentAction extends Lambda implements Function1 {

    public final ConversationActions helper;
    public final String content;

    public UpdateContentAction(ConversationActions helper, String str) {
        super(1);
        this.helper = helper;
        this.content = str;
    }

    @Override
    public Object invoke(Object receiver) {
        SyncService runAction = (SyncService) receiver;
        Intrinsics.checkNotNullParameter(runAction, "$this$runAction");
        ConversationActions helper = this.helper;
        String content = this.content;
        // The workspace, thread and post ids come from the ConversationActions fields at call
        // time, not when the object is built.
        runAction.updatePostTitle(helper.workspaceId, helper.threadId, helper.postId, content, 1);
        return Unit.INSTANCE;
    }
}
