/*
 * Loads one page of up to 30 archived inbox posts for a workspace through the same endpoint as the
 * active list, differing in archive_filter. Posts are upserted as SYNCED and get request state 3.
 * The oldest lastUpdated of a full page goes under channel options key -12, or -1 for a short
 * page. The workspace's done-loaded flag in InitialLoadStore is then set once under its lock.
 */
package app.inbox;

import android.content.Intent;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.model.Post;
import app.model.SendStatus;
import de.ApiResponse;
import app.request.BaseRequest;
import app.request.DependencyProvider;
import app.sync.InitialLoadStore;
import app.sync.SyncTicket;
import app.sync.UrlBuilder;
import com.zallano.util.DateUtils;

import app.request.RequestMapper;
import com.zallano.model.SensitiveValue;

import java.util.List;

public final class GetArchivedInboxRequest extends BaseRequest {

    public GetArchivedInboxRequest(SyncTicket ticket) {
        super(ticket, "/v3.9/inbox/get");
    }

    @Override
    public UrlBuilder createBuilder() {
        // A SensitiveValue wrapper is unwrapped before the cast, so both plain and wrapped Long
        // extras work.
        Object olderThanValue = ticket.extras.get("older_than");
        Long olderThan = (Long) (olderThanValue instanceof SensitiveValue ? ((SensitiveValue) olderThanValue).value : olderThanValue);
        UrlBuilder builder = new UrlBuilder(null);
        builder.append("workspace_id", ticket.workspaceId);
        builder.append("limit", 30);
        builder.append("archive_filter", "archived");
        // Without a timestamp the newest page is requested; with one, the seconds from
        // DateUtils.millisToSeconds bound the page.
        builder.appendIf("older_than_ts", olderThan != null ? Long.valueOf(DateUtils.millisToSeconds(olderThan.longValue())) : null, olderThan != null);
        return builder;
    }

    @Override
    public void onResponse(ApiResponse response) {
        DependencyProvider ctx = getContext();
        RequestMapper mapper = ctx.getMapper();
        String body = response.body;
        List<? extends Post> list = mapper.readValue(body, new ArchivedInboxTypeReference());
        for (Post post : list) {
            // The second argument tells the repository whether queryPost found no existing row for
            // the post.
            ctx.getDatabase().upsertPost(post, !CursorReader.hasRows(ctx.getDatabase().queryPost(post.id)), SendStatus.SYNCED);
            ctx.getRequestFactory().setPostState(post.workspaceId, post.channelId, post.id, 3);
        }

        ChatRepository database = ctx.getDatabase();
        // Oldest loaded timestamp of a full page, or -1 when the page was not full.
        long oldest = -1L;
        // A page shorter than the limit of 30 means the list end was reached, so -1 is stored. A
        // full page stores its smallest lastUpdated, for example 2000 among times 2000 to 9000.
        if (list.size() == 30) {
            Long min = null;
            for (Post post : list) {
                long time = post.lastUpdated.getTime();
                if (min == null || min > time) {
                    min = time;
                }
            }
            if (min != null) {
                oldest = min;
            }
        }
        // Key -12 keeps the archived cursor apart from the active list's -11.
        database.upsertChannelOptions(ticket.workspaceId, -12L, oldest);

        InitialLoadStore tokens = ctx.getTokenStorage();
        long workspaceId = ticket.workspaceId;
        // Marks the archived inbox of this workspace as loaded.
        synchronized (tokens) {
            // Checking and setting inside the synchronized block makes the flag change happen at
            // most once per workspace.
            if (!tokens.isDoneLoaded(workspaceId)) {
                InitialLoadStore.WorkspaceLoadState state = tokens.loadStates.get(workspaceId);
                if (state != null) {
                    // Index 6 of properties pairs with doneStatus.
                    state.doneStatus.setValue(state, InitialLoadStore.WorkspaceLoadState.properties[6], Boolean.TRUE);
                }
            }
        }
    }

    /**
     * No extras are put on the intent.
     */
    @Override
    public void fillIntent(Intent intent) {
    }
}
