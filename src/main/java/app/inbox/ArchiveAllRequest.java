/*
 * Request for the inbox archive_all endpoint, sent with only the workspace_id of the ticket.
 * prepare writes local changes: it resets the workspace's -11 channel options entry and sets
 * workspace, channel and conversation request states to 2. onResponse ignores the body and writes
 * the data-version-three and data-version-one versions back after passing them through
 * decodeVersionIfLegacy.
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

public final class ArchiveAllRequest extends SimpleRequest {
    public ArchiveAllRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/inbox/archive_all", false);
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
        DependencyProvider context = getContext();
        // Same -11 key that GetActiveInboxRequest writes its oldest-page timestamp under, here
        // given null instead of a timestamp.
        context.getDatabase().upsertChannelOptions(ticket.workspaceId, -11L, null);
        context.getRequestFactory().setWorkspaceState(ticket.workspaceId, 2);
        context.getRequestFactory().setChannelState(ticket.workspaceId, null, 2);
        context.getRequestFactory().setConversationState(ticket.workspaceId, null, 2);
    }

    @Override
    public void onResponse(ApiResponse response) {
        DependencyProvider context = getContext();
        // Each version is read from the same table it is written to; only the
        // decodeVersionIfLegacy step can change it.
        context.getDatabase().updateDataVersionThree(
            ticket.workspaceId,
            AppUtils.decodeVersionIfLegacy(CursorReader.readFirstLongOrZero(context.getDatabase().queryDataVersionThreeVersion(ticket.workspaceId)))
        );
        context.getDatabase().upsertDataVersionOne(
            ticket.workspaceId,
            AppUtils.decodeVersionIfLegacy(CursorReader.readFirstLongOrZero(context.getDatabase().queryDataVersionOne(ticket.workspaceId)))
        );
    }

    /**
     * Adds nothing to the intent.
     */
    @Override
    public void fillIntent(Intent intent) {
    }

    @Override
    public void applyModelState(SendStatus state) {
    }
}
