/*
 * Loads the archived channels of a workspace, marks each with current-user membership and stores
 * them as SYNCED. On the first such load for the workspace it also starts loading posts for every
 * returned channel and then records that archived channels have been loaded. That record is
 * written under the InitialLoadStore lock after a second check, so two responses racing each other
 * set it once.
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

import android.content.Intent;

import java.util.List;

/**
 * Fetches archived channels of a workspace and stores them in the db. The first time they are
 * loaded, the posts of each of them are loaded too.
 */
public final class FetchChannelsRequest extends BaseRequest {

    public FetchChannelsRequest(SyncTicket syncTicket) {
        super(syncTicket, "/v3.9/channels/get");
    }

    @Override
    public UrlBuilder createBuilder() {
        UrlBuilder builder = new UrlBuilder(null);
        builder.append("workspace_id", ticket.workspaceId);
        // The archived parameter set to 1 narrows the request to archived channels.
        builder.append("archived", 1);
        return builder;
    }

    @Override
    public void onResponse(ApiResponse response) {
        List<? extends Channel> channels = getContext().getMapper().readValue(response.data, new ChannelListTypeReference());
        // Membership is set for all parsed channels before the upsert, so the stored rows carry
        // it.
        ChannelUtils.setContainsUserForAll(channels, null);
        getContext().getDatabase().upsertChannels(channels, SendStatus.SYNCED);
        // Posts are loaded only the first time; later fetches just refresh the channel rows.
        if (!getContext().getInitialLoadStore().isArchivedChannelsLoaded(ticket.workspaceId)) {
            for (Channel channel : channels) {
                // Each channel's own workspace id and id are used, with the value 4 passed as is.
                getContext().getRequestFactory().loadPosts(channel.workspaceId, channel.id, null, 4);
            }

            InitialLoadStore initialLoadStore = getContext().getInitialLoadStore();
            long workspaceId = ticket.workspaceId;
            // The check is repeated under the lock because another response may have set the flag
            // since the check above.
            synchronized (initialLoadStore) {
                if (!initialLoadStore.isArchivedChannelsLoaded(workspaceId)) {
                    InitialLoadStore.WorkspaceLoadState state = initialLoadStore.loadStates.get(workspaceId);
                    // With no load state for the workspace nothing is marked, and the first-load
                    // branch runs again on the next fetch.
                    if (state != null) {
                        //  Mark the archived channels of the workspace as loaded
                        state.archivedChannelsStatus.setValue(
                                state, InitialLoadStore.WorkspaceLoadState.properties[11], Boolean.TRUE);
                    }
                }
            }
        }
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.putExtra("extras.workspace_id", ticket.workspaceId);
    }
}
