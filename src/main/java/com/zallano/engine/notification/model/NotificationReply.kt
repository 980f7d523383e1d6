/*
 * Holds a reply's text together with the ids of the notification, workspace and conversation it
 * answers.
 */
package com.zallano.engine.notification.model

import android.os.Bundle

data class NotificationReply constructor(
    val reply: CharSequence,
    val notificationId: Int,
    val workspaceId: Long,
    val conversationId: Long
) {

	/**
	 * Reads the ids from the Bundle, and each one becomes -1 when its key is absent.
	 */
	constructor(
			reply: CharSequence,
			data: Bundle
	) : this(
			reply = reply,
			notificationId = data.getInt("extras.notification_id", -1),
			workspaceId = data.getLong("extras.workspace_id", -1L),
			conversationId = data.getLong("extras.conversation_id", -1L)
	)
}
