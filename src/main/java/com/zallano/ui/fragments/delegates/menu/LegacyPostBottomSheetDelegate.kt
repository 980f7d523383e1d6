/*
 * Turns post bottom-sheet menu choices into sync work for a fragment. A feature flag is read once
 * when the delegate is built. It picks between two sets of menu resources and decides whether some
 * items count as thread-follow items. Each action handler wraps its work in an anonymous
 * SyncAction and passes it to the fragment's delegate through perform; the SyncManager is reached
 * only inside applySync, and the ids are passed through unchanged. Most of these calls pass
 * priority 1, and onPostFollowedInChannel picks one of two calls based on its saved flag.
 */
package com.zallano.ui.fragments.delegates.menu

import android.os.Bundle
import android.view.MenuItem
import com.zallano.R
import com.zallano.Twist
import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManagerRemovePostDraftExecute as RemovePostDraftTask
import com.zallano.engine.sync.SyncManager
import com.zallano.ui.fragments.SavedFragment
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.fragments.dialogs.EditTextDialog
import com.zallano.ui.fragments.dialogs.SelectChannelDialog
import com.zallano.ui.fragments.engine.EngineFragment
import com.zallano.util.FeatureFlag
import java.util.Date

/**
 * T must be an EngineFragment that also implements all three dialog listener interfaces. The class
 * is open, so subclasses can override more of the handlers.
 */
