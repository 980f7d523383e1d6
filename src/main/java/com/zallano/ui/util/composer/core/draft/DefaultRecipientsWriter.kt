/*
 * Stores recipients by copying them into the controller's draft; with no draft, the assignment
 * leaves it null.
 */
package com.zallano.ui.util.composer.core.draft

class DefaultRecipientsWriter(private val controller: DraftController) : (List<Long>, List<Long>) -> Unit {

    override fun invoke(draftUsers: List<Long>, draftGroups: List<Long>) {
        controller.draft = controller.draft?.copy(users = draftUsers, groups = draftGroups)
    }
}
