package app.ui.rows

import android.content.Context
import android.graphics.Typeface
import android.text.format.DateUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A thread's row: its title (bold while unread), snippet and an info line with the comment count,
 * the time of the last update and a star while starred. Closed, draft and unsynced threads are
 * dimmed. Bound by app.files.AppUtils.bindItem.
 */
class ThreadItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val snippetView = TextView(context)
    private val infoView = TextView(context)

    var threadId = 0L
        private set
    var workspaceId = 0L
        private set
    var channelId = 0L
        private set
    var creatorId = 0L
        private set
    var participants: List<Long>? = null
        private set
    var channels: List<*> = emptyList<Any>()
        private set
    var isMuted = false
        private set

    init {
        orientation = VERTICAL
        snippetView.maxLines = 2
        addView(titleView)
        addView(snippetView)
        addView(infoView)
    }

    fun bind(
        id: Long, workspaceId: Long, channelId: Long, creatorId: Long, title: CharSequence,
        snippet: CharSequence?, participants: List<Long>?, isUnread: Boolean, isSelected: Boolean,
        isClosed: Boolean, lastUpdated: Long, commentCount: Int, isStarred: Boolean, isMuted: Boolean,
        isDraft: Boolean, isSynced: Boolean, channels: List<*>
    ) {
        threadId = id
        this.workspaceId = workspaceId
        this.channelId = channelId
        this.creatorId = creatorId
        this.participants = participants
        this.channels = channels
        this.isMuted = isMuted
        titleView.text = title
        titleView.setTypeface(null, if (isUnread && !isMuted) Typeface.BOLD else Typeface.NORMAL)
        snippetView.text = snippet
        val updated = DateUtils.getRelativeTimeSpanString(lastUpdated)
        infoView.text = if (isStarred) "\u2605 $commentCount \u00b7 $updated" else "$commentCount \u00b7 $updated"
        setSelected(isSelected)
        alpha = if (isClosed || isDraft || !isSynced) 0.6f else 1f
    }
}
