/*
 * Request for the inbox mark_all_read endpoint, sent with the ticket's workspace_id. prepare only
 * sets the workspace's conversation request state to 2. onResponse ignores the body and rewrites
 * data version one with its stored value passed through decodeVersionIfLegacy.
 */
package app.inbox;

import android.content.Intent;

import app.database.CursorReader;
import app.model.SendStatus;
import de.ApiResponse;
import app.request.DependencyProvider;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util.extensions.AppUtils;

public final class MarkAllReadRequest extends SimpleRequest {
    public MarkAllReadRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/inbox/mark_all_read", false);
    }

    @Override
    public UrlBuilder createBuilder() {
        Long workspaceId = ticket.workspaceId;
        UrlBuilder builder = new UrlBuilder(null);
        builder.append("workspace_id", workspaceId);
        return builder;
    }

    @Override
    public void prepare() {
        // No database rows change before the call; only the request state is set.
        getContext().getRequestFactory().setConversationState(ticket.workspaceId, null, 2);
    }

    @Override
    public void onResponse(ApiResponse response) {
        DependencyProvider context = getContext();
        // The version is read from and written to the same data-version-one row.
        context.getDatabase().upsertDataVersionOne(
            ticket.workspaceId,
            AppUtils.decodeVersionIfLegacy(CursorReader.readFirstLongOrZero(context.getDatabase().queryDataVersionOne(ticket.workspaceId)))
        );
    }

    /**
     * No extras are put on the intent, and applyModelState below ignores the status.
     */
    @Override
    public void fillIntent(Intent intent) {
    }

    @Override
    public void applyModelState(SendStatus status) {
    }
}
