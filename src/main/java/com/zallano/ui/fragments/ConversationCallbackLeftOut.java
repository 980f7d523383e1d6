package com.zallano.ui.fragments;

import app.sync.SyncService;

/**
 * The case of ConversationCallback that nothing creates (any kind but 0): for it id is passed to markPostSeen along
 * with the fragment's post and thread. Neither markPostSeen nor PostDetailFragment.threadId stands anywhere. Kept here
 * unchanged and left out of the build (build/excluded.txt, README).
 */
final class ConversationCallbackLeftOut {
    static void perform(Object target, long id, SyncService syncService) {
                PostDetailFragment fragment = (PostDetailFragment) target;
                syncService.markPostSeen(fragment.workspaceId, fragment.postId, id, fragment.threadId, 1);
                return;
    }
}
