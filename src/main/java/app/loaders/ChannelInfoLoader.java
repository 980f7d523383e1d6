/*
 * Builds the rows of a channel information screen for one channel. It reads the channel, the user
 * type for messageId in the workspace, and the workspace's default channel id, then wraps them in
 * a ChannelSummary and an ActionRule. Each optional row is gated by rule.allows for one Action2
 * value, by channel flags, or by network state. Every row has its own fixed negative id. The
 * extras carry the channel and whether Delete is allowed. Broadcasts for the same workspace and
 * channel lead to debounce.
 */
package app.loaders;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.engine.Engine;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.feed.items.ValidatedContext;
import app.model.Channel;
import app.permission.rule.Action2;
import app.permission.rule.ActionRule;
import com.squareup.phrase.Phrase;
import app.ui.adapters.ItemListAdapter;
import app.util2.ChannelSummary;
import app.util2.TextHelper;
import app.util5.AppUtils;
import com.zallano.R;
import com.zallano.Twist;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChannelInfoLoader extends DebouncedLoader<ItemListAdapter.Item> {

    public final long messageId;
    public final long workspaceId;
    public final long channelId;

    /**
     * The store is fetched once, when the loader is constructed.
     */
    public final ChatRepository store = Twist.getFileStore();
    /**
     * Every label string below is read through resourceProvider.context.
     */
    public final ValidatedContext resourceProvider;

    public ChannelInfoLoader(Context context, long messageId, long workspaceId, long channelId, DefaultConstructorMarker marker) {
        super(context);
        this.messageId = messageId;
        this.workspaceId = workspaceId;
        this.channelId = channelId;
        resourceProvider = new ValidatedContext(context);
    }

    @Override
    public LoaderResult<ItemListAdapter.Item> buildResult() {
        // None of the three ids may be -1, the default that onBroadcast reads for a missing extra.
        // Otherwise an IllegalArgumentException is thrown before any query runs.
        if (!(messageId != -1L)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }

        if (!(workspaceId != -1L)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }

        if (!(channelId != -1L)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }

        // If the id finds no active channel, the whole result is null rather than an empty
        // LoaderResult.
        Channel channel = CursorReader.readFirstItem(store.queryActiveChannelsByIds(channelId));
        if (channel == null) {
            return null;
        }

        // A missing user type also yields a null result, so no rows are built.
        String userType = CursorReader.readFirstString(store.queryUserType(workspaceId, messageId));
        if (userType == null) {
            return null;
        }

        // Yields 0 when the workspace has no default channel row. That 0 goes into ChannelSummary
        // unchanged.
        long defaultChannelId = CursorReader.readFirstLongOrZero(store.queryWorkspaceDefaultChannel(workspaceId));

        ChannelSummary channelSummary = new ChannelSummary(channel, defaultChannelId, userType);
        // One rule built from the summary answers every allows check below. The extras use the
        // same Delete answer that gates the edit rows.
        ActionRule rule = new ActionRule<>(channelSummary);

        Engine component = Twist.getAppComponent(context);
        // A channel counts as writable only when it is joined and not archived. The member row and
        // the email row both depend on this.
        boolean channelWritable = channel.joined && !channel.archived;
        boolean showChannelDetails = channelWritable;
        // A positive modelId marks the channel as shared. The leave row at the end uses the same
        // test together with Manage.
        boolean isChannelShared = channel.modelId > 0L;

        List<ItemListAdapter.Item> items = new ArrayList<>();

        // add title
        ItemListAdapter.Item titleItem;
        // Open and private channels get the same title row with id -2. Only the label string and
        // the icon differ.
        if (channel.open) {
            titleItem = new ItemListAdapter.Item(-2L, 1, TextHelper.replaceEmojiSpans(channel.name),
                    resourceProvider.context.getString(R.string.channel_information_public),
                    TextHelper.replaceEmojiSpans(channel.description), R.drawable.ic_channel_public,
                    AppUtils.getChannelColor(channel));
        } else {
            titleItem = new ItemListAdapter.Item(-2L, 1, TextHelper.replaceEmojiSpans(channel.name),
                    resourceProvider.context.getString(R.string.channel_information_private),
                    TextHelper.replaceEmojiSpans(channel.description), R.drawable.ic_channel_private,
                    AppUtils.getChannelColor(channel));
        }
        items.add(titleItem);
        // The Delete answer gates the description prompt, the recipients setting and the
        // add-participants row.
        if (rule.allows(Action2.Delete.INSTANCE)) {
            // add channel description (channel_description)
            String description = channel.description;
            // The prompt appears only when the description is null or kotlin.text.StringsKt.isBlank returns true for
            // it.
            if (description == null || kotlin.text.StringsKt.isBlank(description)) {
                String title = resourceProvider.context.getString(R.string.channel_information_add_description);
                // the last argument marks the constructor parameters left at their defaults
                items.add(new ItemListAdapter.Item(-3L, 3, title, null, null, R.drawable.ic_channel_description, null, 88));
            }
        }
        if (showChannelDetails) {
            // add channel members to details
            int memberCount = channel.userIds.length;
            String quantityString = resourceProvider.context.getResources()
                    .getQuantityString(R.plurals.channel_information_members_counter, memberCount);
            Phrase formatter = Phrase.from(quantityString);
            formatter.put("counter", memberCount);
            CharSequence title = formatter.format();
            items.add(new ItemListAdapter.Item(-4L, 3, title, null, null, R.drawable.ic_channel_members, null, 88));
        }
        if (rule.allows(Action2.Delete.INSTANCE)) {
            // add default recipients setting (channel_settings)
            String recipients;
            // When useDefaultRecipients is true, the value shown is the custom-participants label;
            // otherwise it is the everyone-in-channel label.
            if (channel.useDefaultRecipients) {
                recipients = resourceProvider.context.getString(R.string.group_name_custom_default_participants);
            } else {
                recipients = resourceProvider.context.getString(R.string.group_name_everyone_in_channel);
            }
            String title = resourceProvider.context.getString(R.string.channel_information_set_default_participants);
            items.add(new ItemListAdapter.Item(-5L, 3, title, recipients, null, R.drawable.ic_channel_bell, null, 80));
        }
        // The add-participants row appears only while custom default recipients are in use, which
        // is the same flag that picked the label above.
        if (rule.allows(Action2.Delete.INSTANCE) && channel.useDefaultRecipients) {
            // add participants action
            String title = resourceProvider.context.getString(R.string.channel_information_add_participants);
            items.add(new ItemListAdapter.Item(-6L, 3, title, null, null, R.drawable.ic_action_add, null, 88));
        }
        // Connectivity is read at the moment of the build. The row changes only when a later
        // broadcast that passes onBroadcast causes a rebuild.
        if (channelWritable && component.isNetworkConnected()) {
            // add forward email action (channel_email)
            String title = resourceProvider.context.getString(R.string.channel_information_get_email);
            items.add(new ItemListAdapter.Item(-7L, 3, title, null, null, R.drawable.ic_channel_email, null, 88));
        }
        if (isChannelShared) {
            // add get link button (channel_share_link)
            String title = resourceProvider.context.getString(R.string.channel_information_get_link);
            items.add(new ItemListAdapter.Item(-8L, 3, title, null, null, R.drawable.ic_channel_link, null, 88));
        }
        // Archive and unarchive depend on opposite values of archived, so at most one of them
        // appears, and both also need Read. Each keeps its own fixed id, -10 or -9, whichever is
        // added.
        if (channel.archived && rule.allows(Action2.Read.INSTANCE)) {
            // add unarchive action (channel_unarchive)
            String title = resourceProvider.context.getString(R.string.channel_information_unarchive);
            items.add(new ItemListAdapter.Item(-10L, 3, title, null, null, R.drawable.ic_channel_unarchive, null, 88));
        }
        if (!channel.archived && rule.allows(Action2.Read.INSTANCE)) {
            // add archive action (channel_archive)
            String title = resourceProvider.context.getString(R.string.channel_information_archive);
            items.add(new ItemListAdapter.Item(-9L, 3, title, null, null, R.drawable.ic_channel_archive, null, 88));
        }
        // Delete is gated by Write, not by the Delete action.
        if (rule.allows(Action2.Write.INSTANCE)) {
            // add delete action (channel_delete)
            String title = resourceProvider.context.getString(R.string.channel_information_delete);
            items.add(new ItemListAdapter.Item(-11L, 3, title, null, null, R.drawable.ic_channel_delete, null, 88));
        }
        if (channel.modelId > 0L && rule.allows(Action2.Manage.INSTANCE)) {
            // add leave action (channel_leave)
            String title = resourceProvider.context.getString(R.string.channel_information_leave);
            items.add(new ItemListAdapter.Item(-12L, 3, title, null, null, R.drawable.ic_channel_leave, null, 88));
        }

        Map extras = kotlin.collections.MapsKt.mapOf(new Pair[]{
            new Pair<>("extras.channel", channel),
            new Pair<>("extras.allow_edit", rule.allows(Action2.Delete.INSTANCE))
        });
        // The list holds the title row plus whichever optional rows passed their checks, in the
        // order they were added.
        return new LoaderResult<>(items, null, null, extras);
    }

    @Override
    public IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("/v3.9/channels/getone");
        filter.addAction("/v3.9/channels/add");
        filter.addAction("/v3.9/channels/update");
        filter.addAction("/v3.9/channels/archive");
        filter.addAction("/v3.9/channels/unarchive");
        filter.addAction("/v3.9/channels/add_user");
        filter.addAction("/v3.9/channels/add_users");
        filter.addAction("/v3.9/channels/remove_user");
        filter.addAction("/v3.9/channels/remove_users");
        filter.addAction("channel_updated");
        filter.addAction("connection_updated");
        return filter;
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }

        long workspaceId = intent.getLongExtra("extras.workspace_id", -1L);
        long channelId = intent.getLongExtra("extras.channel_id", -1L);
        // Both ids must match. An intent missing either extra reads -1 and is ignored unless the
        // loader's own id is -1, and buildResult rejects such an id anyway.
        if (workspaceId != this.workspaceId || channelId != this.channelId) {
            return;
        }

        debounce();
    }
}
