package app.twist.callbacks;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.attachments.BaseAttachmentDelegate;
import app.base.BasePost;
import app.util2.IntentExtras;
import app.util2.TodoistHelper;
import app.util2.TwistUrls;
import app.dialogs.EditContentDialog;
import kotlin.Pair;
import app.model.Attachment;
import app.ui.EventStoreFunction;
import app.ui.adapters.CommentsAdapter;
import app.ui.bottomsheet.OnMenuItemSelectedListener;

import com.zallano.R;
import com.zallano.ui.fragments.ConversationActions;
import com.zallano.ui.fragments.PostData;
import com.zallano.ui.fragments.PostDetailFragment;
import com.zallano.ui.fragments.PostStateHolder;

import java.util.Objects;

public final class TripleCallback implements EventStore.Function, OnMenuItemSelectedListener {
    /**
     * Event store, or post detail fragment in the menu role.
     */
    public final Object apply;
    /**
     * SQL statement to execute, or the possibly null attachment the menu was opened for.
     */
    public final Object fetchIfThrottleExpired;
    /**
     * SQL query to read, or the comments adapter item the menu was opened for.
     */
    public final Object fetchTaskComplete;

    public TripleCallback(Object object, Object object2, Object object3) {
        this.apply = object;
        this.fetchIfThrottleExpired = object2;
        this.fetchTaskComplete = object3;
    }

    @Override
    public Object apply(Object o) {
        EventStore store = (EventStore) this.apply;
        String statement = (String) this.fetchIfThrottleExpired;
        String query = (String) this.fetchTaskComplete;
        SQLiteDatabase database = (SQLiteDatabase) o;
        Objects.requireNonNull(store);
        // The statement runs before the query, so the query sees its effects.
        database.compileStatement(statement).execute();
        // Each row of the query is handed to EventStoreFunction mode 3 before the cleanup below.
        EventStore.tryWithCursor(database.rawQuery(query, null), new EventStoreFunction(store, 3));
        // The removal runs after the query, so events at the attempt limit are still visible to
        // the query.
        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        PostDetailFragment fragment = (PostDetailFragment) this.apply;
        Attachment attachment = (Attachment) this.fetchIfThrottleExpired;
        CommentsAdapter.Item adapterItem = (CommentsAdapter.Item) this.fetchTaskComplete;
        int itemId = item.getItemId();
        // Only the default branch returns this value; every handled case breaks and returns true.
        boolean handled = false;
        // Shared across cases; in the attachment-link case it is still null, so a null attachment
        // passes a null URL.
        String text = null;
        switch (itemId) {
            case R.id.menu_copy_text:
                fragment.actionHolder.copyText(adapterItem.text);
                break;
            case R.id.menu_delete:
                // Deletion goes through a confirmation that takes the item's read id and no
                // attachment.
                PostDetailFragment.confirmDelete(fragment, fragment.getItemReadId(adapterItem), null, 2);
                break;
            case R.id.menu_download_attachment:
                {
                    BaseAttachmentDelegate delegate = fragment.downloadAttachmentDelegate;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extras.attachment", attachment);
                    // The attachment travels in a bundle so the delegate can resume the download
                    // once a needed permission is granted.
                    delegate.requestPermissionIfNeeded(bundle);
                    break;
                }
            case R.id.menu_edit:
                {
                    long readId = fragment.getItemReadId(adapterItem);
                    String content = adapterItem.content;
                    long[] recipients = adapterItem.recipients;
                    boolean allowEmpty = adapterItem.modelHasAttachments;
                    PostStateHolder stateHolder = fragment.stateHolder;
                    // The editing id is recorded even when the dialog below is not shown because
                    // content or recipients are missing.
                    stateHolder.editingId = readId;
                    ConversationActions actions = fragment.actionHolder;
                    if (content == null || recipients == null) {
                        break;
                    }
                    FragmentManager manager = actions.getFragmentManager();
                    long workspaceId = actions.workspaceId;
                    long currentUserId = actions.currentUserId;
                    DialogFragment dialog = new EditContentDialog();
                    Pair[] arguments = new Pair[5];
                    arguments[0] = new Pair<>("extras.workspace_id", workspaceId);
                    arguments[1] = new Pair<>("extras.current_user_id", currentUserId);
                    arguments[2] = new Pair<>("extras.user_ids", recipients);
                    arguments[3] = new Pair<>("extras.content", content);
                    arguments[4] = new Pair<>("extras.allow_empty", allowEmpty);
                    // The five pairs become the dialog's argument bundle, keyed by the extras
                    // names above.
                    IntentExtras.withArguments(dialog, arguments);
                    // Shown with a null tag, so the dialog cannot be found later by tag.
                    dialog.show(manager, null);
                    break;
                }
            case R.id.menu_get_attachment_link:
                ConversationActions.copyLink(fragment.actionHolder, 0L, attachment != null ? attachment.url : text, 1);
                break;
            case R.id.menu_get_link:
                ConversationActions.copyLink(fragment.actionHolder, fragment.getItemReadId(adapterItem), null, 2);
                break;
            case R.id.menu_mark_unread:
                fragment.markUnread(adapterItem.id);
                break;
            case R.id.menu_remove_attachment:
                // Removing an attachment uses the same confirmation, but with id 0 and the
                // attachment instead of a read id.
                PostDetailFragment.confirmDelete(fragment, 0L, attachment, 1);
                break;
            case R.id.menu_todoist_task:
                {
                    ConversationActions actions = fragment.actionHolder;
                    long readId = fragment.getItemReadId(adapterItem);
                    // A thread uses its title as the task text, while a comment uses its snippet.
                    if (adapterItem.isThread) {
                        PostData postData = fragment.postData;
                        if (postData != null) {
                            BasePost thread = postData.thread;
                            if (thread != null) {
                                text = thread.title;
                            }
                        }
                    } else {
                        CharSequence snippet = adapterItem.snippet;
                        if (snippet != null) {
                            text = snippet.toString();
                        }
                    }
                    // Without text no task is shared, but the click still counts as handled.
                    if (text == null) {
                        break;
                    }
                    String url;
                    // -1 stands for the thread itself rather than one of its comments
                    if (readId == -1L) {
                        url = actions.getThreadUrl();
                    } else {
                        long threadId = actions.threadId;
                        long channelId = actions.channelId;
                        // Builds a comment URL from workspace, channel, thread and comment ids,
                        // with 0 for the last two parts.
                        url = TwistUrls.buildUrl(actions.workspaceId, channelId, threadId, readId, 0L, 0L);
                    }
                    TodoistHelper.shareTaskToTodoist(actions.getContext(), text, url);
                    break;
                }
            default:
                // Unknown menu ids report the click as unhandled.
                return handled;
        }
        return true;
    }
}
