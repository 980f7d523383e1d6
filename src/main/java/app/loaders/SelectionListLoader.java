/*
 * Builds a selection list in one of two modes. When parentMessageId is -1, it lists joined
 * unarchived channels and then active conversations, each group under a subheader that is added
 * only if the group is non-empty. Otherwise it lists a new-thread row followed by the posts
 * returned for parentMessageId. The result carries the resolved users map and a has_more_data flag
 * in the extras.
 */
package app.loaders;

import android.content.Context;
import android.content.res.Resources;

import app.database.CursorReader;
import users.UserResolver;
import app.model.Channel;
import app.model.Conversation;
import app.model.Post;
import app.ui.adapters.SelectItemAdapter;
import app.util5.AppUtils;
import app.common.data.utils.ConversationUtils;
import app.conversation.ConversationShortcuts;
import com.zallano.R;
import com.zallano.Twist;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class SelectionListLoader extends BaseListLoader<SelectItemAdapter.SelectItem> {

    /**
     * The theme is captured at construction and is used only to resolve the accent colour of the
     * new-thread row.
     */
    public final Resources.Theme theme;
    public final long workspaceId;
    public final long currentUserId;
    public final long parentMessageId;


    public SelectionListLoader(Context context, long workspaceId, long currentUserId, long parentMessageId) {
        super(context);

        theme = context.getTheme();
        this.workspaceId = workspaceId;
        this.currentUserId = currentUserId;
        this.parentMessageId = parentMessageId;
    }


    @Override
    public LoaderResult<SelectItemAdapter.SelectItem> buildResult() {
        UserResolver memberState = createMemberState(workspaceId);
        List<SelectItemAdapter.SelectItem> items = new ArrayList<>();
        boolean noMoreData;

        // A parentMessageId of -1 selects the channels-and-conversations mode. Any other value is
        // treated as a channel whose posts are listed.
        if (parentMessageId == -1) {
            // Add channels
            List<SelectItemAdapter.SelectItem> channelItems = new ArrayList<>();
            for (Channel channel : CursorReader.readItemList(Twist.getFileStore().queryJoinedUnarchivedChannels(workspaceId))) {
                memberState.resolveChannel(channel);
                // Channel rows all use type 0 and the public icon. Whether the channel is open is
                // carried in the fourth argument.
                channelItems.add(new SelectItemAdapter.SelectItem(
                        channel.modelId, 0, channel.name, channel.open, R.drawable.ic_channel_public, AppUtils.getChannelColor(channel), null, -1L
                ));
            }
            if (!channelItems.isEmpty()) {
                items.add(new SelectItemAdapter.SelectItem(-1L, 7, context.getString(R.string.select_channel_subheader), true, -1, -1, null, -1L));
                items.addAll(channelItems);
            }

            // Add conversations
            List<SelectItemAdapter.SelectItem> conversationItems = new ArrayList<>();
            for (Conversation conversation : CursorReader.readMemberList(Twist.getFileStore().queryActiveConversations(workspaceId))) {
                memberState.resolveMessage(conversation);
                CharSequence title = ConversationShortcuts.getLabel(conversation, memberState.getAllUsers(), currentUserId);
                // Snippet creators are used only when there are at least two of them. A
                // conversation with one or none falls back to its userIds.
                long[] snippetCreators = conversation.snippetCreators.length >= 2 ? conversation.snippetCreators : conversation.userIds;
                conversationItems.add(new SelectItemAdapter.SelectItem(
                        conversation.modelId,
                        ConversationShortcuts.isGroup(conversation) ? 2 : 1,
                        title,
                        true,
                        -1,
                        -1,
                        snippetCreators,
                        ConversationUtils.getOtherUserId(conversation.userIds, currentUserId)
                ));
            }
            if (!conversationItems.isEmpty()) {
                items.add(new SelectItemAdapter.SelectItem(-1L, 7, context.getString(R.string.select_conversation_subheader), true, -1, -1, null, -1L));
                items.addAll(conversationItems);
            }

            // The channels-and-conversations mode always reports that there is no more data.
            noMoreData = true;

        } else {
            // The new-thread row is always first in this mode, even when the channel has no posts.
            items.add(new SelectItemAdapter.SelectItem(-1L, 6,
                    context.getString(R.string.new_thread), true, -1, AppUtils.resolveColor(theme, R.attr.colorAccent), null, -1L));

            List<SelectItemAdapter.SelectItem> channelItems = new ArrayList<>();
            for (Post post : CursorReader.readRecordList(Twist.getFileStore().queryPostsByChannel(parentMessageId))) {
                memberState.resolveConversation(post);
                channelItems.add(new SelectItemAdapter.SelectItem(post.modelId, 3, post.title, true, -1, -1, null, -1L));
            }
            if (!channelItems.isEmpty()) {
                items.addAll(channelItems);
                Long channelOptions = CursorReader.readFirstNullableLong(Twist.getFileStore().queryChannelOptions(workspaceId, parentMessageId));
                // There is no more data only when the stored value is exactly -1. A null read
                // gives false here, so has_more_data becomes true.
                noMoreData = Objects.equals(channelOptions, -1L);
            } else {
                // An empty post list ends paging regardless of the stored channel options.
                noMoreData = true;
            }
        }

        HashMap<String, Object> extras = new HashMap<>();
        // The flag is inverted for the extras, so noMoreData true becomes has_more_data false.
        extras.put("extras.has_more_data", !noMoreData);

        // The resolved users map goes out as the second part of the result, next to the items.
        return new LoaderResult<>(items, memberState.getAllUsers(), null, extras);
    }
}
