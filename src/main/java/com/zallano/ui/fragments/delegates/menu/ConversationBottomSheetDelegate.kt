/*
 * Builds and shows a conversation's bottom-sheet menu and receives the menu's actions through open
 * callbacks. showMenu picks the private or group menu and fills the header. It then hands this
 * delegate to ConversationMenuClickListener and LeaveConversationAction, which call back into the
 * on* methods. Subclasses supply the behavior: most base callbacks throw NullPointerException, so
 * any action a subclass's menu can trigger needs an override. onMarkSeen, onMarkFavorite and
 * onItemSelected instead do nothing or return false.
 */
package com.zallano.ui.fragments.delegates.menu

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.zallano.R
import com.zallano.ui.widgets.avatar.core.Avatar
import com.zallano.ui.widgets.sheet.menu.MenuBottomSheet
import com.zallano.util.ConversationAvatarPair
import app.conversation.menu.ConversationMenuClickListener
import listeners.LeaveConversationAction

open class ConversationBottomSheetDelegate(
    val fragment: Fragment,
    savedInstanceState: Bundle?
) {
    /**
     * -1 marks that no conversation id was restored.
     */
    var conversationId = -1L

    init {
        savedInstanceState?.let {
            // Only a present key is checked: a missing key leaves -1, but a stored -1 fails
            // require with IllegalArgumentException.
            if (it.containsKey("extras.conversation_id")) {
                val id = it.getLong("extras.conversation_id", -1L)
                require(id != -1L) { "argument for key extras.conversation_id - is invalid (-1)" }
                conversationId = id
            }
        }
    }

    fun showMenu(
        workspaceId: Long,
        conversationId: Long,
        title: CharSequence,
        avatar: Avatar,
        avatarPair: ConversationAvatarPair,
        subtitle: CharSequence,
        isMuted: Boolean,
        hasSubtitle: Boolean,
        isPrivate: Boolean,
        isAdmin: Boolean
    ) {
        MenuBottomSheet.create(
            fragment.requireActivity(),
            if (isPrivate) R.menu.bottomsheet_conversation_list_private
            else R.menu.bottomsheet_conversation_list_group,
            setOf(R.id.menu_leave)
        ).apply {
            menuView.setHeaderTitle(title)
            menuView.setIconTintingEnabled(true)

            // Read from a resource boolean, so it can differ by device configuration.
            val overlayToolbar = fragment.resources.getBoolean(R.bool.bottomsheet_overlay_toolbar)
            sheetView.setOverlayToolbar(overlayToolbar)

            menuView.setHeaderTitleTextAppearance(R.style.TextAppearance_Twist_BottomSheet_Menu_Title_Medium)

            menuView.setHeaderAvatar(avatar)
            menuView.setHeaderAvatarPair(avatarPair)

            if (hasSubtitle) menuView.setHeaderSubTitle(subtitle)

            // conversationId here is the method parameter, not the restored field, so a call with
            // -1 passes false as the second argument.
            prepareMenuListener =
                ConversationMenuClickListener(this@ConversationBottomSheetDelegate, conversationId != -1L, isAdmin, title, hasSubtitle, isMuted, isPrivate)
            menuItemSelectedListener =
                LeaveConversationAction(this@ConversationBottomSheetDelegate, workspaceId, conversationId, title)
        }.show()
    }


    open fun onCopyLink(conversationId: Long) {
        throw NullPointerException()
    }

    open fun onMarkArchived(conversationId: Long) {
        throw NullPointerException()
    }

    open fun onMarkUnarchived(conversationId: Long) {
        throw NullPointerException()
    }

    open fun onMarkSeen(conversationId: Long, feedItemId: Long) {
        // No-op by default.
    }

    open fun onMarkUnread(conversationId: Long, feedItemId: Long) {
        throw NullPointerException()
    }

    open fun onMarkRead(conversationId: Long) {
        throw NullPointerException()
    }

    open fun onMarkFavorite(conversationId: Long) {
        // No-op by default.
    }

    /**
     * Returns false unless overridden; ConversationDetailConversationBottomSheetDelegate returns
     * true for two items.
     */
    open fun onItemSelected(item: MenuItem) = false

    open fun onManageUsers(conversationId: Long) {
        throw NullPointerException()
    }

    open fun onEmailLoopIn(conversationId: Long) {
        throw NullPointerException()
    }

    open fun shareLink(conversationId: Long, conversationName: String) {
        throw NullPointerException()
    }
}
