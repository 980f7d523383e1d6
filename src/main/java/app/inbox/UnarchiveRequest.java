/*
 * Request for the inbox unarchive endpoint, keyed by a single post id. prepare updates the post
 * row with its decoded version and SYNCED status and subtracts one from the workspace thread count
 * in data version three. onResponse ignores the body and rewrites only the post and
 * data-version-three versions, leaving data version one unchanged.
 */
package app.inbox;

import android.content.Intent;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.model.SendStatus;
import de.ApiResponse;
import app.request.DependencyProvider;
import app.request.SimpleRequest;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util.extensions.AppUtils;

public final class UnarchiveRequest extends SimpleRequest {

    public UnarchiveRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/inbox/unarchive", false);
    }

    @Override // app.request.SimpleRequest
    public UrlBuilder createBuilder() {
        // Only the post id is sent; the other ticket ids serve the local updates.
        Long postId = this.ticket.postId;
        UrlBuilder builder = new UrlBuilder(null);
        builder.append("id", postId);
        return builder;
    }

    @Override // app.request.SimpleRequest
    public void prepare() {
        DependencyProvider dependencyProvider = getContext();
        ChatRepository dbHandler = dependencyProvider.getDatabase();
        SyncTicket syncTicket = this.ticket;
        // The stored post version is decoded and passed back with SYNCED.
        dbHandler.updatePostArchived(syncTicket.workspaceId, syncTicket.channelId, syncTicket.postId, false, AppUtils.decodeVersionIfLegacy(CursorReader.readFirstLongOrZero(dependencyProvider.getDatabase().queryPostVersions(this.ticket.postId))), SendStatus.SYNCED);
        // The raw count is decremented with no lower bound, for example 5 becomes 4 and 0 becomes
        // -1. The version part is decoded and written back.
        dependencyProvider.getDatabase().upsertDataVersionThree(this.ticket.workspaceId, CursorReader.readFirstLongOrZero(dependencyProvider.getDatabase().queryDataVersionThreeData(this.ticket.workspaceId)) + -1L, AppUtils.decodeVersionIfLegacy(CursorReader.readFirstLongOrZero(dependencyProvider.getDatabase().queryDataVersionThreeVersion(this.ticket.workspaceId))));
    }

    @Override // app.request.SimpleRequest
    public void onResponse(ApiResponse response) {
        DependencyProvider dependencyProvider = getContext();
        // Each version is read from the row it is written to, passing only through
        // decodeVersionIfLegacy.
        dependencyProvider.getDatabase().updatePostVersion(this.ticket.postId, AppUtils.decodeVersionIfLegacy(CursorReader.readFirstLongOrZero(dependencyProvider.getDatabase().queryPostVersions(this.ticket.postId))));
        dependencyProvider.getDatabase().updateDataVersionThree(this.ticket.workspaceId, AppUtils.decodeVersionIfLegacy(CursorReader.readFirstLongOrZero(dependencyProvider.getDatabase().queryDataVersionThreeVersion(this.ticket.workspaceId))));
    }

    /**
     * No extras are put on the intent, and applyModelState below ignores the status.
     */
    @Override // app.request.SimpleRequest
    public void fillIntent(Intent intent) {
    }

    @Override // app.request.SimpleRequest
    public void applyModelState(SendStatus sendStatus) {
    }
}
