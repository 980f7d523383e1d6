/*
 * Runs with a sync service as receiver and queues a background task that fetches older comments
 * for one page of a thread. The task combines the ids held by the conversation actions with the
 * thread id and page given at construction.
 */
package com.zallano.ui.fragments;

import app.paging.Page;
import app.sync.GetOldCommentsTask;
import app.sync.SyncService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoadOldCommentsAction extends Lambda implements Function1 {
    public final ConversationActions task;
    public final long threadId;
    public final Page page;

    @Override public Object invoke(Object o) {
        SyncService syncService = (SyncService) o;
        Intrinsics.checkNotNullParameter(syncService, "$this$runAction");
        ConversationActions task = this.task;
        long workspaceId = task.workspaceId;
        long taskThreadId = task.threadId;
        long postId = task.postId;
        long threadId = this.threadId;
        Page page = this.page;
        long pageIndex = page.index;
        // This is one less than the page size. For example, index 2 and size 20 give maxIndex 19
        // and the message "loadOldComments: 1/2/19".
        long maxIndex = page.size - 1L;
        String message = "loadOldComments: 1/" + pageIndex + "/" + maxIndex;
        // The task is only submitted here, so invoke returns at once and the fetch runs on the
        // service's executor.
        syncService.executor.execute(new GetOldCommentsTask(message, syncService, threadId, pageIndex, 1, workspaceId, taskThreadId, postId, maxIndex));
        return Unit.INSTANCE;
    }

    public LoadOldCommentsAction(ConversationActions task, long threadId, Page page) {
        super(1);
        this.task = task;
        this.threadId = threadId;
        this.page = page;
    }
}
