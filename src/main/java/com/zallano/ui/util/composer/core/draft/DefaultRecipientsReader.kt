/*
 * Reads recipients for the provider: the draft's users and groups if a draft exists, otherwise the
 * controller's default ids.
 */
package com.zallano.ui.util.composer.core.draft

class DefaultRecipientsReader(private val controller: DraftController) : () -> Pair<List<Long>?, List<Long>?> {

    override fun invoke(): Pair<List<Long>?, List<Long>?> {
        return controller.draft?.let {
            Pair(it.users, it.groups)
        } ?: Pair(controller.userIds, controller.groupIds)
    }
}
