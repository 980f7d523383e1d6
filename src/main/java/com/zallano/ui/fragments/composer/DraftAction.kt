package com.zallano.ui.fragments.composer

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.RemoveDraftTask
import com.zallano.engine.sync.SyncManager
import com.zallano.model.Draft

/**
 * The composers' draft step on the engine's sync manager, by kind: 3 (the draft changed) and 4 (save) store the
 * draft, 5 (the composer's remove) deletes it with its attachments, 6 (the comment composer's send) sends it as a
 * comment, 7 as a comment that reopens its closed thread.
 */
class DraftAction(private val draft: Draft, private val kind: Int) : SyncAction {

	override fun applySync(manager: SyncManager) {
		if (kind == 5) {
			manager.executor.execute(RemoveDraftTask("removeDraft", manager, draft))
		} else if (kind == 6 || kind == 7) {
			manager.sendComment(draft, if (kind == 7) "reopen" else null, 1)
		} else {
			manager.updateDraft(draft, false)
		}
	}
}
