/*
 * Loads the attachments and their per-model states for the single composer target described by
 * attachmentInfo, and returns them only through extras together with the last error a matching
 * broadcast carried. onBroadcastReceived stores that error before scheduling a refresh, so the
 * next loadData call reports it.
 */
package com.zallano.db.loader

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zallano.Twist
import com.zallano.db.DbMapper
import com.zallano.model.AppError
import com.zallano.model.AttachmentInfo
import com.zallano.util.ArgumentUtils

/**
 * Responsible for listen changes of attachment and refreshing them
 *
 */
class ComposerAttachmentLoader(context: Context, private val attachmentInfo: AttachmentInfo?) :
    AbsContentChangedDataLoader<Any>(context) {
    private val dbAdapter = Twist.getDbAdapter()

    /**
     * Written by onBroadcastReceived and read by loadData; each matching broadcast replaces it, so
     * it reflects only the most recent event.
     */
    private var lastError: AppError? = null

    override fun loadData(): LoaderData<Any>? {
        // Without attachmentInfo there is nothing to query, so an all-null LoaderData is returned.
        attachmentInfo ?: return LoaderData(null, null, null, null)

        val attachments = DbMapper.readAttachments(
            dbAdapter.queryAttachments(attachmentInfo, false)
        )

        // States are looked up by all six ids of the target, the same ids that onBroadcastReceived
        // compares.
        val states = DbMapper.readModelStateMap(
            dbAdapter.queryAttachmentModelStates(
                attachmentInfo.workspaceId,
                attachmentInfo.channelId,
                attachmentInfo.postId,
                attachmentInfo.commentId,
                attachmentInfo.conversationId,
                attachmentInfo.messageId
            )
        )

        val extras = mapOf(
            "extras.attachment_array" to attachments,
            "extras.state" to states,
            "extra.error" to lastError
        )

        return LoaderData(null, null, null, extras)
    }

    override fun createIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("/v3.9/attachments/upload")
        intentFilter.addAction("attachment_updated")
        intentFilter.addAction("model_state_changed")
        intentFilter.addAction("draft_updated")
        return intentFilter
    }

    override fun onBroadcastReceived(intent: Intent?) {
        if (intent == null) {
            return
        }

        attachmentInfo ?: return
        // All six ids must match; a missing extra reads as -1, so it matches only when the same
        // field of attachmentInfo is also -1.
        if (intent.getLongExtra("extras.workspace_id", -1L) != attachmentInfo.workspaceId ||
                intent.getLongExtra("extras.channel_id", -1L) != attachmentInfo.channelId ||
                intent.getLongExtra("extras.post_id", -1L) != attachmentInfo.postId ||
                intent.getLongExtra("extras.comment_id", -1L) != attachmentInfo.commentId ||
                intent.getLongExtra("extras.conversation_id", -1L) != attachmentInfo.conversationId ||
                intent.getLongExtra("extras.message_id", -1L) != attachmentInfo.messageId) {
            return
        }

        lastError = ArgumentUtils.getErrorExtra(intent)
        scheduleRefresh()

    }
}
