/*
 * Shows a bot message with a row of action buttons under it. The layout is chosen once at
 * construction by the NEW_MOBILE_LAYOUT flag, MessageHolder binds the common content, and bind
 * then rebuilds one TextView per action in actionContainer. Three known action kinds get localized
 * labels loaded in init, send_message shows the action's message, and any other action uses its
 * own buttonText; each button hands its action to actionItemClickListener.
 */
package com.zallano.ui.adapters.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.model.User
import com.zallano.ui.adapters.MessagesAdapter
import com.zallano.ui.adapters.listeners.OnActionItemClickListener
import com.zallano.ui.adapters.listeners.OnReferenceClickListener
import com.zallano.ui.widgets.OnInlineImageClickListener
import com.zallano.util.FeatureFlag

class MessageBotHolder(
        parent: ViewGroup,
        glide: RequestManager,
        longClickListener: OnItemLongClickListener?,
        contentClickListener: OnItemClickListener?,
        reactionClickListener: OnReactionItemClickListener?,
        reactionLongClickListener: OnReactionItemLongClickListener?,
        avatarClickListener: OnItemClickListener?,
        referenceClickListener: OnReferenceClickListener?,
        val actionItemClickListener: OnActionItemClickListener?,
        inlineImageClickListener: OnInlineImageClickListener?) : MessageHolder(
        if (Twist.featureFlags(parent.context).isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)) R.layout.list_item_message_bot else R.layout.list_item_message_bot_old,
        parent,
        glide,
        longClickListener,
        contentClickListener,
        reactionClickListener,
        reactionLongClickListener,
        avatarClickListener,
        referenceClickListener,
        inlineImageClickListener) {
    val actionContainer: LinearLayout
    val openPreferencesText: String
    val openNotificationsText: String
    val inviteToWorkspaceText: String
    /**
     * Runs the base bind first, then empties actionContainer because holders are recycled; without
     * clearing, a rebound holder would keep the previous message's buttons.
     */
    override fun bind(item: MessagesAdapter.AdapterItem, user: User, hasHeader: Boolean) {
        super.bind(item, user, hasHeader)

        // Clear views.
        actionContainer.removeAllViews()
        val inflater = LayoutInflater.from(actionContainer.context)
        // Null actions leave the container empty.
        if (item.actions != null) {
            for (action in item.actions!!) {
                // Inflated unattached so the addView below adds it exactly once; the cast needs
                // the layout's root to be a TextView.
                val holder = inflater.inflate(R.layout.view_bot_action, actionContainer, false) as TextView

                // Resolve button text.
                val buttonText: String = when (action.action) {
                    "open_preferences" -> openPreferencesText
                    "open_notifications" -> openNotificationsText
                    "invite_to_workspace" -> inviteToWorkspaceText
                    "send_message" -> action.message
                    else -> action.buttonText
                }
                holder.text = buttonText

                // Add click listener.
                holder.setOnClickListener {
                    // With a null listener the buttons still show but do nothing.
                    actionItemClickListener?.onActionItemClick(action)
                }

                // Add to container.
                actionContainer.addView(holder)
            }
        }
    }

    companion object {
        const val defaultFlag = 0
    }

    /**
     * Runs at construction, before any bind call, though it sits after bind in the source; both
     * layouts need an action_container view.
     */
    init {
        openPreferencesText = parent.context.getString(R.string.conversation_bot_action_text_open_preferences)
        openNotificationsText = parent.context.getString(R.string.conversation_bot_action_text_open_notifications)
        inviteToWorkspaceText = parent.context.getString(R.string.conversation_bot_action_text_invite_to_workspace)
        actionContainer = itemView.findViewById(R.id.action_container)
    }
}
