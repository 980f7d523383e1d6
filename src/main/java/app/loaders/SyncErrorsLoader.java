/*
 * Lists failed sync work as error rows. buildResult reads every stored sync ticket and records
 * whether any is postponed. It makes a row only for tickets with priority 1 whose state ordinal is
 * 3 or 4, as row types 1 and 2. It also adds a header row of type 0 and sorts by type with
 * ComparatorByKind.ERROR_ORDER. createErrorItem turns each ticket's action string into a localized
 * title, falling back to a generic title for actions it does not list.
 */
package app.loaders;

import app.database.CursorReader;
import app.model.JobState;
import app.sync.SyncTicket;
import app.util2.TextFormatUtils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.adapters.ErrorsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class SyncErrorsLoader extends BaseListLoader<ErrorsAdapter.ErrorItem> {
    /**
     * Needs no ids, since every stored ticket is read.
     */
    public SyncErrorsLoader(Context context) {
        super(context);
    }

    @Override
    @SuppressLint({"SwitchIntDef"})
    public LoaderResult<ErrorsAdapter.ErrorItem> buildResult() {
        // Tickets are read with the app's typed JSON mapper from the sync task query.
        List<SyncTicket> readJsonEntityList = CursorReader.readTicketList(Twist.getTypedJsonMapper(), Twist.getFileStore().querySyncTasks());
        ArrayList arrayList = new ArrayList();
        // Header row with id -1 and type 0, which ERROR_ORDER places ahead of every ticket row.
        arrayList.add(new ErrorsAdapter.ErrorItem(-1, 0, null, null));
        boolean hasPostponed = false;
        for (SyncTicket syncTicket : readJsonEntityList) {
            JobState state = syncTicket.state;
            // The postponed check runs before the priority filter, so a postponed ticket of any
            // priority sets the flag.
            if (state == JobState.POSTPONE) {
                hasPostponed = true;
            }
            // Tickets of any other priority never become rows.
            if (syncTicket.priority != 1) {
                continue;
            }
            // Ordinals follow JobState's declaration order, so reordering its constants changes
            // which states are listed and which row type they get.
            int ordinal = state.ordinal();
            if (ordinal == 3) {
                // Example: a ticket with priority 1 and state ordinal 3 becomes a type 1 row.
                arrayList.add(createErrorItem(syncTicket, 1));
            } else if (ordinal == 4) {
                arrayList.add(createErrorItem(syncTicket, 2));
            }
        }
        // Example: tickets A (ordinal 4) then B (ordinal 3) give header, B, A; the stable sort
        // keeps read order among rows of the same type.
        Collections.sort(arrayList, ComparatorByKind.ERROR_ORDER);
        HashMap hashMap = new HashMap();
        // True if at least one ticket, shown or not, is postponed.
        hashMap.put("extras.postpone", Boolean.valueOf(hasPostponed));
        return new LoaderResult<>(arrayList, null, null, hashMap);
    }

    /**
     * Maps the ticket's action to a title resource. The row id is the ticket id, the row type is
     * the given type, and the ticket itself rides along on the row.
     */
    public final ErrorsAdapter.ErrorItem createErrorItem(SyncTicket syncTicket, int type) {
        String title;
        String action = syncTicket.action;
        Context context = this.context;
        int formatFlags = TextFormatUtils.DEFAULT_COUNT;
        // A null action throws NullPointerException here, before the switch.
        Objects.requireNonNull(action);
        // Matching is exact string equality, so actions that share a prefix, such as
        // "sync.channels_add" and "sync.channels_add_user", map independently.
        switch (action) {
            // Singular and plural member actions have separate titles; "sync.channels_add_users"
            // is handled further down.
            case "sync.channels_add_user":
                // Titles are resolved through the context on every call, so they follow the
                // current locale.
                title = context.getString(R.string.synchronization_error_title_channel_member_add);
                break;
            case "sync.posts_follow":
                title = context.getString(R.string.synchronization_error_title_post_follow);
                break;
            // Its plural counterpart "sync.channels_remove_users" uses a different title further
            // down.
            case "sync.channels_remove_user":
                title = context.getString(R.string.synchronization_error_title_channel_member_remove);
                break;
            case "sync.message_remove":
                title = context.getString(R.string.synchronization_error_title_message_remove);
                break;
            case "sync.update_password":
                title = context.getString(R.string.synchronization_error_title_password_update);
                break;
            case "sync.users_update":
                title = context.getString(R.string.synchronization_error_title_member_update);
                break;
            case "sync.message_update":
                title = context.getString(R.string.synchronization_error_title_message_update);
                break;
            case "sync.posts_remove":
                title = context.getString(R.string.synchronization_error_title_post_remove);
                break;
            case "sync.posts_unsave":
                title = context.getString(R.string.synchronization_error_title_post_unsave);
                break;
            case "sync.posts_update":
                title = context.getString(R.string.synchronization_error_title_post_update);
                break;
            // Removing a channel and removing a user from a channel are separate actions with
            // separate titles.
            case "sync.channels_remove":
                title = context.getString(R.string.synchronization_error_title_channel_remove);
                break;
            case "sync.workspace_users_remove":
                title = context.getString(R.string.synchronization_error_title_workspace_remove_member);
                break;
            case "sync.posts_unpin":
                title = context.getString(R.string.synchronization_error_title_post_unpin);
                break;
            case "sync.attachments_remove":
                title = context.getString(R.string.synchronization_error_title_attachment_remove);
                break;
            case "sync.channels_update":
                title = context.getString(R.string.synchronization_error_title_channel_update);
                break;
            case "sync.posts_mark_read":
                title = context.getString(R.string.synchronization_error_title_post_mark_read);
                break;
            // This matches only the exact action and not the longer member actions that begin with
            // the same text.
            case "sync.channels_add":
                title = context.getString(R.string.synchronization_error_title_channel_add);
                break;
            case "sync.workspace_users_update":
                title = context.getString(R.string.synchronization_error_title_workspace_update_member);
                break;
            case "sync.conversations_clear_unread":
                title = context.getString(R.string.synchronization_error_title_conversation_clear_unread);
                break;
            case "sync.attachments_upload":
                title = context.getString(R.string.synchronization_error_title_upload_file);
                break;
            // Both single-post fetch variants share one title.
            case "sync.posts_get_one_with_comments":
            case "sync.posts_get_one_check_breaking_sequence":
                title = context.getString(R.string.synchronization_error_title_posts_get_one);
                break;
            case "sync.conversations_archive":
                title = context.getString(R.string.synchronization_error_title_conversation_archive);
                break;
            // Paired with "sync.groups_add_user" below, which has its own singular title.
            case "sync.groups_add_users":
                title = context.getString(R.string.synchronization_error_title_group_members_add);
                break;
            case "sync.posts_mark_all_read":
                title = context.getString(R.string.synchronization_error_title_post_mark_all_read);
                break;
            // The singular group member add, distinct from "sync.groups_add_users" above.
            case "sync.groups_add_user":
                title = context.getString(R.string.synchronization_error_title_group_member_add);
                break;
            // Plural counterpart of "sync.channels_add_user".
            case "sync.channels_add_users":
                title = context.getString(R.string.synchronization_error_title_channel_members_add);
                break;
            // Conversation member add and remove each have their own title; the remove case is
            // near the end.
            case "sync.conversations_add_users":
                title = context.getString(R.string.synchronization_error_title_conversation_members_add);
                break;
            // All three comment list fetch variants fall through to one shared title.
            case "sync.comments_get_new":
            case "sync.comments_get_old":
            case "sync.comments_get":
                title = context.getString(R.string.synchronization_error_title_comments_get);
                break;
            // A single-comment fetch gets its own title, separate from the comment list fetches
            // above.
            case "sync.comments_get_one":
                title = context.getString(R.string.synchronization_error_title_comments_get_one);
                break;
            case "sync.comments_add":
                title = context.getString(R.string.synchronization_error_title_comment_add);
                break;
            // Archive and unarchive for channels map to different titles; archive is handled
            // further down.
            case "sync.channels_unarchive":
                title = context.getString(R.string.synchronization_error_title_channel_unarchive);
                break;
            case "sync.users_update_avatar":
                title = context.getString(R.string.synchronization_error_title_upload_avatar);
                break;
            // Conversation unarchive likewise has its own title apart from
            // "sync.conversations_archive".
            case "sync.conversations_unarchive":
                title = context.getString(R.string.synchronization_error_title_conversation_unarchive);
                break;
            case "sync.posts_clear_unread":
                title = context.getString(R.string.synchronization_error_title_post_clear_unread);
                break;
            case "sync.channels_archive":
                title = context.getString(R.string.synchronization_error_title_channel_archive);
                break;
            // Save and unsave for posts are separate cases with separate titles.
            case "sync.posts_save":
                title = context.getString(R.string.synchronization_error_title_post_save);
                break;
            case "sync.posts_move_to_channel":
                title = context.getString(R.string.synchronization_error_title_post_move_to_channel);
                break;
            case "sync.comments_remove":
                title = context.getString(R.string.synchronization_error_title_comment_remove);
                break;
            case "sync.comments_update":
                title = context.getString(R.string.synchronization_error_title_comment_update);
                break;
            case "sync.conversations_mark_unread":
                title = context.getString(R.string.synchronization_error_title_conversation_mark_unread);
                break;
            // Reaction add and remove each have a case; remove appears further down.
            case "sync.add_reaction":
                title = context.getString(R.string.synchronization_error_title_reaction_add);
                break;
            case "sync.conversations_get_or_create":
                title = context.getString(R.string.synchronization_error_title_conversation_create);
                break;
            // Both list fetch variants for posts share one title.
            case "sync.posts_get_old":
            case "sync.posts_get":
                title = context.getString(R.string.synchronization_error_title_posts_get);
                break;
            // Plural group member removal, distinct from "sync.groups_remove_user" near the end.
            case "sync.groups_remove_users":
                title = context.getString(R.string.synchronization_error_title_group_members_remove);
                break;
            case "sync.posts_unfollow":
                title = context.getString(R.string.synchronization_error_title_post_unfollow);
                break;
            case "sync.conversations_update":
                title = context.getString(R.string.synchronization_error_title_conversation_update);
                break;
            // Plural counterpart of "sync.channels_remove_user".
            case "sync.channels_remove_users":
                title = context.getString(R.string.synchronization_error_title_channel_members_remove);
                break;
            case "sync.remove_reaction":
                title = context.getString(R.string.synchronization_error_title_reaction_remove);
                break;
            // All three message fetch variants share one title.
            case "sync.messages_get_desc":
            case "sync.messages_get_newer":
            case "sync.messages_get_new":
                title = context.getString(R.string.synchronization_error_title_messages_get);
                break;
            case "sync.messages_add":
                title = context.getString(R.string.synchronization_error_title_message_add);
                break;
            case "sync.notifications_settings_update":
                title = context.getString(R.string.synchronization_error_title_notification_setting_update);
                break;
            case "sync.posts_mark_unread":
                title = context.getString(R.string.synchronization_error_title_post_mark_unread);
                break;
            case "sync.posts_add":
                title = context.getString(R.string.synchronization_error_title_post_add);
                break;
            // Pin here and unpin above map to separate titles.
            case "sync.posts_pin":
                title = context.getString(R.string.synchronization_error_title_post_pin);
                break;
            case "sync.conversations_mark_read":
                title = context.getString(R.string.synchronization_error_title_conversation_mark_read);
                break;
            // A single-message fetch gets its own title, separate from the message list fetches.
            case "sync.messages_get_one":
                title = context.getString(R.string.synchronization_error_title_messages_get_one);
                break;
            case "sync.workspaces_update":
                title = context.getString(R.string.synchronization_error_title_workspace_update);
                break;
            // Singular group member removal.
            case "sync.groups_remove_user":
                title = context.getString(R.string.synchronization_error_title_group_member_remove);
                break;
            case "sync.conversations_remove_users":
                title = context.getString(R.string.synchronization_error_title_conversation_members_remove);
                break;
            // Any action without a case, including a newly added sync action, gets the generic
            // unknown title rather than failing.
            default:
                title = context.getString(R.string.synchronization_error_title_unknown);
                break;
        }
        // The ticket is attached to the row, so whatever handles the row can reach the original
        // task.
        return new ErrorsAdapter.ErrorItem(syncTicket.id, type, title, syncTicket);
    }
}
