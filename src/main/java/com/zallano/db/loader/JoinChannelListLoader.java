/*
 * Builds the rows for choosing channels to join. Channels active in the database become joined
 * rows. Channels passed to the constructor but not active become unjoined rows. Archived channels
 * are left out of both. The rows are sorted, and then an add-channel action row and a footer row
 * are appended. createItem builds each channel's description from its member count.
 */
package com.zallano.db.loader;

import android.content.Context;
import android.content.res.Resources;

import com.squareup.phrase.Phrase;
import com.zallano.R;
import com.zallano.Twist;
import com.zallano.db.DbMapper;
import com.zallano.model.Channel;
import com.zallano.ui.adapters.JoinChannelsAdapter;
import com.zallano.util.ChannelColorUtils;
import com.zallano.util.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import comparators.AdapterItemComparator;

public class JoinChannelListLoader extends AbsDataLoader<JoinChannelsAdapter.AdapterItem> {
    public final long workspaceId;
    public final Map<Long, Channel> channelsById;
    public final Resources.Theme theme;

    public JoinChannelListLoader(Context context, long workspaceId, List<Channel> activeChannels) {
        super(context);

        this.workspaceId = workspaceId;

        // Channels are keyed by modelId, so a repeated id keeps the last channel in the list.
        Map<Long, Channel> channelsById = new HashMap<>();
        for (Channel activeChannel : activeChannels) {
            channelsById.put(activeChannel.modelId, activeChannel);
        }

        this.channelsById = channelsById;
        this.theme = context.getTheme();
    }

    @Override
    public LoaderData<JoinChannelsAdapter.AdapterItem> loadData() {
        List<JoinChannelsAdapter.AdapterItem> items = new ArrayList<>();
        Map<Long, Channel> unjoinedById = new HashMap<>(channelsById);
        for (Channel channel : DbMapper.readChannels(Twist.getDbAdapter().queryActiveChannels(workspaceId))) {
            // Removing active channels leaves only the unjoined ones for the second loop. The map
            // is a copy made per load, so the shared map keeps every given channel.
            unjoinedById.remove(channel.modelId);

            // The removal above runs before this skip, so an archived active channel is also kept
            // out of the unjoined loop.
            if (channel.archived) {
                continue;
            }

            // Every non-archived active channel becomes a joined row, including any that were not
            // in the constructor list.
            items.add(createItem(channel, true));
        }

        // What is left is the given channels that are not active in this workspace.
        for (Channel channel : unjoinedById.values()) {
            if (channel.archived) {
                continue;
            }

            items.add(createItem(channel, false));
        }

        // The sort runs before the action and footer rows are appended, so those two always end up
        // last.
        Collections.sort(items, AdapterItemComparator.JOIN_CHANNELS_ORDER);

        // The accent color is used for both color arguments of the action row.
        int accentColor = ThemeUtils.getThemeColor(theme, R.attr.colorAccent);
        JoinChannelsAdapter.AdapterItem actionItem = new JoinChannelsAdapter.AdapterItem(
                -1,
                3,
                c.getString(R.string.add_channel),
                null,
                true,
                R.drawable.ic_action_add,
                accentColor,
                accentColor,
                null
        );
        items.add(actionItem);

        items.add(new JoinChannelsAdapter.AdapterItem(
                -1,
                4,
                null,
                c.getString(R.string.onboarding_join_channel_footer),
                true,
                0,
                0,
                0,
                null
        ));

        return new LoaderData<>(items, null, null, null);
    }

    public final JoinChannelsAdapter.AdapterItem createItem(Channel channel, boolean isJoined) {
        CharSequence description;

        // With members, the plural string for the count is filled in through its "counter"
        // placeholder. For example, 3 members selects the quantity string for 3 and replaces the
        // placeholder with 3. Zero members uses a separate fixed string instead.
        int usersCount = channel.userIds.length;
        if (usersCount > 0) {
            Resources resources = c.getResources();
            String pattern = resources.getQuantityString(R.plurals.users_count, usersCount);

            Phrase phrase = Phrase.from(pattern);
            phrase.put("counter", usersCount);
            description = phrase.format();
        } else {
            description = c.getResources().getString(R.string.channel_add_description_no_members);
        }

        // The second argument is 2 for joined channels and 1 for unjoined ones, and the channel
        // itself is attached to the row.
        return new JoinChannelsAdapter.AdapterItem(
                channel.modelId,
                isJoined ? 2 : 1,
                channel.name,
                description,
                channel.open,
                R.drawable.ic_channel_public,
                ChannelColorUtils.getChannelColor(channel),
                0,
                channel
        );
    }
}
