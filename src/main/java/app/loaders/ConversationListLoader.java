/*
 * Builds a recipient picker list that mixes conversations and workspace users, optionally narrowed
 * by a search query and by ids already selected. With a query, raw LIKE queries find non-private
 * conversations by title (or, when a conversation has no title, by member name) and find users by
 * name or email. Without a query, every workspace user is taken and no conversations are listed.
 * All users are resolved into one map shared by the three formatters, and snippets are rendered
 * with link names resolved from referenced channels and posts. The items are then sorted by type
 * and name, section headings are inserted, and selected recipients found along the way are
 * returned as an extra.
 */
package app.loaders;

import android.content.Context;
import android.text.TextUtils;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.feed.items.ItemFactory;
import app.feed.items.MarkupApplyAction;
import app.tabs.TabFactory;
import app.model.Conversation;
import app.model.LinkType;
import app.model.Recipient;
import app.model.Reference;
import app.model.User2;
import app.ui.adapters.BaseItemAdapter;
import app.util.extensions.AppUtils;
import app.util2.ConversationAvatarPair;
import app.util2.LinkUtils;
import app.util2.LongArrayList;
import app.util2.LongArrays;
import app.util2.Snippet;
import app.util2.SnippetFormatter;
import app.util2.SystemMessageFactory;
import text.reference.ReferenceProviders;
import users.UserResolver;

