/*
 * Wraps a conversation mute as a SyncAction. applySync reads workspaceId from the given delegate
 * when it runs and passes muteDuration unchanged to SyncManager.muteConversation.
 */
package com.zallano.ui.fragments.delegates.menu

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager

class OnMarkMutedSyncAction(
    private val delegate: ConversationDetailConversationBottomSheetDelegate,
    private val conversationId: Long,
    private val muteDuration: Int
) : SyncAction {
    override fun applySync(syncManager: SyncManager) {
        syncManager.muteConversation(delegate.workspaceId, conversationId, muteDuration, 1)
    }
}
