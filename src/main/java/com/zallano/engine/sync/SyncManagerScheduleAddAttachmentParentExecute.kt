package com.zallano.engine.sync

import com.zallano.model.AttachmentInfo

/**
 * Schedules adding the parent of an attachment (comment, post or message)
 * when the parent has not been synced yet.
 */
class SyncManagerScheduleAddAttachmentParentExecute(
        tag: String,
        private val manager: SyncManager,
        private val info: AttachmentInfo) : Runnable
{
    override fun run()
    {
        // Schedules only when hasUnsyncedState returns false.
        if (!SyncManagerUtils.hasUnsyncedState(manager.db, info))
        {
            // Checked in order comment, post, message; with none of these ids set, the method
            // returns without scheduling.
            val action = when
            {
                info.commentId != -1L -> "sync.comments_add"
                info.postId != -1L -> "sync.posts_add"
                info.messageId != -1L -> "sync.messages_add"
                else -> return
            }
            // The ticket version is fixed at 1 here.
            val builder = SyncTicket.newBuilder(action, 1)
            builder.addAttachmentInfo(info)
            val ticket = builder.build()
            manager.scheduler.schedule(ticket, null)
        }
    }
}
