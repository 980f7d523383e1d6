/*
 * Builds the intent that opens a conversation's detail screen. It takes the context from
 * Twist.getContext(), so callers need none, and always passes startEvent as false.
 */
package com.zallano.ui.util

import android.content.Intent
import com.zallano.Twist
import com.zallano.ui.activities.ConversationDetailActivity

object RouterIntents {
    fun createConversationIntent(
        userId: Long,
        workspaceId: Long,
        conversationId: Long,
        messageId: Long,
    ): Intent = ConversationDetailActivity.createIntent(
        context = Twist.getContext(),
        currentUserId = userId,
        workspaceId = workspaceId,
        conversationId = conversationId,
        messageId = messageId,
        startEvent = false,
    )
}