open class LegacyPostBottomSheetDelegate<T>(
    fragment: T,
    currentUserId: Long,
    savedInstanceState: Bundle?
) : PostBottomSheetDelegate<T>(fragment, currentUserId, savedInstanceState)
    where T : EngineFragment, T : ConfirmationDialog.ConfirmationDialogListener, T : SelectChannelDialog.SelectChannelDialogListener, T : EditTextDialog.EditTextDialogListener {

    /**
     * The application context is cast to Twist, which throws ClassCastException if the application
     * is another type. The flag is read only once per delegate, so a flag change after
     * construction has no effect until a new delegate is created.
     */
    private val newMobileLayout = (fragment.requireContext().applicationContext as Twist)
        .featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT)

    /**
     * The draft check is combined with the flag before the flag is tested alone. For example,
     * isDraft true with the flag off gives post_list_draft_content_actions_old, and isDraft false
     * with the flag on gives bottomsheet_post_list_post.
     */
    override fun getPostMenuGroup(isDraft: Boolean) = when {
        isDraft && newMobileLayout -> R.menu.bottomsheet_post_list_draft
        isDraft -> R.menu.post_list_draft_content_actions_old
        newMobileLayout -> R.menu.bottomsheet_post_list_post
        else -> R.menu.post_list_content_actions_old
    }

    /**
     * The email and set-title items count only when the flag is on. Pin and unpin count only when
     * the fragment is a SavedFragment. Mark active and mark done always count, and any other item
     * id defers to the superclass.
     */
    override fun isThreadFollowItem(item: MenuItem) = when (item.itemId) {
        R.id.menu_thread_email -> newMobileLayout
        R.id.menu_set_post_title -> newMobileLayout
        R.id.menu_unpin_thread,
        R.id.menu_pin_thread -> fragment is SavedFragment
        R.id.menu_mark_active,
        R.id.menu_mark_done -> true
        else -> super.isThreadFollowItem(item)
    }

    /**
     * Unlike the other handlers, this one builds the task object itself instead of calling a
     * SyncManager method. The ids 3, 12 and 450 give the task name "removePostDraft: 3/12/450".
     */
    override fun onDeleteConfirmed(workspaceId: Long, channelId: Long, postId: Long) {
        fragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                // The draft removal runs on the sync manager's executor, labelled with the post path
                val taskName = "removePostDraft: $workspaceId/$channelId/$postId"
                syncManager.executor.execute(
                    RemovePostDraftTask(taskName, syncManager, workspaceId, channelId, postId)
                )
            }
        })
    }

    /**
     * Hands the three ids to removePost with priority 1.
     */
    override fun deletePost(workspaceId: Long, channelId: Long, postId: Long) {
        fragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.removePost(
                    workspaceId = workspaceId,
                    channelId = channelId,
                    postId = postId,
                    priority = 1
                )
            }
        })
    }

    /**
     * The follow flag is the inverse of the current state: isFollowed true sends follow = false,
     * and false sends true.
     */
    override fun onPostMarkedRead(workspaceId: Long, channelId: Long, postId: Long, isFollowed: Boolean) {
        fragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.markPostFollowed(
                    workspaceId = workspaceId,
                    channelId = channelId,
                    postId = postId,
                    follow = !isFollowed,
                    priority = 1
                )
            }
        })
    }

    /**
     * The incoming priority value is passed as muteOption, and isPrivate is always 1. No priority
     * argument is given to this call.
     */
    override fun onPostPriorityChanged(workspaceId: Long, channelId: Long, postId: Long, priority: Int) {
        fragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.mutePost(
                    workspaceId = workspaceId,
                    channelId = channelId,
                    postId = postId,
                    muteOption = priority,
                    isPrivate = 1
                )
            }
        })
    }

    /**
     * Toggles the pin. If the post is not pinned, it sends pin = true with pinnedUntil set to the
     * current time from Date(). If it is pinned, it sends pin = false with pinnedUntil null.
     */
    override fun onPostPinnedInChannel(workspaceId: Long, channelId: Long, postId: Long, isPinned: Boolean) {
        fragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.markPostPinned(
                    workspaceId = workspaceId,
                    channelId = channelId,
                    postId = postId,
                    pin = !isPinned,
                    pinnedUntil = if (isPinned) null else Date(),
                    priority = 1
                )
            }
        })
    }

    /**
     * targetChannelId is passed as entryId, and setRead is always true.
     */
    override fun onPostMovedToChannel(workspaceId: Long, channelId: Long, postId: Long, targetChannelId: Long) {
        fragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.markPostRead(
                    workspaceId = workspaceId,
                    channelId = channelId,
                    postId = postId,
                    entryId = targetChannelId,
                    setRead = true,
                    priority = 1
                )
            }
        })
    }

    /**
     * Chooses the call from the current saved state: isSaved true goes to markPostUnsaved, and
     * false goes to markPostSaved. Both use priority 1.
     */
    override fun onPostFollowedInChannel(workspaceId: Long, channelId: Long, postId: Long, isSaved: Boolean) {
        if (isSaved) {
            fragment.delegate.perform(object : SyncAction {
                override fun applySync(syncManager: SyncManager) {
                    syncManager.markPostUnsaved(
                        workspaceId = workspaceId,
                        channelId = channelId,
                        postId = postId,
                        priority = 1
                    )
                }
            })
        } else {
            fragment.delegate.perform(object : SyncAction {
                override fun applySync(syncManager: SyncManager) {
                    syncManager.markPostSaved(
                        workspaceId = workspaceId,
                        channelId = channelId,
                        postId = postId,
                        priority = 1
                    )
                }
            })
        }
    }

    /**
     * Calls unmutePost with only the ids and priority 1. No flag is passed.
     */
    override fun onPostInChatSubscribed(workspaceId: Long, channelId: Long, postId: Long) {
        fragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.unmutePost(
                    workspaceId = workspaceId,
                    channelId = channelId,
                    postId = postId,
                    priority = 1
                )
            }
        })
    }

    /**
     * targetChannelId is passed as entryId to markPostUnread, with no read flag.
     */
    override fun onPostMovedToWorkspace(workspaceId: Long, channelId: Long, postId: Long, targetChannelId: Long) {
        fragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.markPostUnread(
                    workspaceId = workspaceId,
                    channelId = channelId,
                    postId = postId,
                    entryId = targetChannelId,
                    priority = 1
                )
            }
        })
    }

    /**
     * targetChannelId becomes newChannelId. The source channelId is still sent so the manager gets
     * both channels.
     */
    override fun movePost(workspaceId: Long, channelId: Long, postId: Long, targetChannelId: Long) {
        fragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.movePostToChannel(
                    workspaceId = workspaceId,
                    channelId = channelId,
                    postId = postId,
                    newChannelId = targetChannelId,
                    priority = 1
                )
            }
        })
    }

    /**
     * The title is forwarded exactly as given. This method does no trimming and no empty-string
     * check.
     */
    override fun renamePost(workspaceId: Long, channelId: Long, postId: Long, title: String) {
        fragment.delegate.perform(object : SyncAction {
            override fun applySync(syncManager: SyncManager) {
                syncManager.updatePostTitle(
                    workspaceId = workspaceId,
                    channelId = channelId,
                    postId = postId,
                    title = title,
                    priority = 1
                )
            }
        })
    }
}
