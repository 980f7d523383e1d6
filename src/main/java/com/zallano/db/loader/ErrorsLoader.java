/*
 * Turns stored sync tasks into rows for an error list. All tasks are read and scanned once. Any
 * task in the POSTPONE state sets a flag, whatever its status. Only tasks with status 1 and a
 * state ordinal of 3 or 4 become rows, and createItem gives each such row a title picked from its
 * action string. A leading row with no ticket is added first, and the whole list is sorted by
 * ERRORS_ORDER. The postpone flag is returned as an extra, and no user or group maps are attached.
 */
package com.zallano.db.loader;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.db.DbMapper;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.model.SyncState;
import com.zallano.ui.adapters.ErrorsAdapter;
import com.zallano.util.FeatureFlag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sorting.AdapterItemComparator;

public class ErrorsLoader extends AbsDataLoader<ErrorsAdapter.AdapterItem> {

    public ErrorsLoader(Context context) {
        super(context);
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public LoaderData<ErrorsAdapter.AdapterItem> loadData() {
        // Every sync task is read, so any filtering happens only in the loop below.
        List<SyncTicket> syncTickets = DbMapper.readSyncTickets(Twist.getMapper(), Twist.getDbAdapter().querySyncTasks());

        List<ErrorsAdapter.AdapterItem> items = new ArrayList<>();
        // This placeholder row with id -1, second argument 0 and no title or ticket is added
        // before any filtering. The result is never empty, even when no ticket qualifies. Where it
        // ends up is decided by the sort.
        items.add(new ErrorsAdapter.AdapterItem(-1, 0, null, null));

        boolean haveAnyPostponedTasks = false;
        for (SyncTicket syncTicket : syncTickets) {
            SyncState syncState = syncTicket.syncState;
            // The postpone check runs before the status filter, so a postponed ticket sets the
            // flag even when its status is not 1 and it gets no row.
            if (syncState == SyncState.POSTPONE) {
                haveAnyPostponedTasks = true;
            }

            // Tickets with any other status are skipped here and produce no row.
            if (syncTicket.status != 1) {
                continue;
            }

            // The switch uses the enum's ordinal, so it depends on the declaration order of
            // SyncState. Reordering or inserting constants changes which states land in these
            // cases. Ordinal 3 maps to view type 1, ordinal 4 maps to view type 2, and every other
            // ordinal is dropped.
            switch (syncState.ordinal()) {
                case 3:
                    items.add(createItem(syncTicket, 1));
                    break;

                case 4:
                    items.add(createItem(syncTicket, 2));
                    break;

                default:
                    break;
            }
        }

        // Sorting happens once, after the placeholder and all ticket rows are in the list, so
        // insertion order has no effect on the result.
        Collections.sort(items, AdapterItemComparator.ERRORS_ORDER);

        Map<String, Object> extras = new HashMap<>();
        // The flag tells the caller whether any postponed task exists, independent of which rows
        // are shown.
        extras.put("extras.postpone", haveAnyPostponedTasks);

        return new LoaderData<>(items, null, null, extras);
    }

    /**
     * Maps the ticket's action string to a localized title and wraps it, the ticket id and the
     * ticket in an ErrorsAdapter item with the given view type. Unmatched actions fall back to a
     * generic title.
     */
    public final ErrorsAdapter.AdapterItem createItem(SyncTicket syncTicket, int viewType) {
        String line = null;
        // A switch on a String calls hashCode on it, so a null action throws NullPointerException
        // rather than reaching the default case.
        switch (syncTicket.action) {
            // Each case reads exactly one string resource, so adding an action means adding both a
            // case and a resource.
            case "sync.messages_add": {
                line = c.getString(R.string.synchronization_error_title_message_add);
                break;
            }

            case "sync.conversations_get_or_create": {
                line = c.getString(R.string.synchronization_error_title_conversation_create);
                break;
            }

            case "sync.comments_add": {
                line = c.getString(R.string.synchronization_error_title_comment_add);
                break;
            }

            case "sync.posts_add": {
                line = c.getString(R.string.synchronization_error_title_post_add);
                break;
            }

            case "sync.posts_update": {
                line = c.getString(R.string.synchronization_error_title_post_update);
                break;
            }

            // The descending and ascending message fetches share a single title, so the list does
            // not show which direction failed.
            case "sync.messages_get_desc":
            case "sync.messages_get_asc": {
                line = c.getString(R.string.synchronization_error_title_messages_get);
                break;
            }

            // Fetching a single message has its own title, separate from the range fetches above.
            case "sync.messages_get_one": {
                line = c.getString(R.string.synchronization_error_title_messages_get_one);
                break;
            }

            // Three comment-fetch actions share one title.
            case "sync.comments_get_old":
            case "sync.comments_get_new":
            case "sync.comments_get": {
                line = c.getString(R.string.synchronization_error_title_comments_get);
                break;
            }

            // Fetching a single comment has its own title, separate from the three range fetches.
            case "sync.comments_get_one": {
                line = c.getString(R.string.synchronization_error_title_comments_get_one);
                break;
            }

            case "sync.workspace_users_remove": {
                line = c.getString(R.string.synchronization_error_title_workspace_remove_user);
                break;
            }

            // The single-user and multi-user group actions are separate strings with separate
            // titles. A new variant needs its own case.
            case "sync.groups_add_user": {
                line = c.getString(R.string.synchronization_error_title_group_user_add);
                break;
            }

            case "sync.groups_add_users": {
                line = c.getString(R.string.synchronization_error_title_group_users_add);
                break;
            }

            // Removal follows the same single/plural split as adding users to a group.
            case "sync.groups_remove_user": {
                line = c.getString(R.string.synchronization_error_title_group_user_remove);
                break;
            }

            case "sync.groups_remove_users": {
                line = c.getString(R.string.synchronization_error_title_group_users_remove);
                break;
            }

            case "sync.comments_update": {
                line = c.getString(R.string.synchronization_error_title_comment_update);
                break;
            }

            case "sync.workspace_users_update": {
                line = c.getString(R.string.synchronization_error_title_workspace_update_user);
                break;
            }

            case "sync.update_password": {
                line = c.getString(R.string.synchronization_error_title_password_update);
                break;
            }

            case "sync.users_update_avatar": {
                line = c.getString(R.string.synchronization_error_title_upload_avatar);
                break;
            }

            case "sync.users_update": {
                line = c.getString(R.string.synchronization_error_title_user_update);
                break;
            }

            case "sync.comments_remove": {
                line = c.getString(R.string.synchronization_error_title_comment_remove);
                break;
            }

            // Fetching older posts and fetching posts share one title.
            case "sync.posts_get_old":
            case "sync.posts_get": {
                line = c.getString(R.string.synchronization_error_title_posts_get);
                break;
            }

            // Both single-post fetch variants share the single-post title.
            case "sync.posts_get_one_with_comments":
            case "sync.posts_get_one_check_breaking_sequence": {
                line = c.getString(R.string.synchronization_error_title_posts_get_one);
                break;
            }

            case "sync.posts_move_to_channel": {
                line = c.getString(R.string.synchronization_error_title_post_move_to_channel);
                break;
            }

            case "sync.posts_pin": {
                line = c.getString(R.string.synchronization_error_title_post_pin);
                break;
            }

            case "sync.posts_unpin": {
                line = c.getString(R.string.synchronization_error_title_post_unpin);
                break;
            }

            // Channel membership changes also split into single-user and multi-user actions, each
            // with its own title.
            case "sync.channels_add_users": {
                line = c.getString(R.string.synchronization_error_title_channel_users_add);
                break;
            }

            case "sync.channels_add_user": {
                line = c.getString(R.string.synchronization_error_title_channel_user_add);
                break;
            }

            case "sync.channels_remove_users": {
                line = c.getString(R.string.synchronization_error_title_channel_users_remove);
                break;
            }

            case "sync.channels_remove_user": {
                line = c.getString(R.string.synchronization_error_title_channel_user_remove);
                break;
            }

            // Conversation membership has only plural add and remove actions here. A single-user
            // conversation action would fall through to the unknown title.
            case "sync.conversations_add_users": {
                line = c.getString(R.string.synchronization_error_title_conversation_users_add);
                break;
            }

            case "sync.conversations_remove_users": {
                line = c.getString(R.string.synchronization_error_title_conversation_users_remove);
                break;
            }

            case "sync.conversations_archive": {
                line = c.getString(R.string.synchronization_error_title_conversation_archive);
                break;
            }

            case "sync.conversations_unarchive": {
                line = c.getString(R.string.synchronization_error_title_conversation_unarchive);
                break;
            }

            case "sync.channels_archive": {
                line = c.getString(R.string.synchronization_error_title_channel_archive);
                break;
            }

            case "sync.channels_unarchive": {
                line = c.getString(R.string.synchronization_error_title_channel_unarchive);
                break;
            }

            case "sync.attachments_upload": {
                line = c.getString(R.string.synchronization_error_title_upload_file);
                break;
            }

            case "sync.attachments_remove": {
                line = c.getString(R.string.synchronization_error_title_attachment_remove);
                break;
            }

            case "sync.add_reaction": {
                line = c.getString(R.string.synchronization_error_title_reaction_add);
                break;
            }

            case "sync.remove_reaction": {
                line = c.getString(R.string.synchronization_error_title_reaction_remove);
                break;
            }

            // Mark-read, mark-all-read, mark-unread and clear-unread for posts each have their own
            // case and title further down.
            case "sync.posts_mark_read": {
                line = c.getString(R.string.synchronization_error_title_post_mark_read);
                break;
            }

            case "sync.posts_remove": {
                line = c.getString(R.string.synchronization_error_title_post_remove);
                break;
            }

            case "sync.posts_unfollow": {
                line = c.getString(R.string.synchronization_error_title_post_unfollow);
                break;
            }

            // The feature flag is read from the application on every call, so a change to it
            // affects the titles on the next load. Enabled gives the unsave wording and disabled
            // gives the unstar wording.
            case "sync.posts_unsave": {
                boolean linkTitlesEnabled = ((Twist) c.getApplicationContext()).featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT);
                line = linkTitlesEnabled
                        ? c.getString(R.string.synchronization_error_title_post_unsave)
                        : c.getString(R.string.synchronization_error_title_post_unstar);
                break;
            }

            // This case mirrors the unsave case with the save and star strings, so both should
            // change together.
            case "sync.posts_save": {
                boolean linkTitlesEnabled = ((Twist) c.getApplicationContext()).featureFlags.isEnabled(FeatureFlag.NEW_MOBILE_LAYOUT);
                line = linkTitlesEnabled
                        ? c.getString(R.string.synchronization_error_title_post_save)
                        : c.getString(R.string.synchronization_error_title_post_star);
                break;
            }

            case "sync.posts_follow": {
                line = c.getString(R.string.synchronization_error_title_post_follow);
                break;
            }

            case "sync.posts_mark_all_read": {
                line = c.getString(R.string.synchronization_error_title_post_mark_all_read);
                break;
            }

            case "sync.posts_clear_unread": {
                line = c.getString(R.string.synchronization_error_title_post_clear_unread);
                break;
            }

            case "sync.channels_add": {
                line = c.getString(R.string.synchronization_error_title_channel_add);
                break;
            }

            case "sync.channels_update": {
                line = c.getString(R.string.synchronization_error_title_channel_update);
                break;
            }

            case "sync.channels_remove": {
                line = c.getString(R.string.synchronization_error_title_channel_remove);
                break;
            }

            case "sync.workspaces_update": {
                line = c.getString(R.string.synchronization_error_title_workspace_update);
                break;
            }

            case "sync.posts_mark_unread": {
                line = c.getString(R.string.synchronization_error_title_post_mark_unread);
                break;
            }

            case "sync.message_update": {
                line = c.getString(R.string.synchronization_error_title_message_update);
                break;
            }

            case "sync.message_remove": {
                line = c.getString(R.string.synchronization_error_title_message_remove);
                break;
            }

            case "sync.notifications_settings_update": {
                line = c.getString(R.string.synchronization_error_title_notification_setting_update);
                break;
            }

            // Conversations have their own clear-unread, mark-unread and mark-read titles,
            // separate from the post versions above.
            case "sync.conversations_clear_unread": {
                line = c.getString(R.string.synchronization_error_title_conversation_clear_unread);
                break;
            }

            case "sync.conversations_mark_unread": {
                line = c.getString(R.string.synchronization_error_title_conversation_mark_unread);
                break;
            }

            case "sync.conversations_mark_read": {
                line = c.getString(R.string.synchronization_error_title_conversation_mark_read);
                break;
            }

            case "sync.conversations_update": {
                line = c.getString(R.string.synchronization_error_title_conversation_update);
                break;
            }

            // Any action without a case, including new ones, gets the generic unknown title
            // instead of failing.
            default: {
                line = c.getString(R.string.synchronization_error_title_unknown);
                break;
            }
        }

        // The row id comes from the ticket, and the ticket itself is attached to the row.
        return new ErrorsAdapter.AdapterItem(syncTicket.id, viewType, line, syncTicket);
    }
}
