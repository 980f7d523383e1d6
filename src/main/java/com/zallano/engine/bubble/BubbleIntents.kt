/*
 * Builds the PendingIntent that opens ConversationBubbleActivity as a conversation bubble. The
 * user, workspace and conversation ids go into the Intent as extras, along with flags that mark it
 * as a bubble and as a start event.
 */
package com.zallano.engine.bubble

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.zallano.Twist
import com.zallano.ui.activities.ConversationBubbleActivity
import com.zallano.util.ArgumentUtils

internal object BubbleIntents {

    fun createBubblePendingIntent(
        userId: Long,
        workspaceId: Long,
        conversationId: Long,
        cancelNotificationId: Int
    ): PendingIntent? {
        val context = Twist.getContext()
        val intent = Intent(context, ConversationBubbleActivity::class.java)
        ArgumentUtils.putExtras(
            intent,
            "extras.current_user_id" to userId,
            "extras.workspace_id" to workspaceId,
            "extras.conversation_id" to conversationId,
            "extras.is_bubble" to true,
            "extras.start_event" to true
        )
        // The request code is cancelNotificationId, so notifications with different ids get
        // separate PendingIntents. FLAG_UPDATE_CURRENT swaps in new extras when the same id is
        // reused, and FLAG_MUTABLE lets the system change the intent.
        return TaskStackBuilder.create(context)
            .addNextIntent(intent)
            .getPendingIntent(cancelNotificationId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }
}
