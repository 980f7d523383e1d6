/*
 * Runs one of two requests chosen by mode. With mode 0 it removes the ticket's comment; with mode
 * 1 it sends a workspace update that carries the workspace's stored name. The same mode field
 * picks the endpoint in the constructor and the branch in createBuilder, prepare, onResponse and
 * fillIntent.
 */
package app.comments;

import app.base.Workspace;
import app.database.CursorReader;
import app.model.SendStatus;
import app.request.DependencyProvider;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import android.content.Intent;
import android.database.Cursor;

import de.ApiResponse;

public class CommentRemoveTask extends SimpleRequest {

    public final int mode;

    public CommentRemoveTask(SyncTicket ticket, int mode) {
        // Mode 1 selects the workspace update endpoint; any other value selects the comment remove
        // endpoint.
        super(ticket, mode != 1 ? "/v3.9/comments/remove" : "/v3.9/workspaces/update", false);
        this.mode = mode;
    }

    @Override
    public UrlBuilder createBuilder() {
        switch (mode) {
            case 0:
                return UrlBuilder.of("id", ticket.commentId);

            default:
                // The default branch reads the workspace row, and without one there is nothing to
                // send, so null is returned.
                Cursor c = getDependencies().getDatabase()
                        .queryWorkspacesByIds(ticket.workspaceId);
                Workspace workspace = CursorReader.readFirstHeader(c);
                if (workspace == null) {
                    return null;
                }

                UrlBuilder builder = UrlBuilder.empty();
                builder.appendParameter("id", ticket.workspaceId);
                // The name is URL-encoded, while the id goes in as a plain parameter.
                builder.appendEncoded("name", workspace.name);
                return builder;
        }
    }

    @Override
    public void prepare() {
        switch (mode) {
            case 0:
                // The comment branch schedules a reload of the comment with flag 2; the workspace
                // branch schedules a workspace load with 3 instead.
                getDependencies().getRequestFactory().loadComment(ticket.workspaceId, ticket.channelId, ticket.postId, ticket.commentId, 2);
                break;

            default:
                getDependencies().getRequestFactory().loadWorkspace(ticket.workspaceId, null, 3);
                break;
        }
    }

    @Override
    public void onResponse(ApiResponse response) {
        DependencyProvider deps = getDependencies();

        switch (mode) {
            case 0:
                // A confirmed comment removal changes nothing locally here.
                break;

            default:
                // A workspace update clears the account's sync-needed flag (as the com WorkspacesUpdateTask).
                deps.getAccountStore().setSyncNeeded(false);
                break;
        }
    }

    @Override
    public void fillIntent(Intent intent) {
        switch (mode) {
            case 0:
                intent.putExtra("extras.comment_id", ticket.commentId);
                intent.putExtra("extras.post_id", ticket.postId);
                break;

            default:
                // The workspace branch reports only the workspace id, with no comment or post id.
                intent.putExtra("extras.workspace_id", ticket.workspaceId);
                break;
        }
    }

    @Override
    public void applyModelState(SendStatus state) {
    }
}
