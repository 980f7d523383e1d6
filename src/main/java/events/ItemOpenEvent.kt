package events

import com.zallano.engine.action.AnalyticsAction
import com.zallano.engine.analytics.AnalyticsManager
import com.zallano.engine.analytics.Event

/**
 * Starts the "open" analytics event of a list item before its screen is shown: kind 0 a channel, 1 a thread,
 * 2 a conversation. It stays a draft until the opened screen confirms it, as the conversation list does.
 */
class ItemOpenEvent(val workspaceId: Long, val id: Long, val kind: Int) : AnalyticsAction {
    override fun reportAnalytics(manager: AnalyticsManager) {
        val type = when (kind) {
            0 -> Event.Type.ChannelOpen(workspaceId, id)
            1 -> Event.Type.PostOpen(workspaceId, id)
            else -> Event.Type.ConversationOpen(workspaceId, id)
        }
        manager.start(type, draft = true)
    }
}
