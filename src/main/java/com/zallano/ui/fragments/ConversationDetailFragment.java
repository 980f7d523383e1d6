/*
 * Shows one direct or group conversation as a message list with a composer, and turns taps, menu
 * picks and dialog results into posted actions that call back into the command methods at the end
 * of the class. Creation reads ids from the arguments. View setup wires the adapter, scroll
 * listeners, decorations and composer, then starts the message loader. Each finished page sets the
 * state flags, title, options menu, composer target and list. Targets for delete, edit, reaction
 * and attachment removal wait in fields between opening a dialog and its result, and are saved
 * with instance state. Sync keys are always built from the current workspaceId and conversationId,
 * which a load or a local creation can change.
 */
package com.zallano.ui.fragments;

import app.core.Preferences;
import app.core.data.loader.ConversationLoader;
import app.core.data.loader.ConversationUtils;
import app.core.data.loader.LoaderResult;
import app.core.data.loader.missed.MessageRange;
import app.core.model.Attachment;
import app.core.model.Conversation;
import app.core.model.DraftMessage;
import app.core.model.MessageTarget;
import app.core.model.SyncError;
import app.core.model.SyncState;
import app.core.model.User;
import app.core.sync.command.SyncCommands;
import app.core.sync.event.RealtimeEvents;
import app.core.sync.event.item.RealtimeEvent;
import app.core.sync.presence.PresenceTracker;
import app.core.sync.query.LoadOptions;
import app.core.sync.state.SyncKeys;
import app.core.sync.state.SyncStateTracker;
import app.core.theme.NightModeDelegate;
import app.core.ui.adapter.ConversationAdapter;
import app.core.ui.list.ReadPositionTracker;
import app.core.ui.list.decoration.GroupStartDecoration;
import app.core.ui.list.decoration.UnreadDividerDecoration;
import app.core.ui.list.scroll.ScrollHelper;
import app.core.ui.screen.AddReactionAction;
import app.core.ui.screen.ArchiveAction;
import app.core.ui.screen.CloseErrorAction;
import app.core.ui.screen.ConversationShownAction;
import app.core.ui.screen.ConversationSubscribeAction;
import app.core.ui.screen.CreateConversationAction;
import app.core.ui.screen.DeleteMessageAction;
import app.core.ui.screen.DeleteUnsyncedAttachmentAction;
import app.core.ui.screen.DeleteUnsyncedMessageAction;
import app.core.ui.screen.EditMessageAction;
import app.core.ui.screen.FetchConversationAction;
import app.core.ui.screen.FetchMessagesAction;
import app.core.ui.screen.ListUpdatedAction;
import app.core.ui.screen.LoadMissedMessagesAction;
import app.core.ui.screen.LoadMissedUsersAction;
import app.core.ui.screen.LoadMoreAction;
import app.core.ui.screen.LoadPreviousMessagesAction;
import app.core.ui.screen.MarkReadOnResumeAction;
import app.core.ui.screen.MarkReadOnScrollAction;
import app.core.ui.screen.MarkUnreadAction;
import app.core.ui.screen.MessagesLoadedAction;
import app.core.ui.screen.MuteAction;
import app.core.ui.screen.NeedLastMessagesAction;
import app.core.ui.screen.NeedPreviousMessagesAction;
import app.core.ui.screen.NewConversationAction;
import app.core.ui.screen.NoPreviousMessagesAction;
import app.core.ui.screen.NoUnreadMessagesAction;
import app.core.ui.screen.PreviousMessagesReachedAction;
import app.core.ui.screen.RemoveAttachmentAction;
import app.core.ui.screen.ResumeAction;
import app.core.ui.screen.ResumeSyncAction;
import app.core.ui.screen.RetryAction;
import app.core.ui.screen.SetTitleAction;
import app.core.ui.screen.ShowErrorAction;
import app.core.ui.screen.ToggleReactionAction;
import app.core.ui.screen.UnarchiveAction;
import app.core.ui.screen.UnmuteAction;
import app.core.ui.screen.base.BaseFragment;
import app.core.ui.screen.composer.ComposerFragment;
import app.core.ui.screen.dialog.EditMessageDialog;
import app.core.ui.screen.dialog.MuteDialog;
import app.core.ui.screen.dialog.ReactionUsersDialog;
import app.core.ui.screen.presenter.AttachmentPresenter;
import app.core.ui.scroll.EndlessScrollListener;
import app.core.ui.widget.reaction.Reactions;
import app.core.ui.widget.sheet.menu.MenuSheet;
import app.core.viewmodel.AttachmentViewModel;
import a.c.a.j_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.ConversationEditActivity;
import com.zallano.ui.activities.EmailLoopInActivity;
import com.zallano.ui.activities.TeamActivity;
import com.zallano.ui.activities.UserDetailActivity;
import com.zallano.ui.activities.UserManagementActivity;
import com.zallano.ui.activities.preference.SettingsActivity;
import com.zallano.ui.fragments.dialogs.AddReactionDialog;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import com.zallano.ui.fragments.dialogs.EditTextDialog;
import com.zallano.ui.util.composer.MessageComposer;
import com.zallano.ui.util.composer.core.Composer;
import com.zallano.ui.widgets.ConversationEmptyView;

import f.b.k.l_2;
import f.q.a.a_2;

import h.a.b.b.c;
import h.a.b.d.f_2;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as loader callback for LoaderResult pages and as listener for the confirmation, reaction,
 * text, mute and edit dialogs; the dialog callbacks that act only post an action, and the real
 * work runs later in the matching command method below.
 */
