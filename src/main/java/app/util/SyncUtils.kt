package app.util

import android.util.Log
import app.model.AttachmentInfo
import app.request.DependencyProvider
import app.util2.TextFormatUtils
import com.fasterxml.jackson.core.JsonProcessingException
import com.zallano.db.DbMapper
import com.zallano.util.JsonUtils

/**
 * The sync helpers that the requests call by this name, on their DependencyProvider (what the com SyncTaskUtils does
 * for the com tasks).
 */
object SyncUtils {

    /** The attachments of a post, comment or message as the JSON array a request sends; one that fails is left out. */
    @JvmStatic
    fun attachmentsToJson(context: DependencyProvider, info: AttachmentInfo, includePending: Boolean): String {
        val array = StringBuilder("[")
        for (attachment in DbMapper.readAttachments(context.database.queryAttachments(info, includePending))) {
            try {
                val json = JsonUtils.toJson(attachment)
                // A comma goes before every element but the first.
                if (array.length > 1) {
                    array.append(',')
                }
                array.append(TextFormatUtils.urlEncode(json))
            } catch (e: JsonProcessingException) {
                Log.w("SyncUtils", "attachmentsToJson: $e")
            }
        }
        return array.append(']').toString()
    }

    /** Loads the posts of the channels with unread posts first (priority 2), then of the other active channels. */
    @JvmStatic
    fun syncUnreads(context: DependencyProvider, workspaceId: Long) {
        val unreadChannelIds = DbMapper.readIdArray(context.database.query("post_unreads", arrayOf("channel_id"),
            "workspace_id=?", arrayOf(workspaceId.toString()))).toHashSet()
        for (id in unreadChannelIds) {
            context.syncService.loadPosts(workspaceId, id, null, 2)
            context.syncService.loadPinnedPosts(workspaceId, id, 2)
        }
        for (channel in DbMapper.readChannels(context.database.queryActiveChannels(workspaceId))) {
            if (channel.modelId !in unreadChannelIds) {
                context.syncService.loadPosts(workspaceId, channel.modelId, null, 3)
                context.syncService.loadPinnedPosts(workspaceId, channel.modelId, 3)
            }
        }
    }
}
