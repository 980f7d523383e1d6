package listener

import android.view.View
import com.zallano.ui.activities.ConversationDetailActivity
import com.zallano.ui.activities.PostDetailActivity
import com.zallano.ui.fragments.SearchDetailFragment

/** The search detail's open button: opens the conversation or the thread the hits belong to, once a load has told which. */
class AddRecipientsClickListener(private val fragment: SearchDetailFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = fragment.requireContext()
        if (fragment.conversation) {
            if (fragment.conversationId == -1L) return
            fragment.startActivity(ConversationDetailActivity.createIntent(context, fragment.currentUserId,
                fragment.workspaceId, fragment.conversationId, -1L))
        } else {
            if (fragment.channelId == -1L || fragment.postId == -1L) return
            fragment.startActivity(PostDetailActivity.createIntent(context, fragment.currentUserId,
                fragment.workspaceId, fragment.channelId, fragment.postId))
        }
    }
}