public class ConversationDetailFragment
        extends BaseFragment
        implements a_2.a_3<LoaderResult<ConversationAdapter.Item>>, ConfirmationDialog.Listener, AddReactionDialog.ReactionSelectedListener, EditTextDialog.Listener, MuteDialog.Listener, EditMessageDialog.Listener {
    /**
     * Request code for the details screen; the activity-result method finishes the activity when
     * that screen reports the conversation archived.
     */
    private static final int REQUEST_CODE_COMMENT_DETAIL = 44;
    /**
     * Id under which the message loader is created by the loader factory method and looked up
     * again in onLoadMore.
     */
    private static final int LOADER_ID_MESSAGE_LIST = 1;
    /**
     * Request ids given to ConfirmationDialog so onConfirmed can tell whether the pending
     * attachment or the pending messageIdForDelete is being confirmed.
     */
    private static final int DIALOG_REQUEST_REMOVE_ATTACHMENT = 2;
    private static final int DIALOG_REQUEST_DELETE_MESSAGE = 10;

    /**
     * Arguments for an existing conversation; the loader arguments later carry this id.
     */
    public static ConversationDetailFragment newInstance(long currentUserId, long workspaceId, long conversationId) {
        Bundle args = new Bundle();
        args.putLong("extras.current_user_id", currentUserId);
        args.putLong("extras.workspace_id", workspaceId);
        args.putLong("extras.conversation_id", conversationId);

        ConversationDetailFragment fragment = new ConversationDetailFragment();
        fragment.l(args);
        return fragment;
    }

    /**
     * Arguments for a conversation not created yet: no conversation id is stored, so creation
     * reads -1 and the first empty load takes the local-creation branch with these user ids.
     */
    public static ConversationDetailFragment newInstance(long currentUserId, long workspaceId, long[] conversationUserIdArray) {
        Bundle args = new Bundle();
        args.putLong("extras.current_user_id", currentUserId);
        args.putLong("extras.workspace_id", workspaceId);
        args.putLongArray("extras.selected_users", conversationUserIdArray);

        ConversationDetailFragment fragment = new ConversationDetailFragment();
        fragment.l(args);
        return fragment;
    }

    /**
     * Keys for pending state written when state is saved and read back when the fragment is
     * created again.
     */
    private static final String EXTRA_SCROLLED_INITIALLY = "extras.scrolled_initially";
    private static final String EXTRA_MESSAGE_ID_FOR_DELETE = "extras.message_id_for_delete";
    private static final String EXTRA_MESSAGE_ID_FOR_EDIT = "extras.message_id_for_edit";
    private static final String EXTRA_ATTACHMENT = "extras.attachment";
    private static final String EXTRA_MESSAGE_ID_FOR_REACTION = "extras.message_id_for_reaction";
    private static final String EXTRA_OBJECT_INDEX = "extras.object_index";

    /**
     * Tracks first unread, last seen and end-reached positions; it is created at creation time, so
     * code that can run earlier must null-check it as updateUnreadMarker does.
     */
    public ReadPositionTracker pagination;

    public f_2 stateView;
    public LinearLayoutManager layoutManager;
    public ConversationAdapter adapter;

    public AttachmentPresenter detailPresenter;

    public ComposerFragment composerFragment;
    public RecyclerView.k_2 itemAnimator;

    /**
     * False until the first list update has scrolled to the first unread message; later updates
     * restore the saved scroll position instead.
     */
    public boolean scrolledInitially;
    public CharSequence title;
    /**
     * -1 until a load supplies the mute value; while it is -1 the mute menu item stays hidden.
     */
    public long mutedUntil = -1L;

    /**
     * Values used before the first load; with isSynced false the conversation menu items are
     * disabled.
     */
    public boolean isPrivate = true;
    public boolean isSynced = false;
    public boolean isArchived = false;

    public long currentUserId;
    public long workspaceId;
    public long conversationId;

    /**
     * Pending targets set when an action sheet opens a dialog and consumed by the matching
     * command; deleteMessage and editMessage reset their id to -1 and addReaction resets
     * messageIdForReaction to null.
     */
    public long messageIdForDelete;
    public long messageIdForEdit;
    public Long messageIdForReaction;

    /**
     * User ids chosen for a new conversation; replaced by extras.selected_users after each
     * non-empty load and used as composer recipients and empty-view members.
     */
    public long[] selectedUserIds;
    /**
     * Attachment chosen for removal, held until the confirmation leads to removeAttachment.
     */
    public Attachment attachment;

    /**
     * User map from the latest load, keyed by user id; the creator and mention click handlers look
     * users up in it.
     */
    public Map<Long, User> users;

    /**
     * -2 means nothing is unread and -1 means no load has supplied the last object index yet; the
     * mark-unread menu item needs a known last index and no unread message.
     */
    public long firstUnreadIndex = -2L;
    public long lastObjIndex = -1L;
    /**
     * Oldest object index present when older messages were requested; cleared once a list update
     * holds an older message.
     */
    public Long objectIndex;

    /**
     * Pixel offset for the first scroll to the unread position, read from a dimension resource at
     * creation.
     */
    public int scrollOffset;

    public ScrollHelper scrollHelper;

    public c selectionTracker;

    public NightModeDelegate nightModeDelegate;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation_detail, container, false);
    }

    @Override
    public void a(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.conversation_detail, menu);
        // Lets serviceHelper add its own items after the conversation menu.
        serviceHelper.inflateMenu(menu, menuInflater);
    }

    @Override
    public void a(Menu menu) {
        serviceHelper.prepareMenu();
        menu.findItem(R.id.menu_details).setEnabled(isSynced);
        menu.findItem(R.id.menu_todoist_task).setEnabled(isSynced);
        menu.findItem(R.id.menu_get_email).setEnabled(isSynced);
        menu.findItem(R.id.menu_get_link).setEnabled(isSynced);
        // Setting a title applies only to non-private conversations that already have one.
        if (!isPrivate && title != null) {
            menu.findItem(R.id.menu_set_title).setVisible(true);
            menu.findItem(R.id.menu_set_title).setEnabled(isSynced);
        } else {
            menu.findItem(R.id.menu_set_title).setVisible(false);
        }
        if (!isPrivate) {
            menu.findItem(R.id.menu_conversation_users).setVisible(true);
            menu.findItem(R.id.menu_conversation_users).setEnabled(isSynced);
        } else {
            menu.findItem(R.id.menu_conversation_users).setVisible(false);
        }
        // Shown only when the last index is known and nothing is unread, e.g. lastObjIndex 57 with
        // firstUnreadIndex -2.
        if (lastObjIndex != -1L && firstUnreadIndex == -2L) {
            menu.findItem(R.id.menu_mark_unread).setVisible(true);
            menu.findItem(R.id.menu_mark_unread).setEnabled(isSynced);
        } else {
            menu.findItem(R.id.menu_mark_unread).setVisible(false);
        }
        final long mutedUntil = this.mutedUntil;
        // -1 means no mute data has loaded; otherwise the title flips between mute and unmute
        // according to ConversationUtils.isMuted for the stored value.
        if (mutedUntil != -1L) {
            final int muteTitle = ConversationUtils.isMuted(mutedUntil) ? R.string.menu_conversation_unmute
                    : R.string.menu_conversation_mute;
            menu.findItem(R.id.menu_conversation_mute).setVisible(true);
            menu.findItem(R.id.menu_conversation_mute).setTitle(muteTitle);
            menu.findItem(R.id.menu_conversation_mute).setEnabled(isSynced);
        } else {
            menu.findItem(R.id.menu_conversation_mute).setVisible(false);
        }
        // The archive item's title follows isArchived and it is enabled with isSynced.
        final int archiveTitle = isArchived ? R.string.menu_conversation_unarchive
                : R.string.menu_conversation_archive;
        menu.findItem(R.id.menu_archive).setTitle(archiveTitle);
        menu.findItem(R.id.menu_archive).setEnabled(isSynced);
    }

    public Toolbar mToolbar;
    public RecyclerView mRecyclerView;
    public ProgressBar mProgressBar;
    public ConversationEmptyView mEmptyView;

    /**
     * Reaction choices from the latest load, handed to the add-reaction dialog; null until a
     * non-empty load sets it.
     */
    public String[] allReactions;

    @Override
    public void a(final View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        // Clears the title until the loader supplies one.
        ConversationUtils.setTitle((l_2) s(), mToolbar, "");
        setToolbar(mToolbar);

        final j_2 glide = a.c.a.b.a(this);
        mEmptyView.setGlide(glide);

        // setup list
        adapter = new ConversationAdapter(glide);
        // Long press on a message body: a message still sending gets no action, a failed or
        // waiting one gets the unsynced sheet and any other the full action sheet; true is
        // returned in every case so the press is consumed.
        adapter.onItemLongClickListener = (position, viewType, id) -> {
            final ConversationAdapter.Item listItem = adapter.items.get(position);
            if (listItem.state == SyncState.SENDING) return true;
            if (listItem.state == SyncState.FAIL || listItem.state == SyncState.WAITING) {
                showUnsyncedActions(listItem, null);
                return true;
            }
            showActions(listItem, null);
            return true;
        };
        // A tap opens the unsynced sheet only for failed or waiting messages; other taps flip the
        // value selectionTracker reports for that id.
        adapter.onItemClickListener = (position, viewType, id) -> {
            final ConversationAdapter.Item listItem = adapter.items.get(position);
            if (listItem.state == SyncState.FAIL || listItem.state == SyncState.WAITING) {
                showUnsyncedActions(listItem, null);
            } else {
                selectionTracker.a(id, !selectionTracker.a(id));
            }
        };
        // Opens the creator's profile unless that user is marked removed; the creator is expected
        // in users.
        adapter.onUserClickListener = (position, viewType, id) -> {
            final ConversationAdapter.Item listItem = adapter.items.get(position);

            if (users.get(listItem.creatorId).isRemoved()) return;
            a(UserDetailActivity.createIntent(J0(), currentUserId, workspaceId, listItem.creatorId), null);
        };

        // setup attachment adapter listener
        adapter.onAttachmentLongClickListener = (position, viewType, id) -> {
            // Same rules as the message long press, but judged on attachmentState and passing the
            // attachment so the sheets offer attachment items.
            final ConversationAdapter.Item listItem = adapter.items.get(position);
            if (listItem.attachmentState == SyncState.SENDING) return true;
            if (listItem.attachmentState == SyncState.FAIL || listItem.attachmentState == SyncState.WAITING) {
                showUnsyncedActions(listItem, listItem.attachment);
                return true;
            }
            showActions(listItem, listItem.attachment);
            return true;
        };
        adapter.onAttachmentClickListener = (position, viewType, id) -> {
            final ConversationAdapter.Item listItem = adapter.items.get(position);
            if (listItem.attachmentState == SyncState.FAIL || listItem.attachmentState == SyncState.WAITING) {
                showUnsyncedActions(listItem, listItem.attachment);
                return;
            }

            // An attachment without a URL gets an error snackbar instead of a viewer.
            if (TextUtils.isEmpty(listItem.attachment.getUrl())) {
                ConversationUtils.showSnackbar(this, R.string.error_cant_show_attachment);
            } else {
                // The view model resolves the viewing intent asynchronously; a null result means
                // it could not, and a loading-error snackbar is shown.
                MediaSessionCompat.a(this)
                        .a(AttachmentViewModel.class)
                        .getViewIntent(listItem.attachment)
                        .a(this, intent -> {
                            if (intent != null) {
                                a(intent, null);
                            } else {
                                ConversationUtils.showSnackbar(this, R.string.error_loading_content, -1);
                            }
                        });
            }
        };

        // setup emoji adapter listener
        adapter.onReactionClickListener = (position, viewType, id, reaction) -> {
            final ConversationAdapter.Item messageData = adapter.items.get(position);

            // " + " is the add-reaction chip, not a real reaction, so it opens the picker.
            if (reaction.equals(" + ")) {
                showAddReaction(messageData);
                return;
            }

            // Toggling needs the reactions data, since toggleReaction reads the current user's
            // choice from it.
            if (messageData.reactions == null) return;
            serviceHelper.post(new ToggleReactionAction(this, messageData, reaction));
        };

        adapter.onReactionLongClickListener = (position, viewType, id, reaction) -> {
            // The add chip and items without reactions return false, so the press is not consumed;
            // otherwise the users who chose that reaction are listed.
            if (reaction.equals(" + ")) return false;

            final Reactions reactionsData = adapter.items.get(position).reactions;
            if (reactionsData == null) return false;

            ReactionUsersDialog.newInstance(reactionsData.usersByReaction.get(reaction), null).a(y(), null);
            return true;
        };

        // Mentions open the profile under the same removed-user rule as creator clicks.
        adapter.onMentionClickListener = userId -> {
            if (users.get(userId).isRemoved()) return;
            a(UserDetailActivity.createIntent(J0(), currentUserId, workspaceId, userId), null);
        };

        adapter.onActionClickListener = (actionView, position, id, action, text, url) -> {
            // Message action buttons carry an action name, mapped here to an index; an unknown
            // name leaves -1, so no case in the second switch runs.
            int actionId = -1;
            switch (action) {
                case "send_message": { actionId = 0; break; }
                case "prefill_message": { actionId = 1; break; }
                case "open_preferences": { actionId = 2; break; }
                case "open_notifications": { actionId = 3; break; }
                case "invite_to_workspace": { actionId = 4; break; }
                case "open_url": { actionId = 5; break; }
            }

            switch (actionId) {
                case 0: { // send message
                    // The text goes into the composer as if typed and is then sent from there.
                    composerFragment.insertText(text);
                    composerFragment.send();
                    break;
                }
                case 1: { // insert text into message
                    composerFragment.insertText(text);
                    break;
                }
                case 2: { // open preferences
                    Context context = J0();
                    final Intent intent = SettingsActivity.Companion.createIntentWithDefaults(
                            SettingsActivity.Companion, context, "account", 0L, 0L, 12);

                    a(intent, null);
                    break;
                }
                case 3: { // open notifications
                    final Intent intent = SettingsActivity.createIntent(J0(), "notifications", currentUserId, workspaceId);
                    a(intent, null);
                    break;
                }
                case 4: { // invite people
                    final Intent intent = TeamActivity.createIntent(J0(), currentUserId, workspaceId);
                    a(intent, null);
                    break;
                }
                case 5: {
                    // open_url views the action's url through a generic ACTION_VIEW intent.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    a(intent, null);
                }
            }
        };
        layoutManager = new LinearLayoutManager(z());
        layoutManager.a(true);
        // Kept in a field because updateList schedules every list swap through it.
        itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // When scrolling stops, the unread marker follows the visible position and, if unread
        // messages remain and the tracker has reached the end, a mark-read action is posted.
        // Inside this anonymous class this is the listener, so MarkReadOnScrollAction receives the
        // object that declares markRead.
        mRecyclerView.a(new RecyclerView.s() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateUnreadMarker();

                    if (pagination.hasUnread() && pagination.reachedEnd) {
                        serviceHelper.post(new MarkReadOnScrollAction(this));
                    }
                }
            }

            public void markRead(SyncCommands commands) {
                // Marks read up to pagination.lastSeenIndex, passing true where the fragment's own
                // markRead passes pagination.reachedEnd.
                commands.markRead(workspaceId, conversationId, pagination.lastSeenIndex, true, 2);
            }
        });
        // Here too this is the listener, so LoadMoreAction receives the object that declares
        // markLoadingMore.
        mRecyclerView.a(new EndlessScrollListener(layoutManager) {
            public void markLoadingMore(SyncStateTracker stateTracker) {
                // Flags this conversation's messages key as loading.
                stateTracker.setLoading(
                        new SyncKeys.Key.MessagesKey(workspaceId, conversationId), true);
            }

            @Override
            public void onLoadMore(int page) {
                serviceHelper.post(new LoadMoreAction(this));

                // The running loader is looked up by id and set to load previous messages before
                // l() is called on it.
                final ConversationLoader loader = (ConversationLoader) H().b(LOADER_ID_MESSAGE_LIST);
                loader.loadPrevious = true;
                loader.l();
            }
        });
        // Draws a divider before the first unread message, as decided by isUnreadDividerAt.
        mRecyclerView.a(new UnreadDividerDecoration(J0(), this::isUnreadDividerAt));
        mRecyclerView.a(new GroupStartDecoration(J0(), p -> {
            // Returns null, not false, for positions with no item before them, out of range, or
            // already carrying the unread divider; otherwise whether the item's type is one of the
            // listed group-starting types.
            if (p < 1 || p >= adapter.a() || isUnreadDividerAt(p)) return null;

            final ConversationAdapter.Item item = adapter.getItem(p);
            // item types that start a new group
            final int type = item.type;
            return type == 1 || type == 2 || type == 5 || type == 6 || type == 9 || type == 11;
        }));

        // The selection object works on this recycler view and adapter and is also handed to the
        // adapter; the tap listener toggles ids through it.
        selectionTracker = new c(mRecyclerView, adapter);
        adapter.selector = selectionTracker;

        // Saves and restores the scroll position around list swaps in updateList.
        scrollHelper = new ScrollHelper(mRecyclerView, layoutManager, adapter);

        stateView = new f_2(mRecyclerView, mEmptyView, mProgressBar);
        stateView.a(adapter);
        stateView.a(true, false);

        // After recreation a ComposerFragment may already sit under composer_frame, so it is
        // reused; a new one is added only when none is found, which avoids a second composer.
        if (savedInstanceState != null) {
            composerFragment = (ComposerFragment) y().a(R.id.composer_frame);
        }
        if (composerFragment == null) {
            composerFragment = ComposerFragment.Companion.newInstance(currentUserId);
            f.m.a.p transaction = y().a();
            transaction.a(R.id.composer_frame, composerFragment, null);
            transaction.a();
        }

        // After a send the list jumps to the bottom and the tracker is updated with lastObjIndex
        // in the same way updateUnreadMarker does when the first item is visible.
        composerFragment.setOnSendListener(() -> {
            scrollHelper.scrollToBottom();
            pagination.update(lastObjIndex, true);
            return null;
        });

        // The selected users travel under extras.user_ids, the key the loader factory reads; the
        // conversation id is -1 for a conversation not yet created.
        final Bundle loaderArgs = new Bundle();
        loaderArgs.putLong("extras.workspace_id", workspaceId);
        loaderArgs.putLong("extras.conversation_id", conversationId);
        loaderArgs.putLong("extras.current_user_id", currentUserId);
        loaderArgs.putLongArray("extras.user_ids", selectedUserIds);
        // This fragment is passed as the loader callback, so finished pages arrive in the
        // two-argument loader method below.
        nightModeDelegate.initLoader(a_2.a(this), LOADER_ID_MESSAGE_LIST, loaderArgs, this);

        stateView.a(true, true);
    }

    /**
     * A divider belongs at p when the item at p-1 is a message whose objIndex equals the tracker's
     * first unread index. Example: first unread 42 and item 4 a message with objIndex 42 puts the
     * divider at 5; with -2 (nothing unread) or p 0 there is none.
     */
    public final boolean isUnreadDividerAt(int p) {
        final long firstUnread = pagination.firstUnreadIndex;
        if (firstUnread == -2L || p == 0) return false;
        final ConversationAdapter.Item item = adapter.getItem(p - 1);
        return firstUnread == item.objIndex && ConversationUtils.isMessage(item);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        if (j == null) {
            throw new IllegalArgumentException("ConversationDetailFragment must contain arguments");
        }
        d(true);

        currentUserId = j.getLong("extras.current_user_id", -1L);
        workspaceId = j.getLong("extras.workspace_id", -1L);
        conversationId = j.getLong("extras.conversation_id", -1L);
        // Present only when built by the user-list newInstance; null otherwise.
        selectedUserIds = j.getLongArray("extras.selected_users");

        // The tracker is always created anew and then filled from saved state when there is one.
        pagination = new ReadPositionTracker();
        if (savedInstanceState != null) {
            pagination.restore(savedInstanceState);

            scrolledInitially = savedInstanceState.getBoolean(EXTRA_SCROLLED_INITIALLY, false);
            attachment = (Attachment) savedInstanceState.getParcelable(EXTRA_ATTACHMENT);

            messageIdForDelete = savedInstanceState.getLong(EXTRA_MESSAGE_ID_FOR_DELETE);
            messageIdForEdit = savedInstanceState.getLong(EXTRA_MESSAGE_ID_FOR_EDIT);

            // Nullable targets are restored only when their key was saved, so they stay null when
            // absent; getLong alone would give 0.
            if (savedInstanceState.containsKey(EXTRA_MESSAGE_ID_FOR_REACTION)) {
                messageIdForReaction = savedInstanceState.getLong(EXTRA_MESSAGE_ID_FOR_REACTION);
            }
            if (savedInstanceState.containsKey(EXTRA_OBJECT_INDEX)) {
                objectIndex = savedInstanceState.getLong(EXTRA_OBJECT_INDEX);
            }
        }

        // Resolved once here and used by the first scroll in updateList.
        scrollOffset = N().getDimensionPixelSize(R.dimen.scroll_to_position_offset);
        // Both helpers receive the saved state; the presenter's pending bundle and the night flag
        // are written back when state is saved.
        detailPresenter = new AttachmentPresenter(this, savedInstanceState);

        nightModeDelegate = new NightModeDelegate(J0(), savedInstanceState);
    }

    @Override
    public void d(Bundle outState) {
        outState.putBoolean(EXTRA_SCROLLED_INITIALLY, scrolledInitially);
        outState.putLong(EXTRA_MESSAGE_ID_FOR_DELETE, messageIdForDelete);
        outState.putLong(EXTRA_MESSAGE_ID_FOR_EDIT, messageIdForEdit);
        outState.putParcelable(EXTRA_ATTACHMENT, attachment);
        if (messageIdForReaction != null) {
            outState.putLong(EXTRA_MESSAGE_ID_FOR_REACTION, messageIdForReaction);
        }
        if (objectIndex != null) {
            outState.putLong(EXTRA_OBJECT_INDEX, objectIndex);
        }
        pagination.save(outState);

        final Bundle bundle = detailPresenter.pendingBundle;
        if (bundle != null) {
            outState.putBundle("extras.pending_bundle", bundle);
        }

        outState.putBoolean("com.zallano.ui.delegates.key_night", nightModeDelegate.night);
    }

    /**
     * Swaps in new items through itemAnimator.a, then either makes the first scroll to the unread
     * message or restores the earlier position, and finally reports the update and checks whether
     * older messages requested by a load have arrived.
     */
    public final void updateList(final List<ConversationAdapter.Item> items, final Map<Long, User> users) {
        itemAnimator.a(() -> {
            if (mRecyclerView == null) return; // recycler view is released from memory
            // While r() reports true, the swap is deferred by posting the same call to the view,
            // so it retries until r() is false.
            if (mRecyclerView.r()) {
                mRecyclerView.post(() -> updateList(items, users));
                return;
            }

            // The position is saved only after the first scroll; before that there is nothing to
            // keep.
            if (scrolledInitially) {
                scrollHelper.save();
            }

            adapter.setItems(items, users);
            stateView.a(false, true);

            if (!scrolledInitially) {
                // Finds the index of the first message whose objIndex is the first unread one; if
                // none matches, as when nothing is unread (-2), the index falls back to 0.
                final long firstUnread = pagination.firstUnreadIndex;
                int startIndex = 0;
                final Iterator<ConversationAdapter.Item> iterator = adapter.items.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        startIndex = -1;
                        break;
                    }
                    final ConversationAdapter.Item item = iterator.next();
                    if (item.objIndex == firstUnread && ConversationUtils.isMessage(item)) {
                        break;
                    }
                    startIndex++;
                }
                if (startIndex < 0) startIndex = 0;

                // scroll one item down, so that the target (last read) item is visible
                startIndex = startIndex + 1 < adapter.a() ? startIndex + 1 : startIndex;
                // Example: ten items with the first unread at 3 scroll to 4; with one item, 0
                // stays 0 because 1 is not below the size.
                layoutManager.g(startIndex, scrollOffset);
                scrolledInitially = true;
            } else {
                // A position saved at the bottom follows new items to the bottom; otherwise the
                // exact saved position is restored.
                if (scrollHelper.savedState != null) {
                    if (scrollHelper.savedState.atBottom) {
                        scrollHelper.scrollToBottom();
                    } else {
                        scrollHelper.restore(scrollHelper.savedState);
                    }
                }
            }

            serviceHelper.post(new ListUpdatedAction(this));

            // objectIndex was set when a load asked for previous messages; once the adapter's
            // oldest index is below it, e.g. 120 after asking from 150, the reached action is
            // posted once and the target cleared.
            if (objectIndex != null && adapter.oldestObjIndex < objectIndex) {
                serviceHelper.post(new PreviousMessagesReachedAction(this));
                objectIndex = null;
            }
        });
    }

    public final void updateUnreadMarker()  {
        // Feeds the tracker the object index at the position P() returns, skipping negative
        // positions and calls made before the activity or tracker exist.
        int p = layoutManager.P();
        if (p < 0 || s() == null) return; // unknown state
        if (pagination == null) return; // not initialized yet

        boolean firstItem = false;
        // At position 0 the item at 1 is read instead and the call is flagged as first item.
        if (p == 0) {
            p += 1;
            firstItem = true;
        }
        pagination.update(adapter.getItem(p).objIndex, firstItem);
    }

    /**
     * Static entry point for code holding the fragment; same as calling updateUnreadMarker on it.
     */
    public static void refreshUnreadMarker(ConversationDetailFragment fragment) {
        fragment.updateUnreadMarker();
    }

    @Override
    public void s0() {
        super.s0();

        updateUnreadMarker();

        if (pagination.hasUnread()) {
            serviceHelper.post(new MarkReadOnResumeAction(this));
        }

        serviceHelper.post(ResumeAction.INSTANCE);
        serviceHelper.post(new ResumeSyncAction(this));
    }

    @Override
    public void a(f.q.b.b<LoaderResult<ConversationAdapter.Item>> loader, LoaderResult<ConversationAdapter.Item> firstPage) {
        new StringBuilder("onLoadFinished with id ").append(loader.e).toString();
        // When X() is false the page is ignored.
        if (!X()) return;

        final Map extras = firstPage.extras;
        // The error arrives under extra.error and is shown before any other handling.
        final SyncError error = (SyncError) (extras == null ? null : extras.get("extra.error"));
        if (error != null) serviceHelper.post(new ShowErrorAction(this, error));
        // A close flag clears the composer and finishes the activity without reading the rest of
        // the page.
        if (firstPage.getFlag("extras.close_conversation")) {
            serviceHelper.post(new CloseErrorAction(this, error));
            composerFragment.clearComposer();
            s().finish();
            return;
        }

        // An empty page with a positive id posts fetch actions for the conversation and its
        // messages; with -1 the conversation is built locally from the selected users.
        if (firstPage.isEmpty()) {
            if (conversationId > 0) {
                serviceHelper.post(new FetchConversationAction(this));
                serviceHelper.post(new FetchMessagesAction(this));
            } else if (conversationId == -1) { // new conversation, create it locally
                serviceHelper.post(new NewConversationAction(this));

                // Two or fewer selected ids make a private conversation, e.g. self and one other;
                // three or more make a group.
                isPrivate = selectedUserIds.length <= 2;
                final Conversation conversation = new Conversation(workspaceId, conversationId, selectedUserIds, new Date(), isPrivate, false);
                // The field and the loader both take the id the new Conversation reports, so later
                // loads and sync keys use it instead of -1.
                conversationId = conversation.getId();
                ((ConversationLoader) loader).conversationId = conversationId;
                serviceHelper.post(new CreateConversationAction(conversation));
            }
            return;
        }

        // Every non-empty page overwrites these fields from its extras, so the latest load decides
        // them.
        selectedUserIds = (long[]) (firstPage.extras == null ? null : firstPage.extras.get("extras.selected_users"));
        conversationId = (Long) (firstPage.extras == null ? null : firstPage.extras.get("extras.conversation_id"));
        mutedUntil = (Long) (firstPage.extras == null ? null : firstPage.extras.get("extras.conversation_muted_until"));
        firstUnreadIndex = (Long) (firstPage.extras == null ? null : firstPage.extras.get("extras.first_unread_obj_index"));
        lastObjIndex = (Long) (firstPage.extras == null ? null : firstPage.extras.get("extras.conversation_last_obj_index"));
        isArchived = firstPage.getFlag("extras.conversation_archived");

        // remember this conversation as the workspace's default one
        final Preferences preferences = Twist.getPreferences();
        // Writes only when the stored id differs. Example: workspace 7 stores under
        // default_conversation_id7 and removes default_channel_id7 and default_post_id7, leaving
        // the conversation as the remembered default.
        if (preferences.getDefaultConversationId(workspaceId) != conversationId) {
            preferences.context.getSharedPreferences("default_conversation_id", 0).edit()
                    .putLong("default_conversation_id" + workspaceId, conversationId).apply();
            preferences.context.getSharedPreferences("default_channel_id", 0).edit()
                    .remove("default_channel_id" + workspaceId).apply();
            preferences.context.getSharedPreferences("default_post_id", 0).edit()
                    .remove("default_post_id" + workspaceId).apply();
        }

        // When the latest messages are missing, only that action, plus the no-unread action for
        // -2, is posted and the method returns; list, title and composer stay as they were until a
        // later load.
        if (firstPage.getFlag("extras.need_last_messages")) {
            serviceHelper.post(new NeedLastMessagesAction(this));

            if (firstUnreadIndex == -2) {
                serviceHelper.post(new NoUnreadMessagesAction(this));
            }
            return;
        }

        serviceHelper.post(new MessagesLoadedAction(this));
        // When older messages are needed, the oldest index currently in the adapter goes to
        // objectIndex so updateList can tell when older ones arrive; an index of 0 or less posts
        // the no-previous action instead.
        if (firstPage.getFlag("extras.need_prev_messages")) {
            final long id = adapter.findOldestObjIndex();
            if (id > 0) {
                objectIndex = id;
                serviceHelper.post(new NeedPreviousMessagesAction(this));
                serviceHelper.post(new LoadPreviousMessagesAction(this, id));
            } else {
                serviceHelper.post(new NoPreviousMessagesAction(this));
            }
            return;
        }

        final List messages = (List) (firstPage.extras == null ? null : firstPage.extras.get("extras.missed_messages"));
        // Each missed MessageRange later becomes one range request in loadMissedMessages.
        if (messages != null && messages.size() > 0) {
            serviceHelper.post(new LoadMissedMessagesAction(this, messages));
        }

        // These two actions are posted only for pages that passed both early exits.
        serviceHelper.post(new ConversationShownAction(this));
        serviceHelper.post(new ConversationSubscribeAction(this));
        final long[] missedUserIds = (long[]) (firstPage.extras == null ? null : firstPage.extras.get("extras.missed_user_id_array"));
        if (missedUserIds != null) {
            serviceHelper.post(new LoadMissedUsersAction(this, missedUserIds));
        }

        title = (CharSequence) (firstPage.extras == null ? null : firstPage.extras.get("extras.conversation_title"));
        ConversationUtils.setTitle((l_2) s(), mToolbar, title);

        isPrivate = firstPage.getFlag("extras.conversation_is_private");
        isSynced = firstPage.getFlag("extras.conversation_synced");
        // Rebuilds the options menu so the menu preparation sees the new flags.
        s().invalidateOptionsMenu();

        // Unread tracking is enabled only when a first unread index exists, that is, not -2.
        pagination.init(firstUnreadIndex != -2, firstUnreadIndex);

        allReactions = (String[]) (firstPage.extras == null ? null : firstPage.extras.get("extras.all_reactions"));

        // update views
        users = firstPage.users;
        final DraftMessage draft = (DraftMessage) (firstPage.extras == null ? null : firstPage.extras.get("extras.draft"));
        final MessageComposer composer = (MessageComposer) composerFragment.composer;
        // The composer may not exist yet; when it does it gets the users, recipients, conversation
        // target and stored draft before the list is filled.
        if (composer != null) {
            composer.setUsers(users, selectedUserIds);
            composer.setRecipients(selectedUserIds, isPrivate);
            Composer.setTargetWithDefaults(composer, workspaceId, 0L, 0L, conversationId, 6, null);
            composer.setDraft(draft);
        }
        mEmptyView.bind(users, selectedUserIds, currentUserId, isPrivate);
        updateList(firstPage.items, users);
    }

    /**
     * Records the unread point in the tracker, posts the command action and finishes the activity;
     * called with an item's index from the action sheet or with lastObjIndex from the options
     * menu.
     */
    public final void markAsUnread(long objIndex) {
        pagination.markedUnread = true;
        pagination.unreadIndex = objIndex;
        serviceHelper.post(new MarkUnreadAction(this, objIndex));
        s().finish();
    }

    /**
     * Bottom sheet for content not yet synced; the attachement argument picks which sync state
     * drives the menu, while delete decides by item.attachment.
     */
    public final void showUnsyncedActions(ConversationAdapter.Item item, Attachment attachement) {
        final androidx.fragment.app.FragmentActivity activity = s();
        final MenuSheet sheet = new MenuSheet(activity, R.menu.unsynced_content_actions);
        sheet.menuView.setHeaderTitle(item.title);
        sheet.menuView.setHeaderSubTitle(c(R.string.error_bottom_sheet_subtitle));
        sheet.menuView.setIconTintingEnabled(true);

        final boolean overlay = N().getBoolean(R.bool.bottomsheet_overlay_toolbar);
        sheet.sheetLayout.setOverlayToolbar(overlay);

        // Example: an item whose text synced but whose attachment is WAITING shows try again only
        // when opened from the attachment.
        final SyncState state = attachement == null ? item.state : item.attachmentState;
        sheet.onPrepareMenu = menu -> {
            for (int i = 0; i < menu.size(); i++) {
                final MenuItem menuItem = menu.getItem(i);

                switch (menuItem.getItemId()) {
                    case R.id.menu_copy_text: {
                        // Copy is hidden when opened from an attachment, and retry shows only for
                        // WAITING, not FAIL.
                        menuItem.setVisible(attachement == null);
                        break;
                    }
                    case R.id.menu_try_again: {
                        menuItem.setVisible(state == SyncState.WAITING);
                    }
                }
            }
        };
        sheet.onItemClick = menuItem -> {
            final int itemId = menuItem.getItemId();
            if (itemId == R.id.menu_copy_text) {
                copyText(item.text, R.string.snackbar_message_text_copied);
                return true;
            } else if (itemId == R.id.menu_try_again) {
                // Retry posts one shared action that carries no item.
                serviceHelper.post(RetryAction.INSTANCE);
                return true;
            } else if (itemId == R.id.menu_delete) {
                final long messageId = item.id;
                final Attachment itemAttachment = item.attachment;

                // An item with an attachment cancels that attachment's upload for this
                // conversation and message; otherwise the local message is deleted.
                if (itemAttachment != null) {
                    final MessageTarget target = new MessageTarget(workspaceId, -1L, -1L, -1L, conversationId, messageId);
                    serviceHelper.post(new DeleteUnsyncedAttachmentAction(itemAttachment, target));
                } else {
                    serviceHelper.post(new DeleteUnsyncedMessageAction(this, messageId));
                }
                return true;
            }
            return false;
        };
        sheet.show();
    }

    /**
     * Full bottom sheet for content that is not failed or waiting: visibility depends on
     * ownership, on whether an attachment was passed and on whether the item is SYNCED, and
     * actions that need a dialog store their target in a field first.
     */
    public final void showActions(ConversationAdapter.Item item, Attachment attachement) {
        final boolean overlay = N().getBoolean(R.bool.bottomsheet_overlay_toolbar);
        final androidx.fragment.app.FragmentActivity activity = s();
        final MenuSheet sheet = new MenuSheet(activity, R.menu.conversation_detail_content_actions);
        sheet.menuView.setHeaderTitle(item.title);
        sheet.menuView.setHeaderSubTitle(ConversationUtils.formatTime(z(), item.timestamp));
        sheet.menuView.setIconTintingEnabled(true);
        sheet.sheetLayout.setOverlayToolbar(overlay);

        final boolean isMine = (item.creatorId == currentUserId);
        final boolean hasAttachment = attachement != null;
        // This local flag reflects only the item and shadows the conversation-level isSynced
        // field.
        final boolean isSynced = item.state == SyncState.SYNCED;

        sheet.onPrepareMenu = menu -> {
            for (int i = 0; i < menu.size(); i++) {
                final MenuItem menuItem = menu.getItem(i);

                switch (menuItem.getItemId()) {
                    case R.id.menu_delete: {
                        menuItem.setVisible(isMine && isSynced);
                        break;
                    }
                    case R.id.menu_download_attachment: {
                        // Download is offered only for synced image or video attachments.
                        menuItem.setVisible(hasAttachment && isSynced
                                && (ConversationUtils.isImage(attachement) || ConversationUtils.isVideo(attachement)));
                        break;
                    }
                    case R.id.menu_remove_attachment: {
                        menuItem.setVisible(hasAttachment && isMine && isSynced);
                        break;
                    }
                    case R.id.menu_edit: {
                        menuItem.setVisible(isMine && isSynced);
                        break;
                    }
                    case R.id.menu_mark_unread:
                    case R.id.menu_add_reaction:
                    case R.id.menu_get_link: {
                        menuItem.setVisible(isSynced);
                        break;
                    }
                    case R.id.menu_get_attachment_link: {
                        menuItem.setVisible(hasAttachment && isSynced);
                        break;
                    }
                    case R.id.menu_todoist_task: {
                        menuItem.setVisible(isSynced);
                    }
                }
            }
        };

        sheet.onItemClick = menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.menu_add_reaction: {
                    showAddReaction(item);
                    return true;
                }
                case R.id.menu_mark_unread: {
                    markAsUnread(item.objIndex);
                    return true;
                }
                case R.id.menu_download_attachment: {
                    detailPresenter.download(attachement);
                    return true;
                }
                case R.id.menu_remove_attachment: {
                    // The chosen attachment waits in the field until confirmation leads to
                    // removeAttachment.
                    attachment = attachement;
                    ConfirmationDialog.newInstance(DIALOG_REQUEST_REMOVE_ATTACHMENT).a(y(), null);
                    return true;
                }
                case R.id.menu_edit: {
                    // The id is stored before the dialog opens; onMessageEdited posts the action
                    // and editMessage sends it and resets the id to -1.
                    messageIdForEdit = item.id;
                    EditMessageDialog.Companion.show(y(), workspaceId, currentUserId, selectedUserIds,
                            item.content, item.hasAttachments);
                    return true;
                }
                case R.id.menu_copy_text: {
                    copyText(item.text, R.string.snackbar_message_text_copied);
                    return true;
                }
                case R.id.menu_get_attachment_link: {
                    copyText(attachement.getLink(), R.string.snackbar_message_link_copied);
                    return true;
                }
                case R.id.menu_get_link: {
                    return true;
                }
                case R.id.menu_todoist_task: {
                    return true;
                }
                case R.id.menu_delete: {
                    // The id waits in messageIdForDelete until onConfirmed receives the delete
                    // request id.
                    messageIdForDelete = item.id;
                    ConfirmationDialog.newInstance(DIALOG_REQUEST_DELETE_MESSAGE).a(y(), null);
                    return true;
                }
                default: {
                    return false;
                }
            }
        };

        sheet.show();
    }

    /**
     * Remembers which message gets the reaction and opens the picker with all reactions from the
     * latest load and those the user already chose; onReactionSelected relies on
     * messageIdForReaction.
     */
    public final void showAddReaction(ConversationAdapter.Item item) {
        messageIdForReaction = item.id;
        final String[] selectedReactions = ConversationUtils.getSelectedReactions(item.reactions);
        final AddReactionDialog dialog = new AddReactionDialog();
        final Bundle args = new Bundle();
        args.putStringArray("extras.all_reactions", allReactions);
        args.putStringArray("extras.selected_reactions", selectedReactions);
        dialog.l(args);
        dialog.a(y(), null);
    }

    /**
     * Copies the text to the clipboard and shows the given string resource as a snackbar.
     */
    public final void copyText(CharSequence text, int messageId) {
        ConversationUtils.copyToClipboard(s(), text);
        ConversationUtils.showSnackbar(this, messageId, 0);
    }

    @Override
    public boolean a(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_details) {
            final Intent detail = ConversationEditActivity.createIntent(z(), currentUserId, workspaceId, conversationId);
            // Started for a result so that archiving on that screen also closes this one.
            a(detail, REQUEST_CODE_COMMENT_DETAIL, null);
        } else if (itemId == R.id.menu_todoist_task) {
            ConversationUtils.createTodoistTask(z(), title, ConversationUtils.getConversationLink(conversationId, workspaceId));
        } else if (itemId == R.id.menu_get_email) {
            final Intent intent = EmailLoopInActivity.createIntent(z(), workspaceId, -1L, -1L, conversationId, "CONVERSATION");
            a(intent, null);
        } else if (itemId == R.id.menu_get_link) {
            copyText(ConversationUtils.getConversationLink(conversationId, workspaceId), R.string.snackbar_message_link_copied);
        } else if (itemId == R.id.menu_mark_unread) {
            // Marks unread from the newest object index; the menu offers this only when nothing is
            // unread.
            markAsUnread(lastObjIndex);
        } else if (itemId == R.id.menu_conversation_users) {
            final Intent manageMembers = UserManagementActivity.createIntent(
                    z(), currentUserId, workspaceId, conversationId, null, 3);
            a(manageMembers, null);
        } else if (itemId == R.id.menu_set_title) {
            EditTextDialog.show(y(), 1, title,
                    c(R.string.dialog_title_edit_conversation_title),
                    null,
                    c(R.string.dialog_helper_edit_conversation_title),
                    c(R.string.dialog_hint_edit_conversation_title),
                    null
            );
        } else if (itemId == R.id.menu_conversation_mute) {
            // A muted conversation unmutes at once; otherwise MuteDialog picks a duration, which
            // returns through onMuteSelected.
            if (ConversationUtils.isMuted(mutedUntil)) {
                serviceHelper.post(new UnmuteAction(this, conversationId));
            } else {
                MuteDialog.newInstance(conversationId).a(y(), null);
            }
        } else if (itemId == R.id.menu_archive) {
            // Unarchiving keeps the screen open and offers an undo that archives again and
            // finishes; the id is captured so the undo targets this conversation even if the field
            // changes.
            if (isArchived) {
                final long id = conversationId;
                serviceHelper.post(new UnarchiveAction(this, id));
                ConversationUtils.showSnackbar(
                        this,
                        d(R.string.conversation_snackbar_message_unarchived),
                        0,
                        R.string.conversation_snackbar_button_undo,
                        view -> {
                            serviceHelper.post(new ArchiveAction(this, id));
                            s().finish();
                        }
                );
            } else {
                // Archiving finishes the activity right after posting.
                serviceHelper.post(new ArchiveAction(this, conversationId));
                s().finish();
            }
        }
        return super.a(item);
    }

    @Override
    public f.q.b.b<LoaderResult<ConversationAdapter.Item>> a(int id, Bundle args) {
        new StringBuilder("onCreateLoader with id ").append(id).toString();
        switch (id) {
            case LOADER_ID_MESSAGE_LIST: {
                final Context context = z();
                if (args == null) return null;
                final long workspaceId = args.getLong("extras.workspace_id", -1L);
                final long conversationId = args.getLong("extras.conversation_id", -1L);
                final long currentUserId = args.getLong("extras.current_user_id", -1L);
                final long[] userIds = args.getLongArray("extras.user_ids");
                return new ConversationLoader(context, workspaceId, conversationId, currentUserId, userIds);
            }

            default: return null;
        }
    }

    @Override
    public void onDismissed() {}

    @Override
    public void onCancelled(int requestId) {
        // not required
    }

    /**
     * Drops switch_topic and typing events from the batch in place; removal goes through the
     * iterator, as removing from the list during the loop would throw
     * ConcurrentModificationException.
     */
    public void filterEvents(RealtimeEvents batch) {
        final Iterator<RealtimeEvent> iterator = batch.events.iterator();
        while(iterator.hasNext()) {
            final String type = iterator.next().getType();
            if ("switch_topic".equals(type) || "typing".equals(type)) {
                iterator.remove();
            }
        }
    }

    public void setEventsConversation(RealtimeEvents batch) {
        // Tags the batch with the current conversation id.
        batch.setConversationId(conversationId);
    }

    public void updatePresence(PresenceTracker tracker) {
        // Assigns the conversation to the tracker and runs its update on the tracker's executor
        // with the id captured now, so a later change to either field does not alter this run.
        final long id = tracker.conversationId = conversationId;
        tracker.executor.execute(() -> tracker.update(id));
    }

    public void showError(SyncError changed, SyncStateTracker stateTracker) {
        // Records the error against both the conversation key and the messages key.
        stateTracker.setError(
                changed,
                new SyncKeys.Key.ConversationKey(workspaceId, conversationId),
                new SyncKeys.Key.MessagesKey(workspaceId, conversationId)
        );
    }

    public void showLoadError(SyncError changed, SyncStateTracker stateTracker) {
        // Same keys and call as showError.
        stateTracker.setError(
                changed,
                new SyncKeys.Key.ConversationKey(workspaceId, conversationId),
                new SyncKeys.Key.MessagesKey(workspaceId, conversationId)
        );
    }

    public void markConversationLoaded(SyncStateTracker stateTracker) {
        // Keys in these state methods are built from the ids at call time, so after a new
        // conversation gets its id they address the new one.
        stateTracker.markLoaded(
                new SyncKeys.Key.ConversationKey(workspaceId, conversationId)
        );
    }

    public void resetConversationState(SyncStateTracker stateTracker) {
        // Resets only the conversation key, leaving the messages key as it is.
        stateTracker.reset(new SyncKeys.Key[] {
                new SyncKeys.Key.ConversationKey(workspaceId, conversationId)
        });
    }

    public void resetMessagesState(SyncStateTracker stateTracker) {
        // Resets only the messages key.
        stateTracker.reset(new SyncKeys.Key[] {
                new SyncKeys.Key.MessagesKey(workspaceId, conversationId)
        });
    }

    public void clearMessagesState(SyncStateTracker stateTracker) {
        // Same reset as resetMessagesState.
        stateTracker.reset(new SyncKeys.Key[] {
                new SyncKeys.Key.MessagesKey(workspaceId, conversationId)
        });
    }

    public void startMessagesLoading(SyncStateTracker stateTracker) {
        stateTracker.startLoading(new SyncKeys.Key.MessagesKey(workspaceId, conversationId));
    }

    public void startConversationLoading(SyncStateTracker stateTracker) {
        stateTracker.startLoading(new SyncKeys.Key.ConversationKey(workspaceId, conversationId));
    }

    public void restartConversationLoading(SyncStateTracker stateTracker) {
        // Same call as startConversationLoading.
        stateTracker.startLoading(new SyncKeys.Key.ConversationKey(workspaceId, conversationId));
    }

    public void stopConversationLoading(SyncStateTracker stateTracker) {
        stateTracker.stopLoading(new SyncKeys.Key.ConversationKey(workspaceId, conversationId));
    }

    public void loadConversation(SyncCommands commands) {
        commands.loadConversation(workspaceId, conversationId, 1);
    }

    public void loadMessages(SyncCommands commands) {
        commands.loadMessages(workspaceId, conversationId, (LoadOptions) null, 2);
    }

    public void markRead(SyncCommands commands) {
        // Unlike the scroll listener's markRead, the end flag here comes from the tracker.
        commands.markRead(workspaceId, conversationId, pagination.lastSeenIndex, pagination.reachedEnd, 2);
    }

    public void deleteMessage(SyncCommands commands) {
        // Consumes the pending delete id and resets it to -1.
        commands.deleteMessage(workspaceId, conversationId, messageIdForDelete, 1);
        messageIdForDelete = -1L;
    }

    public void removeAttachment(SyncCommands commands) {
        // Uses the attachment stored when the action sheet opened the confirmation.
        commands.removeAttachment(attachment, 1);
    }

    public void markUnread(long objIndex, SyncCommands commands) {
        // The index comes from markAsUnread through MarkUnreadAction.
        commands.markUnread(workspaceId, conversationId, objIndex, 1);
    }

    public void loadMessagesBefore(long objIndex, SyncCommands commands) {
        commands.loadMessagesBefore(workspaceId, conversationId, objIndex, 1);
    }

    public void unmute(long id, SyncCommands commands) {
        // Takes the id captured in the options menu handler, not the field.
        commands.unmuteConversation(workspaceId, id, 1);
    }

    public void unarchive(long id, SyncCommands commands) {
        commands.setArchived(workspaceId, id, false, 1);
    }

    public void archive(long id, SyncCommands commands) {
        commands.setArchived(workspaceId, id, true, 1);
    }

    public void deleteLocalMessage(long messageId, SyncCommands commands) {
        commands.deleteLocalMessage(workspaceId, conversationId, messageId);
    }

    public void setTitle(String newTitle, SyncCommands commands) {
        commands.setConversationTitle(workspaceId, conversationId, newTitle, 1);
    }

    public void toggleReaction(ConversationAdapter.Item item, String reaction, SyncCommands commands) {
        // Removes the reaction when the current user already chose it and adds it otherwise; the
        // map needs an entry for the reaction.
        if (item.reactions.selectedByReaction.get(reaction).booleanValue()) {
            commands.removeReaction(workspaceId, -1L, -1L, -1L, conversationId, item.id, reaction, currentUserId, 1);
        } else {
            commands.addReaction(workspaceId, -1L, -1L, -1L, conversationId, item.id, reaction, currentUserId, 1);
        }
    }

    /**
     * Static because it needs only the Conversation built in the loader callback.
     */
    public static void createConversation(Conversation conversation, SyncCommands commands) {
        commands.createConversation(conversation, 1);
    }

    public void loadMissedMessages(List list, SyncCommands commands) {
        // One range request per MessageRange in the loader's missed list, using from and to as
        // given.
        for (MessageRange range : (List<MessageRange>) list) {
            commands.loadMessageRange(workspaceId, conversationId, range.from, range.to, 2);
        }
    }

    public void loadMissedUsers(long[] userIds, SyncCommands commands) {
        // One user request per missed id.
        for (long userId : userIds) {
            commands.loadUser(workspaceId, userId, null, 2);
        }
    }

    public void addReaction(String reaction, SyncCommands commands) {
        // Consumes messageIdForReaction and clears it, so a later pick without a new target is
        // ignored by onReactionSelected.
        commands.addReaction(workspaceId, -1L, -1L, -1L, conversationId, messageIdForReaction.longValue(), reaction, currentUserId, 1);
        messageIdForReaction = null;
    }

    public void mute(long id, int minutes, SyncCommands commands) {
        // Id and minutes come from MuteDialog through onMuteSelected.
        commands.muteConversation(workspaceId, id, minutes, 1);
    }

    public void editMessage(String content, long[] userIds, SyncCommands commands) {
        // Consumes the pending edit id and resets it to -1.
        commands.editMessage(messageIdForEdit, content, userIds, 1);
        messageIdForEdit = -1L;
    }

    public static void deleteUnsyncedAttachment(Attachment unsyncedAttachment, MessageTarget target, SyncCommands commands) {
        // Cancels the upload identified by the attachment's URL for the given target.
        commands.cancelUpload(unsyncedAttachment.getUrl(), target);
    }

    @Override
    public void a(f.q.b.b<LoaderResult<ConversationAdapter.Item>> loader) {}

    @Override
    public void a(int requestCode, int responseCode, Intent data) {
        final AttachmentPresenter presenter = detailPresenter;
        if (requestCode == presenter.requestCode) {
            presenter.resume(presenter.pendingBundle);
        }

        if (responseCode != -1) return;
        if (requestCode == REQUEST_CODE_COMMENT_DETAIL) {
            final boolean archived = data.getBooleanExtra("extras.conversation_archived", false);
            if (archived) {
                s().finish();
            }
        }
    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go entirely to the presenter.
        detailPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onTextEntered(int requestId, String input) {
        serviceHelper.post(new SetTitleAction(this, input));
    }

    @Override
    public void onConfirmed(int requestId) {
        // Matches the request id given when the dialog opened; other ids do nothing.
        switch (requestId) {
            case DIALOG_REQUEST_REMOVE_ATTACHMENT: {
                serviceHelper.post(new RemoveAttachmentAction(this));
                break;
            }
            case DIALOG_REQUEST_DELETE_MESSAGE: {
                serviceHelper.post(new DeleteMessageAction(this));
                break;
            }
        }
    }

    @Override
    public void onMuteSelected(long id, int minutes) {
        serviceHelper.post(new MuteAction(this, id, minutes));
    }

    @Override
    public void onReactionSelected(String reaction) {
        // Ignored when no target message is pending.
        if (messageIdForReaction == null) return;
        serviceHelper.post(new AddReactionAction(this, reaction));
    }

    @Override
    public void onMessageEdited(String content, long[] userIds) {
        // Content and mentioned user ids from the dialog reach editMessage through the action.
        serviceHelper.post(new EditMessageAction(this, content, userIds));
    }
}
