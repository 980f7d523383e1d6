/*
 * Builds and shows the long-press sheet for one message on a conversation screen. It reads the
 * view model's loaded state and the adapter item to fill the header, quick reactions and two
 * listener objects. The constructor restores pending edit and delete message ids and an attachment
 * id from a saved Bundle; the three callback fields are left for the host to assign.
 * showMessageMenu needs the view model to be in the Loaded state already, because it casts without
 * checking.
 */
package app.conversation.menu

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import app.avatars.AvatarPresets
import app.model.Attachment
import app.model.SendStatus
import com.melnolor.androist.reactionpicker.manager.ReactionPickerManager as ReactionManager
import app.reactions.drawable.ReactionsState
import app.ui.adapters.MessageListAdapter
import app.ui.bottomsheet.ReactionsBottomSheet
import app.util.AppHelpers
import app.util6.AppUtils
import com.zallano.R
import com.zallano.viewmodel.ConversationDetailViewModel

class MessageMenuController(
    @JvmField val fragment: Fragment,
    @JvmField val currentUserId: Long,
    state: Bundle?
) {
    /** The conversation screen's own view model (in the fragment's ViewModelStore, where the screen keeps it). */
    val viewModel: ConversationDetailViewModel by ViewModelLazy(
        ConversationDetailViewModel::class,
        { fragment.viewModelStore },
        { fragment.defaultViewModelProviderFactory }
    )

    /**
     * Pending ids; null means nothing is pending. They are only set from the saved Bundle in init
     * or by outside code.
     */
    @JvmField var editMessageId: Long? = null
    @JvmField var deleteMessageId: Long? = null
    @JvmField var attachmentId: String? = null

    @JvmField var onDownloadAttachmentListener: ((attachment: Attachment) -> Unit)? = null
    @JvmField var onMarkUnreadListener: ((objIndex: Long) -> Unit)? = null
    @JvmField var onReactionAddListener: ((messageId: Long, reactionsState: ReactionsState) -> Unit)? = null

    /**
     * Each key is read only when present, so a missing key leaves its field null. A stored message
     * id of -1 is the same as the getLong default, so require rejects it with
     * IllegalArgumentException instead of keeping a sentinel.
     */
    init {
        state?.let {
            if (it.containsKey("extras.attachment_id")) {
                attachmentId = it.getString("extras.attachment_id")
            }
            if (it.containsKey("extras.message_id_for_delete")) {
                val messageId = it.getLong("extras.message_id_for_delete", -1L)
                require(messageId != -1L) { "argument for key extras.message_id_for_delete - is invalid (-1)" }
                deleteMessageId = messageId
            }
            if (it.containsKey("extras.message_id_for_edit")) {
                val messageId = it.getLong("extras.message_id_for_edit", -1L)
                require(messageId != -1L) { "argument for key extras.message_id_for_edit - is invalid (-1)" }
                editMessageId = messageId
            }
        }
    }

    fun showMessageMenu(item: MessageListAdapter.AdapterItem, attachment: Attachment?) {
        // An unchecked cast: calling this before the state is Loaded, or with a null value, throws
        // at this line.
        val loadedState = viewModel.stateData.value as ConversationDetailViewModel.Loaded
        val member = loadedState.usersById.get(item.creatorId)
        val workspaceId = loadedState.workspaceId
        val conversationId = loadedState.conversationId
        val messageId = item.messageId
        val creatorId = item.creatorId
        val secondaryId = item.objIndex
        val conversationUserIdSet = loadedState.conversationUserIdSet
        val text = item.text
        val content = item.content
        // Plain messages by a known member get the author in the title, such as "<shortName>:
        // <snippet>". Items with an attachment, or whose creator is missing from usersById, show
        // the snippet alone.
        val shortName = if (item.attachment == null && member != null) {
            "${member.shortName}: ${item.snippet}"
        } else {
            item.snippet
        }
        // requireNotNull throws IllegalArgumentException if the item has no date, so every item
        // passed here must carry one.
        val createdDate =
            AppUtils.formatDateCapitalized(fragment.requireContext(), requireNotNull(item.date))
        // Null when the creator is not in usersById, which leaves the header without a preset
        // avatar.
        val creatorAvatar = loadedState.usersById.get(item.creatorId)?.let { AvatarPresets.fromMember(it) }
        val hasAttachment = item.modelHasAttachment
        // `== true` turns a null result from run into false, so a null attachment counts as
        // neither file nor image.
        val isFileOrImage =
            attachment?.run { AppHelpers.isFile(this) || AppHelpers.isImage(this) } == true
        // The reaction manager must be set up before any menu opens; otherwise a plain Exception
        // is thrown here.
        val reactionManager = ReactionManager.instance
            ?: throw Exception("ReactionManager not initialized.")
        val quickReactions = reactionManager.getQuickReactions()
        val currentReactions = item.reactionData
        // Only SYNCED messages give true; the flag goes to the visibility updater.
        val shouldEnable = item.state == SendStatus.SYNCED

        // Built from the message menu resource along with a set holding the delete and
        // remove-attachment item ids.
        ReactionsBottomSheet(
            fragment.requireActivity(),
            R.menu.bottomsheet_conversation_detail_message,
            setOf(R.id.menu_delete, R.id.menu_remove_attachment),
            null
        ).apply {
            with(menuView) {
                setHeaderAvatar(creatorAvatar)
                setHeaderTitle(shortName)
                setHeaderSubTitle(createdDate)
                setHeaderTitleTextAppearance(R.style.TextAppearance_Twist_BottomSheet_Menu_Title_Medium)
            }
            // The click handler keeps the message id and the reactions as they were when the sheet
            // opened.
            setReactions(
                quickReactions,
                ReactionClickHandler(this@MessageMenuController, messageId, currentReactions)
            )
            menuView.setIconTintingEnabled(true)
            sheet.setOverlayToolbar(
                fragment.resources.getBoolean(R.bool.bottomsheet_overlay_toolbar)
            )
            // Both listeners take values captured above, so later changes to the view model state
            // do not reach an open sheet.
            contentListener = MenuVisibilityUpdater(
                this@MessageMenuController,
                creatorId,
                attachment,
                isFileOrImage,
                shouldEnable
            )
            selectionListener = ConversationMenuItemHandler(
                this@MessageMenuController,
                workspaceId,
                conversationId,
                messageId,
                secondaryId,
                attachment,
                conversationUserIdSet,
                text,
                content,
                hasAttachment
            )
            // Called last, after the header, reactions and both listeners are in place.
            show()
        }
    }
}