import com.zallano.R;
import com.zallano.Twist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConversationListLoader extends BaseListLoader<BaseItemAdapter.AdapterItem> {

  /**
   * A non-empty selection filters the conversations, is removed from user search results, and puts
   * both the snippet formatter and the item factory into their selection mode through the boolean
   * passed to them.
   */
  public final List<Long> selectedIds = new ArrayList<>();
  /**
   * This list is filled while the section loop in buildResult runs and is returned under
   * "extras.recipients".
   */
  public final ArrayList<Recipient> selectedConversations = new ArrayList<>();
  public final long workspaceId;
  public final long userId;
  public final String query;
  public final Map<LinkType, ReferenceProviders> colorMap;
  public final SystemMessageFactory userFormatter;
  public final SnippetFormatter conversationFormatter;
  public final ItemFactory itemFactory;

  public ConversationListLoader(
      Context context,
      long workspaceId,
      long userId,
      String query,
      long[] selectedIds) {
    super(context);
    this.workspaceId = workspaceId;
    this.userId = userId;
    this.query = query;

    // A null array leaves the selection empty, which means no filtering and per-user conversation
    // lookups later on.
    if (selectedIds != null) {
      this.selectedIds.addAll(new LongArrayList(selectedIds));
    }

    // The key set of this map is also used as the set of link types when links are extracted from
    // snippets.
    colorMap = TabFactory.buildDefaultTabs(context.getApplicationContext(), context.getTheme(), userId);
    userFormatter = new SystemMessageFactory(context.getApplicationContext(), workspaceId);
    conversationFormatter = new SnippetFormatter(
        context.getApplicationContext(),
        userId,
        userFormatter,
        !this.selectedIds.isEmpty());

    itemFactory = new ItemFactory(
        context.getTheme(),
        Twist.getRealtimeClient(),
        colorMap,
        userId,
        !this.selectedIds.isEmpty());
  }

  @Override public LoaderResult<BaseItemAdapter.AdapterItem> buildResult() {
    List<BaseItemAdapter.AdapterItem> result = new ArrayList<>();

    List<Conversation> conversations = null;
    List<Long> userIds;

    UserResolver memberState = createMemberState(workspaceId);
    if (!TextUtils.isEmpty(query)) {
      ChatRepository fileStore = Twist.getFileStore();
      // The joins yield one row per conversation member, so a conversation can match several
      // times; reading the ids into a set collapses the duplicates.
      Set<Long> conversationIds = CursorReader.readLongSet(DatabaseHelper.query(fileStore.database,
          "\n        conversations \n        LEFT JOIN conversations_users \n        ON conversations._id=conversations_users.conversation_id \n        LEFT JOIN  users \n        ON conversations_users.user_id=users._id\n        ",
          new String[] { "conversations._id" },
          "\n        conversations.workspace_id=" + workspaceId
              + " \n        AND conversations.is_private=0 \n        AND (\n            conversations.title LIKE "
              + fileStore.buildLikePattern(query)
              + " \n            OR (\n                users.name LIKE "
              + fileStore.buildLikePattern(query)
              + " \n                AND conversations.title is NULL\n            )\n        )\n        ",
          null, null, null, null, 0, 248));

      ChatRepository fileStore2 = Twist.getFileStore();
      conversations = CursorReader.readMemberList(fileStore2
          .queryConversationsByIds(LongArrays.toLongArray(conversationIds)));

      ChatRepository fileStore3 = Twist.getFileStore();
      // Search users by name or email
      userIds = CursorReader.readIdList(
          DatabaseHelper.query(fileStore3.database, "users", new String[] { "users._id" },
              "\n        users.workspace_id=" + workspaceId
                  + " \n        AND (\n            users.name LIKE "
                  + fileStore3.buildLikePattern(query)
                  + "\n            OR users.email LIKE "
                  + fileStore3.buildLikePattern(query)
                  + "\n        )\n        ",
              null, null, null, null, 0, 248));
      // Users who are already selected are dropped from search results so they are not offered
      // again.
      userIds.removeAll(selectedIds);
    } else {
      // With no query, conversations stays null, so no conversation items or recent-conversations
      // heading are produced.
      userIds = CursorReader.readIdList(Twist.getFileStore().queryUserIds(workspaceId));
    }

    // Walk through conversations and update user messages
    if (conversations != null) {
      for (Conversation conversation : conversations) {
        // Each conversation goes through the resolver before getAllUsers is read, so whatever the
        // resolver takes from it is in the user map below.
        memberState.resolveMessage(conversation);
      }
    }

    // Retrieve all relevant users
    memberState.resolveIdArray(LongArrays.toLongArray(userIds));

    // Provide context for text formatting
    Map<Long, User2> userMap = memberState.getAllUsers();
    // One map instance is shared by all three formatters, so snippets, titles and items all read
    // the same users.
    userFormatter.users = userMap;
    conversationFormatter.users = userMap;
    itemFactory.users = userMap;

    // Build conversation items
    if (conversations != null) {
      List<Conversation> drawEntries = new ArrayList<>();
      Map<Long, Snippet> snippetMap = new HashMap<>();
      for (Conversation conversation : conversations) {

        // A conversation is kept only when AppUtils.isGroupWithoutSnippet returns true for it.
        if (!AppUtils.isGroupWithoutSnippet(conversation)) {
          continue;
        }

        // Skip conversations that don't include every selected user
        LongArrayList idList = new LongArrayList(conversation.userIds);
        // containsAll on an empty selection is always true. With selection [5, 7], a conversation
        // with users [3, 5, 7] is kept, while one with only [5] is skipped.
        if (!new ArrayList<>(idList).containsAll(selectedIds)) {
          continue;
        }

        drawEntries.add(conversation);
        // Each snippet is built once and used twice: first to collect links, then to render the
        // text.
        snippetMap.put(conversation.id, conversationFormatter.buildMessageSnippet(conversation));
      }

      Set<Reference> references = new HashSet<>();
      for (Snippet snippet : snippetMap.values()) {
        references.addAll(LinkUtils.extractLinks(snippet.text, colorMap.keySet()));
      }

      // Resolve any pending resources
      long[] channelIds = LinkUtils.toChannelIdArray(references);
      // The channel query runs only when some snippet references a channel; otherwise an empty map
      // is used.
      Map channelMap = channelIds.length > 0 ?
          CursorReader.readItemMapById(Twist.getFileStore().queryChannelsByIds(channelIds)) :
          Collections.emptyMap();

      // The post lookup is skipped the same way, with an empty map passed when no post ids were
      // found.
      long[] postIds = LinkUtils.toPostIdArray(references, null, 1);
      Set<Reference> linkNames =
          LinkUtils.resolveLinkNames(references, userMap, channelMap, postIds.length > 0 ?
              CursorReader.readRecordMapById(Twist.getFileStore().queryChannelsByIds(postIds)) :
              Collections.emptyMap());

      for (Conversation conversation : drawEntries) {
        Snippet snippet = snippetMap.get(conversation.id);

        // The markup is rendered with the resolved link names so referenced users, channels and
        // posts show by name.
        CharSequence text = itemFactory.markupProcessor
            .render(snippet.text, itemFactory.theme, new MarkupApplyAction(itemFactory, linkNames))
            .build();
        CharSequence title =
            AppUtils.buildTitle(conversation, userMap, itemFactory.currentUserId);
        ConversationAvatarPair avatars =
            AppUtils.buildAvatarPair(conversation, userMap);
        // Type 1 marks conversation items, and the comparator and the section loop below depend on
        // that value.
        result.add(new BaseItemAdapter.AdapterItem(
            conversation.id, 1, null, title, text, avatars, conversation.archived, false, false, 388));
      }
    }

    // Build user items
    List<User2> sortedUsers = new ArrayList<>();
    Map<Long, Snippet> snippetMap = new HashMap<>();
    // Users are walked in query order; sortedUsers keeps that order until the final sort.
    for (long userId : userIds) {
      User2 user = userMap.get(userId);

      // Users the resolver could not supply, and removed or restricted users, get no item.
      if (user == null || user.removed || user.restricted) {
        continue;
      }

      sortedUsers.add(user);

      Conversation conversation;
      // Only with nothing selected is the direct conversation between this user and the current
      // user looked up. The set collapses both ids into one member when the user is the current
      // user.
      if (selectedIds.isEmpty()) {
        Set<Long> members = new HashSet<>();
        members.add(userId);
        members.add(this.userId);

        long[] memberIds = LongArrays.toLongArray(members);
        ChatRepository fileStore = Twist.getFileStore();
        // The result is 0 when no conversation matches these members.
        long conversationId = CursorReader.readFirstLongOrZero(fileStore
            .queryConversationIdsByUsers(this.workspaceId, memberIds, true));
        conversation = CursorReader.readFirstMember(Twist.getFileStore()
            .queryConversationsByIds(conversationId));
      } else {
        conversation = null;
      }

      // A conversation snippet is used for an existing non-private conversation, or for a private
      // one that has a last message; every other case falls back to a snippet about the user.
      boolean showDraft = conversation != null &&
          (!conversation.isPrivate || conversation.lastMessage != null);

      Snippet snippet = showDraft
          ? conversationFormatter.buildMessageSnippet(conversation)
          : conversationFormatter.buildUserSnippet(user);
      snippetMap.put(userId, snippet);
    }

    // Resolve pending referenced names
    Set<Reference> references = new HashSet<>();
    // Links are collected a second time here, for the user snippets, separately from the
    // conversation pass above.
    for (Snippet contact : snippetMap.values()) {
      references.addAll(LinkUtils.extractLinks(contact.text, colorMap.keySet()));
    }

    // Load referenced resources
    long[] channelIds = LinkUtils.toChannelIdArray(references);
    Map channelMap = channelIds.length > 0 ?
        CursorReader.readItemMapById(Twist.getFileStore().queryChannelsByIds(channelIds)) :
        Collections.emptyMap();

    long[] postIds = LinkUtils.toPostIdArray(references, null, 1);
    Set<Reference> linkNames =
        LinkUtils.resolveLinkNames(references, userMap, channelMap, postIds.length > 0 ?
            CursorReader.readRecordMapById(Twist.getFileStore().queryChannelsByIds(postIds)) :
            Collections.emptyMap());

    for (User2 user : sortedUsers) {
      result.add(itemFactory.createUserItem(user, snippetMap.get(user.id), linkNames));
    }

    // Sort result
    Collections.sort(result, SortComparator.byOrder);

    // After sorting by type and then name, the list is walked while headings are inserted into it;
    // each insertion shifts the current item one place to the right.
    BaseItemAdapter.AdapterItem lastItem;
    Character currentLetter = null;
    boolean recentSectionSet = false;
    boolean directorySectionSet = false;
    for (int x = 0; x < result.size(); x++) {
      lastItem = result.get(x);

      // Only the first conversation item gets the recent-conversations heading placed before it.
      if (lastItem.type == 1
          && !recentSectionSet) {
        recentSectionSet = true;

        // Add recent conversations heading
        String sectionName = getContext().getString(R.string.conversation_header_recent_conversations);
        result.add(x, itemFactory.createTitleItem(sectionName));
        // Inserting at x moves the current item to x + 1. This increment plus the loop's increment
        // moves past it: a heading inserted at 0 pushes the item to 1, and the next check is at 2.
        x++;
        continue;
      } else if (lastItem.type == 3
          && !TextUtils.isEmpty(query)
          && !directorySectionSet) {
        directorySectionSet = true;

        // Add heading for team member
        String sectionName = getContext().getString(R.string.conversation_header_team_directory);
        result.add(x, itemFactory.createTitleItem(sectionName));
        x++;
        continue;
      }

      // Items of type 1 and type 4 take no part in selection or letter headings.
      if (lastItem.type == 1
          || lastItem.type == 4) {
        continue;
      }

      // Selection is matched on the recipient's model id, and the user is looked up in the
      // resolver's map to check whether it was removed.
      long lastId = lastItem.recipient.modelId;
      if (selectedIds.contains(lastId)) {
        User2 user = memberState.getAllUsers().get(lastId);
        if (!user.removed) {
          selectedConversations.add(lastItem.recipient);
        }
      }

      // Letter headings appear only without a query. A heading is added each time the uppercased
      // first letter changes, so "amy", "Ann", "bob" give headings A and B. Empty names get no
      // heading and leave currentLetter unchanged.
      if (TextUtils.isEmpty(query)) {
        char lastLetter = !lastItem.recipient.name.isEmpty()
            ? lastItem.recipient.name.toUpperCase().charAt(0)
            : '\0';
        if (lastLetter != '\0') {
          if (currentLetter == null || lastLetter != currentLetter) {
            result.add(x, itemFactory.createTitleItem(String.valueOf(lastLetter)));
            currentLetter = lastLetter;
            x++;
          }
        }
      }
    }

    // The selected recipients found in the list are handed back through the extras.
    Map<String, Object> extras = new HashMap<>();
    extras.put("extras.recipients", selectedConversations);

    // The user map is returned with the items so the receiver can look up users by id.
    return new LoaderResult<>(result, userMap, null, extras);
  }

}
