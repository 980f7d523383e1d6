/*
 * Function object that submits a PostsUpdateTask for one post to the SyncService's executor.
 */
package com.zallano.ui.fragments;

import app.model.Post;
import app.sync.PostsUpdateTask;
import app.sync.SyncService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UpdatePostAction extends Lambda implements Function1 {

    public final Post post;

    public UpdatePostAction(Post post) {
        super(1);
        this.post = post;
    }

    @Override
    public Object invoke(Object receiver) {
        SyncService runAction = (SyncService) receiver;
        Intrinsics.checkNotNullParameter(runAction, "$this$runAction");

        Post post = this.post;
        Intrinsics.checkNotNullParameter(post, "post");

        // The task label is the string "updatePost: " followed by the post's toString. A null post
        // fails the check above before anything is queued.
        runAction.executor.execute(new PostsUpdateTask(Intrinsics.stringPlus("updatePost: ", post), post, runAction, 1));
        return Unit.INSTANCE;
    }
}
