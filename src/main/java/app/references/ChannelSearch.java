/*
 * Coroutine body that builds channel suggestions for a reference popup within one workspace. It
 * picks a database cursor according to the query, reads the channels from it, and orders them by
 * match rank and then by name. Each channel then becomes a popup item with the public-channel icon
 * and a size. A null query gives a null result, not an empty list. Both create and invoke build a
 * fresh instance from the same query, view model and workspace id, and invoke runs its body at
 * once.
 */
package app.references;

import android.database.Cursor;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.files.AppUtils;
import app.model.Channel;
import app.model.LinkType;
import app.model.Reference;
import app.ui.adapters.ReferencePopupAdapter;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.comparisons.ComparisonsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@DebugMetadata(c = "com.zallano.viewmodel.references.ReferenceViewModel$findChannels$2", f = "ReferenceViewModel.kt", l = {}, m = "invokeSuspend")
public final class ChannelSearch extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $query;
    public final ReferenceViewModel viewModel;
    public final long $workspaceId;

    public ChannelSearch(String query, ReferenceViewModel viewModel, long workspaceId, Continuation<? super ChannelSearch> continuation) {
        super(2, (Continuation) continuation);
        this.$query = query;
        this.viewModel = viewModel;
        this.$workspaceId = workspaceId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ChannelSearch(this.$query, this.viewModel, this.$workspaceId, (Continuation) completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return new ChannelSearch(this.$query, this.viewModel, this.$workspaceId, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // A failure passed in as the resume value is rethrown before any query runs.
        AppUtils.throwIfFailure(value);
        String query = this.$query;
        ArrayList<ReferencePopupAdapter.AdapterItem> items = null;
        Cursor cursor = null;
        // With a null query the cursor stays null, which skips all the work and returns null.
        if (query != null) {
            if (query.length() != 0) {
                ChatRepository chatRepository = this.viewModel.store;
                long workspaceId = this.$workspaceId;
                String pattern = this.$query;
                Objects.requireNonNull(chatRepository);
                Intrinsics.checkNotNullParameter(pattern, "query");
                // The workspace id is appended as a number and the name filter comes from
                // buildLikePattern, so workspace 7 with query "ge" gives "channels.workspace_id=7
                // AND channels.joined=1 AND channels.archived=0 AND channels.name LIKE" followed
                // by the built pattern.
                cursor = DatabaseHelper.query(chatRepository.helper, chatRepository.channelsJoinSql, chatRepository.channelColumns, new StringBuilder("\n        channels.workspace_id=").append(workspaceId).append(" \n        AND channels.joined=1\n        AND channels.archived=0\n        AND channels.name LIKE ").append(chatRepository.buildLikePattern(pattern)).append("\n        ").toString(), null, chatRepository.channelIdColumn, null, chatRepository.channelOrderSql, 0, 168);
            } else {
                // An empty query takes the repository's own channel listing for the workspace,
                // with no name filter.
                cursor = this.viewModel.store.queryJoinedUnarchivedChannels(this.$workspaceId);
            }
        }
        if (cursor != null) {
            List<Channel> channels = CursorReader.readItemList(cursor);
            ReferenceViewModel viewModel = this.viewModel;
            // The query is non-null on this path, so sortIfNeeded is told to sort. Channels with
            // equal rank fall back to String order of their names.
            Iterable sorted = ReferenceViewModel.sortIfNeeded(viewModel, channels, query != null, ComparisonsKt.compareBy(new ChannelRankSelector(viewModel, query), ChannelNameSelector.INSTANCE));
            if (sorted != null) {
                Objects.requireNonNull(this.viewModel.resources);
                // The list is presized to the element count when sorted is a Collection, and to 10
                // otherwise.
                items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                for (Channel channel : (Iterable<Channel>) sorted) {
                    LinkType linkType = LinkType.CHANNEL;
                    String name = channel.name;
                    Intrinsics.checkNotNullExpressionValue(name, "it.name");
                    Reference reference = new Reference(linkType, name, channel.modelId);
                    String title = channel.name;
                    Intrinsics.checkNotNullExpressionValue(title, "it.name");
                    Integer icon = Integer.valueOf(com.zallano.R.drawable.ic_channel_public);
                    Integer size = app.util5.AppUtils.getSize(channel);
                    // The first argument is 2 here and 1 for user items in UserSearch. A channel
                    // item has no subtitle or avatar, and it carries the icon and size.
                    items.add(new ReferencePopupAdapter.AdapterItem(2, reference, title, null, false, null, icon, size));
                }
            }
        }
        return items;
    }
}
