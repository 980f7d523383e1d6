/*
 * Fetches the inbox thread count and version for a workspace and stores both under data version
 * three. The previous count is read first, so a drop from non-zero to zero can clear the file
 * cache. The workspace's inbox-count-loaded flag in InitialLoadStore is then set once under the
 * store's lock.
 */
package app.inbox;

import android.content.Intent;

import app.database.CursorReader;
import app.model.InboxCount;
import de.ApiResponse;
import app.request.BaseRequest;
import app.request.DependencyProvider;
import app.sync.InitialLoadStore;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;

import app.request.RequestMapper;

public final class GetCountRequest extends BaseRequest {

    public GetCountRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/inbox/get_count");
    }

    @Override // app.request.BaseRequest
    public UrlBuilder createBuilder() {
        // Only workspace_id is sent.
        Long workspaceId = this.ticket.workspaceId;
        UrlBuilder builder = new UrlBuilder(null);
        builder.append("workspace_id", workspaceId);
        return builder;
    }

    @Override // app.request.BaseRequest
    public void onResponse(ApiResponse data) {
        DependencyProvider ctx = getContext();
        RequestMapper mapper = ctx.getMapper();
        InboxCount ic = mapper.readValue(data.body, new GetCountTypeReference());
        // Must be read before the upsert below overwrites the count, or the comparison would
        // always see the new value.
        long oldCount = CursorReader.readFirstLongOrZero(ctx.getDatabase().queryDataVersionThreeData(this.ticket.workspaceId));
        // Unlike the archive requests, this stores both the server count and the server version
        // directly, without decodeVersionIfLegacy.
        ctx.getDatabase().upsertDataVersionThree(this.ticket.workspaceId, ic.threadCount, ic.version);
        // The file cache is cleared only when the count drops from non-zero to zero. Zero to zero
        // does nothing.
        if (ic.threadCount == 0L && oldCount != 0L) {
            ctx.getFileCache().clear();
        }
        InitialLoadStore tokens = ctx.getTokenStorage();
        long workspaceId = this.ticket.workspaceId;
        // Marks the inbox count of this workspace as loaded.
        synchronized (tokens) {
            // The flag is set only when not yet loaded and a load-state entry exists for the
            // workspace; index 5 of properties pairs with inboxCountStatus.
            if (!tokens.isInboxCountLoaded(workspaceId)) {
                InitialLoadStore.WorkspaceLoadState state = tokens.loadStates.get(workspaceId);
                if (state != null) {
                    state.inboxCountStatus.setValue(state, InitialLoadStore.WorkspaceLoadState.properties[5], Boolean.TRUE);
                }
            }
        }
    }

    /**
     * No extras are put on the intent.
     */
    @Override // app.request.BaseRequest
    public void fillIntent(Intent intent) {
    }
}
