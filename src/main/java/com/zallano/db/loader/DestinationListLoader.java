/*
 * Builds the rows for a destination picker from the local database. With no conversation id it
 * lists active channels and then active conversations, each under a subheader. With a conversation
 * id it lists a new-thread row followed by the stored threads for that id. One UserProvider is
 * created per load and fed every channel, conversation or post read. Its user map is used for
 * conversation titles and is returned with the rows. The "extras.has_more_data" extra is the
 * negation of the local fetchThreads flag chosen in each branch.
 */
package com.zallano.db.loader;

import android.content.Context;
import android.content.res.Resources;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.common.users.UserProvider;
import com.zallano.db.DbMapper;
import com.zallano.model.Channel;
import com.zallano.model.Conversation;
import com.zallano.model.Post;
import com.zallano.ui.adapters.SelectDestinationAdapter;
import com.zallano.util.ChannelColorUtils;
import com.zallano.util.ConversationUtils;
import com.zallano.util.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DestinationListLoader extends AbsDataLoader<SelectDestinationAdapter.AdapterItem> {

    public final long workspaceId;
    public final long userId;
    /**
     * A value of -1 selects the channel-and-conversation list. Any other value is used as the
     * channel id when querying posts and channel options.
     */
    public final long conversationId;
    public final Resources.Theme theme;

    public DestinationListLoader(Context context, long workspaceId, long userId, long conversationId) {
        super(context);

        // The theme is kept so the new-thread row can resolve colorAccent when loadData runs.
        this.theme = context.getTheme();
        this.workspaceId = workspaceId;
        this.userId = userId;
        this.conversationId = conversationId;
    }

    @Override
    public LoaderData<SelectDestinationAdapter.AdapterItem> loadData() {
        // A fresh provider per load, so users gathered by an earlier load do not carry over into
        // this result.
        final UserProvider provider = createUserProvider(workspaceId);

        final boolean fetchThreads;
        final List<SelectDestinationAdapter.AdapterItem> items = new ArrayList<>();
        if (conversationId == -1) {
            List<SelectDestinationAdapter.AdapterItem> channelItems = new ArrayList<>();
            for (Channel channel : DbMapper.readChannels(Twist.getDbAdapter().queryActiveChannels(workspaceId))) {
                // Each model is handed to the provider before its row is built, and the provider's
                // user map is read after all models are seen.
                provider.prepareChannel(channel);

                SelectDestinationAdapter.AdapterItem item = new SelectDestinationAdapter.AdapterItem(
                        channel.modelId,
                        0,
                        channel.name,
                        channel.open,
                        R.drawable.ic_channel_public,
                        ChannelColorUtils.getChannelColor(channel),
                        null,
                        -1
                );

                channelItems.add(item);
            }

            // The subheader is added only when at least one channel row exists, so an empty
            // section shows no header. Both subheaders pass 7 as the second argument.
            if (!channelItems.isEmpty()) {
                items.add(new SelectDestinationAdapter.AdapterItem(
                        -1,
                        7,
                        c.getString(R.string.select_channel_subheader),
                        true,
                        -1,
                        -1,
                        null,
                        -1
                ));
                items.addAll(channelItems);
            }

            List<SelectDestinationAdapter.AdapterItem> conversationItems = new ArrayList<>();
            for (Conversation conversation : DbMapper.readConversations(Twist.getDbAdapter().queryActiveConversations(workspaceId))) {
                provider.prepareConversation(conversation);

                CharSequence name = ConversationUtils.buildTitle(
                        conversation,
                        provider.getAllUsers(),
                        userId
                );

                // Snippet creators are used only when there are two or more. For example, a
                // conversation with one snippet creator falls back to its full userIds array.
                long[] userIds = conversation.snippetCreators.length < 2
                        ? conversation.userIds
                        : conversation.snippetCreators;

                // Group conversations pass 2 as the second argument and others pass 1. The last
                // argument is looked up in the full userIds, not in the snippet creators chosen
                // above.
                SelectDestinationAdapter.AdapterItem item = new SelectDestinationAdapter.AdapterItem(
                        conversation.modelId,
                        ConversationUtils.isGroupConversation(conversation)
                                ? 2
                                : 1,
                        name,
                        true,
                        -1,
                        -1,
                        userIds,
                        ConversationUtils.findOtherUserId(conversation.userIds, userId)
                );

                conversationItems.add(item);
            }

            if (!conversationItems.isEmpty()) {
                items.add(new SelectDestinationAdapter.AdapterItem(
                        -1,
                        7,
                        c.getString(R.string.select_conversation_subheader),
                        true,
                        -1,
                        -1,
                        null,
                        -1
                ));
                items.addAll(conversationItems);
            }

            // In list mode fetchThreads is true, so the result reports has_more_data as false.
            fetchThreads = true;
        } else {
            // The new-thread row comes before the threads and is added even when no thread is
            // stored.
            items.add(new SelectDestinationAdapter.AdapterItem(
                    -1,
                    6,
                    c.getString(R.string.new_thread),
                    true,
                    -1,
                    ThemeUtils.getThemeColor(theme, R.attr.colorAccent),
                    null,
                    -1
            ));

            List<SelectDestinationAdapter.AdapterItem> threadItems = new ArrayList<>();
            for (Post post : DbMapper.readPosts(Twist.getDbAdapter().queryPostsByChannel(conversationId))) {
                provider.preparePost(post);

                SelectDestinationAdapter.AdapterItem item = new SelectDestinationAdapter.AdapterItem(
                        post.modelId,
                        3,
                        post.title,
                        true,
                        -1,
                        -1,
                        null,
                        -1
                );

                threadItems.add(item);
            }

            // With no stored threads, fetchThreads is true and has_more_data is false.
            if (threadItems.isEmpty()) {
                fetchThreads = true;
            } else {
                items.addAll(threadItems);
                // A stored value of -1 means there is no more data to fetch.
                Long optionsId = -1L;
                // Objects.equals compares boxed values and tolerates a null read. A stored -1
                // gives fetchThreads true and has_more_data false. A null or any other value gives
                // fetchThreads false and has_more_data true.
                fetchThreads = Objects.equals(DbMapper.readNullableLong(Twist.getDbAdapter().queryChannelOptions(workspaceId, conversationId)), optionsId);
            }
        }

        Map<String, Object> extras = new HashMap<>();
        // The extra is the inverse of fetchThreads, so each branch above sets fetchThreads to the
        // opposite of what the caller receives.
        extras.put("extras.has_more_data", !fetchThreads);

        return new LoaderData<>(items, provider.getAllUsers(), null, extras);
    }
}
