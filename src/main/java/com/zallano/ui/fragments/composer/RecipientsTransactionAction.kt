/*
 * Function object that, given a recipients transaction, passes it with the fixed user map to the
 * message composer's addRecipients.
 */
package com.zallano.ui.fragments.composer

import com.zallano.model.User
import com.zallano.ui.util.composer.MessageComposer
import com.zallano.ui.util.composer.core.SubmitComposer

class RecipientsTransactionAction(
	private val composer: MessageComposer,
	private val users: Map<Long, User>
) : (SubmitComposer.RecipientsTransactionContext) -> Unit {
	override fun invoke(it: SubmitComposer.RecipientsTransactionContext) {
		composer.addRecipients(it, users)
	}
}
