/*
 * Loads every channel of a workspace, sets current-user membership and stores them as SYNCED.
 * Under the InitialLoadStore lock it then marks the workspace's channels as loaded, once only, and
 * registers a callback through onChannelsInitiated that syncs the workspace's unreads. Later
 * fetches only refresh the rows.
 */
package app.channel.request;

import de.ApiResponse;
import app.model.Channel;
import app.model.SendStatus;
import app.request.BaseRequest;
import app.sync.InitialLoadStore;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import app.util.ChannelUtils;
import app.util.SyncUtils;

import android.content.Intent;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Fetches all workspace channels and puts them into the db. The first time they are loaded, the
 * unreads of the workspace are synced when the initial load step completes.
 */
public final class FetchWorkspaceChannelsRequest extends BaseRequest {

    public FetchWorkspaceChannelsRequest(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/channels/get");
    }

    @Override
    public UrlBuilder createBuilder() {
        // No archived parameter is sent, unlike the archived-only fetch to the same endpoint.
        UrlBuilder builder = new UrlBuilder(null);
        builder.append("workspace_id", ticket.workspaceId);
        return builder;
    }

    @Override
    public void onResponse(ApiResponse response) {
        List<? extends Channel> channels = getContext().getMapper().readValue(response.data, new WorkspaceChannelListTypeReference());
        ChannelUtils.setContainsUserForAll(channels, null);
        getContext().getDatabase().upsertChannels(channels, SendStatus.SYNCED);
        InitialLoadStore initialLoadStore = getContext().getInitialLoadStore();
        long workspaceId = ticket.workspaceId;
        // Built on every response, but handed to the store only on the first load below; its call
        // to syncUnreads happens whenever the store invokes it.
        Function0<Unit> syncUnreads = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                SyncUtils.syncUnreads(getContext(), ticket.workspaceId);
                return Unit.INSTANCE;
            }
        };
        // Checking and marking happen under the same lock so that concurrent responses cannot both
        // take the first-load branch.
        synchronized (initialLoadStore) {
            if (!initialLoadStore.isChannelsLoaded(workspaceId)) {
                InitialLoadStore.WorkspaceLoadState state = initialLoadStore.loadStates.get(workspaceId);
                // A missing load state skips the marking, yet onChannelsInitiated below is still
                // called.
                if (state != null) {
                    //  Mark the channels of the workspace as loaded
                    state.channelsStatus.setValue(
                            state, InitialLoadStore.WorkspaceLoadState.properties[7], Boolean.TRUE);
                }
                initialLoadStore.onChannelsInitiated(workspaceId, syncUnreads);
            }
        }
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
    }
}
