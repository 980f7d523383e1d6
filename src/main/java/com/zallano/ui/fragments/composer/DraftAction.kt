package com.zallano.ui.fragments.composer

import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.RemoveDraftTask
import com.zallano.engine.sync.SyncManager
import com.zallano.model.Draft

/**
 * The composers' draft step on the engine's sync manager, by kind: 3 (the draft changed) and 4 (save) store the
 * draft, 5 (the composer's remove) deletes it with its attachments.
 */
class DraftAction(private val draft: Draft, private val kind: Int) : SyncAction {

	override fun applySync(manager: SyncManager) {
		if (kind == 5) {
			manager.executor.execute(RemoveDraftTask("removeDraft", manager, draft))
		} else {
			manager.updateDraft(draft, false)
		}
	}
}
