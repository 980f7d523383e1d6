/*
 * Builds the member list for a channel picker. Matching user groups become items first, then
 * channel members are resolved into user items, and the combined list is sorted. Without a search
 * query, letter headers are inserted into the sorted list. The constructor sets up the formatting
 * helpers, and buildResult fills them with the resolved user map before any items are made. Items
 * whose ids appear in excludedUserIds (users) or allowedUserIds (groups) are also gathered into
 * recipients, which are returned under the extras key extras.recipients.
 */
package app.loaders;

import android.content.Context;
import android.text.TextUtils;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.feed.items.ItemFactory;
import app.files.AppUtils;
import app.files.RecipientUtils;
import app.model.LinkType;
import app.model.Recipient;
import app.model.Reference;
import app.model.User2;
import app.model.UserGroup;
import app.tabs.TabFactory;
import app.ui.adapters.BaseItemAdapter.AdapterItem;
import app.util2.LongArrayList;
import app.util2.Snippet;
import app.util2.SnippetFormatter;
import app.util2.SystemMessageFactory;
import com.zallano.Twist;
import kotlin.collections.MapsKt;
import text.reference.ReferenceProviders;
import users.UserResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelMembersLoader extends BaseListLoader<AdapterItem> {

    public final List<Long> excludedUserIds = new ArrayList<>();
    public final List<Long> allowedUserIds = new ArrayList<>();

    public final ArrayList<Recipient> recipients = new ArrayList<>();

    public final long workspaceId;
    public final long channelId;
    public final long threadId;
    public final long currentUserId;

    public final String query;

    public final Map<LinkType, ReferenceProviders> avatarCache;
    public final SystemMessageFactory userCache;
    public final SnippetFormatter memberCache;
    public final ItemFactory itemFactory;

    public ChannelMembersLoader(
            Context context,
            long workspaceId, long channelId, long threadId, long currentUserId,
            String query,
            long[] excludedUserIds,
            long[] allowedUserIds
    ) {
        super(context);

        this.workspaceId = workspaceId;
        this.channelId = channelId;
        this.threadId = threadId;
        this.currentUserId = currentUserId;
        this.query = query;

        // A null array leaves its list empty, so the contains checks in buildResult never match
        // for it.
        if (excludedUserIds != null) {
            this.excludedUserIds.addAll(new LongArrayList(excludedUserIds));
        }

        if (allowedUserIds != null) {
            this.allowedUserIds.addAll(new LongArrayList(allowedUserIds));
        }

        avatarCache = TabFactory.buildDefaultTabs(
                context.getApplicationContext(),
                context.getTheme(),
                currentUserId
        );
        userCache = new SystemMessageFactory(context.getApplicationContext(), workspaceId);
        memberCache = new SnippetFormatter(
                context.getApplicationContext(),
                currentUserId,
                userCache,
                false
        );
        itemFactory = new ItemFactory(
                context.getTheme(), Twist.getRealtimeClient(), avatarCache, currentUserId, false
        );
    }

    @Override
    public LoaderResult<AdapterItem> buildResult() {
        List<AdapterItem> adapterItemList = new ArrayList<>();
        UserResolver userResolver = createMemberState(workspaceId);

        String membership = AppUtils.getChannelName(workspaceId, currentUserId);
        // Mention groups are always built. They drive user resolution and are returned in the
        // result even when a query selects a different set of groups to list.
        Map<Long, UserGroup> resultMentionGroups = buildMentionGroups(
                workspaceId, channelId, threadId, membership
        );

        Map<Long, UserGroup> groups;

        if (TextUtils.isEmpty(query)) {
            groups = resultMentionGroups;
        }
        else {
            // With a query, the listed groups come from a name search instead. For a GUEST
            // membership they are then passed through filterGroupMembers.
            groups = CursorReader.readSettingMapById(
                    Twist.getFileStore().queryGroupsByName(workspaceId, query)
            );

            if ("GUEST".equals(membership)) {
                filterGroupMembers(groups, workspaceId);
            }
        }

        // Resolves the recipients of every mention group, so that their users are available from
        // getAllUsers below.
        for (UserGroup group : resultMentionGroups.values()) {
            userResolver.resolveIdArray(group.recipients);
        }

        Map<Long, User2> resultUsers = userResolver.getAllUsers();
        // The three helpers share one user map. It must be set before the snippets and user items
        // below are built, because itemFactory.getUsers() reads from it.
        userCache.users = resultUsers;
        memberCache.users = resultUsers;
        itemFactory.users = resultUsers;

        for (UserGroup group : groups.values()) {
            // This parses as (modelId 2 and threadId -1) or (group in allowedUserIds and a query
            // is set). For example, with threadId -1 group 2 is always skipped, and while
            // searching, allowed groups are hidden.
            if (group.modelId == 2 && threadId == -1 || allowedUserIds.contains(group.modelId)
                    && !TextUtils.isEmpty(query)) {
                continue;
            }

            adapterItemList.add(
                    new AdapterItem(
                            group.modelId,
                            2,
                            RecipientUtils.toRecipient(group)
                    )
            );
        }

        List<Long> channelUserIds;

        if (TextUtils.isEmpty(query)) {
            channelUserIds = CursorReader.readUserIdList(
                    Twist.getFileStore().queryChannelUserIds(channelId)
            );
        }
        else {
            // Members of the channel whose name or e-mail matches the query
            ChatRepository repository = Twist.getFileStore();
            channelUserIds = CursorReader.readUserIdList(DatabaseHelper.query(
                    repository.database,
                    "\n        users \n        LEFT JOIN channels_users ON users._id=channels_users.user_id\n        ",
                    new String[]{"users._id"},
                    "\n        users.workspace_id=" + workspaceId
                            + " \n        AND channels_users.channel_id=" + channelId
                            + " \n        AND (\n            users.name LIKE " + repository.toLikePattern(query)
                            + "\n            OR users.email LIKE " + repository.toLikePattern(query)
                            + "\n        )\n        "
            ));
        }

        // While searching, users listed in excludedUserIds are dropped from the candidates.
        if (!TextUtils.isEmpty(query) && excludedUserIds != null) {
            channelUserIds.removeAll(excludedUserIds);
        }

        // currentUserId is a long, which cannot narrow to int, so this calls remove(Object) and
        // drops the current user by value, not by index.
        channelUserIds.remove(currentUserId);

        // This local map shadows the memberCache field, which the loop reaches as
        // this.memberCache.
        Map<Long, Snippet> memberCache = new HashMap<>();

        for (User2 user : resultUsers.values()) {
            memberCache.put(user.modelId, this.memberCache.buildUserSnippet(user));
        }

        Set<Reference> resources = Collections.emptySet();
        List<AdapterItem> userItems = new ArrayList<>();

        for (long userId : channelUserIds) {
            AdapterItem userItem = null;
            // Ids with no resolved user get no item.
            User2 user = itemFactory.getUsers().get(userId);

            // Removed users get no item
            if (user != null && !user.removed) {
                userItem = itemFactory.createUserItem(user, MapsKt.getValue(memberCache, userId), resources);
            }

            if (userItem != null) {
                userItems.add(userItem);
            }
        }

        adapterItemList.addAll(userItems);

        // Headers are added only after sorting, so each one lands before the first item of a run
        // of equal initials in the sorted order.
        Collections.sort(adapterItemList, SortComparator.byOrder);

        Character previousChar = null;

        for (int i = 0; i < adapterItemList.size(); i++) {
            AdapterItem item = adapterItemList.get(i);

            // Type 3 items are collected as recipients when their id is in excludedUserIds and the
            // user is not removed. Other items are collected when their id is in allowedUserIds.
            if (item.type == 3) {
                long userId = item.recipient.modelId;

                if (excludedUserIds.contains(userId)) {
                    User2 user = resultUsers.get(userId);

                    if (!user.removed) {
                        recipients.add(item.recipient);
                    }
                }
            }
            else if (allowedUserIds.contains(item.recipient.modelId)) {
                recipients.add(item.recipient);
            }

            // Without a query, a letter header goes before each new initial
            if (item.type == 3 && TextUtils.isEmpty(query)) {
                // An empty name leaves firstChar at '\0', so it gets no header and leaves
                // previousChar unchanged.
                char firstChar = '\0';

                if (!item.recipient.name.isEmpty()) {
                    firstChar = item.recipient.name.toUpperCase().charAt(0);
                }

                if (firstChar != '\0') {
                    if (previousChar == null || firstChar != previousChar) {
                        AdapterItem titleItem = itemFactory.createTitleItem(String.valueOf(firstChar));
                        // Inserting at i pushes the user item to i+1, and the increment moves back
                        // onto it, so the next pass starts after it. For example, sorted Anna,
                        // Alex, Ben becomes A, Anna, Alex, B, Ben.
                        adapterItemList.add(i, titleItem);
                        i++;
                        previousChar = firstChar;
                    }
                }
            }
        }

        Map<String, Object> extras = new HashMap<>();
        extras.put("extras.recipients", recipients);

        return new LoaderResult<>(
                adapterItemList, resultUsers, resultMentionGroups, extras
        );
    }
}
