package app.viewmodel;

import android.content.Context;
import android.content.res.Resources;

import app.chat.messages.PostItemBuilder;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.model.ApiError;
import app.model.Channel;
import com.zallano.model.Draft;
import app.model.InternalError;
import app.model.Post;
import app.model.PostSnippetBundle;
import app.model.SendStatus;
import app.notifications.ConversationPolicy;
import app.permission.rule.ActionRule;
import app.sync.SyncService;
import app.ui.adapters.FeedAdapter;
import app.util2.ChannelSummary;
import app.util2.LinkUtils;
import app.util2.Snippet;
import app.util2.SnippetFormatter;
import app.util2.SystemMessageFactory;
import app.util2.TextHelper;
import app.viewmodel.common.PaginationEvent;
import kotlin.collections.builders.ListBuilder;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.util5.AppUtils;
import kotlin.jvm.functions.Function2;
import users.UserResolver;
import format.CounterFormatter;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.ChannelDetailActivity.ChannelDetailMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@DebugMetadata(c = "com.zallano.viewmodel.ChannelDetailViewModel$loadState$$inlined$withUserProvider$1", f = "ChannelDetailViewModel.kt", l = {}, m = "invokeSuspend")
public final class ChannelDetailLoader extends SuspendLambda implements Function2<Object, Object, Object> {
  public Object scope;

  public final long channelId;
  public final androidx.lifecycle.AndroidViewModel savedState;
  public final ChannelDetailViewModel viewModel;
  public final ChannelDetailViewModel.LoadState loadState;
  public final ChannelDetailViewModel.ViewState previousState;
  public final PaginationEvent paginationState;

  public ChannelDetailLoader(
      long channelId,
      androidx.lifecycle.AndroidViewModel savedState,
      Continuation completion,
      ChannelDetailViewModel viewModel,
      ChannelDetailViewModel.LoadState loadState,
      ChannelDetailViewModel.ViewState previousState,
      PaginationEvent paginationState) {
    super(2, completion);
    this.channelId = channelId;
    this.savedState = savedState;
    this.viewModel = viewModel;
    this.loadState = loadState;
    this.previousState = previousState;
    this.paginationState = paginationState;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    ChannelDetailLoader loader = new ChannelDetailLoader(
        channelId, savedState, completion, viewModel, loadState, previousState, paginationState);
    loader.scope = value;
    return (Continuation<Unit>) (Continuation) loader;
  }

  @Override
  public Object invoke(Object p1context, Object p2completion) {
    // Each invoke works on a fresh copy made by create, so the scope stored there is not shared
    // between runs.
    ChannelDetailLoader loader = (ChannelDetailLoader) (Object) create((CoroutineScope) p1context, (Continuation<?>) p2completion);
    return loader.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    kotlin.ResultKt.throwOnFailure(result);
    CoroutineScope scope = (CoroutineScope) this.scope;

    long currentChannelId = channelId;
    ChatRepository repository = Twist.getFileStore();
    // This set keeps insertion order and drops duplicates, so a user missing from several posts is
    // requested once, in the order first seen.
    Set missingIds = new LinkedHashSet();
    Map users = CursorReader.readUserMapById(repository.queryWorkspaceUsers(currentChannelId));
    UserResolver resolver = new UserResolver(currentChannelId, users);
    // The listener must be attached before the first resolve call, or misses from that call are
    // not collected.
    resolver.listener = new IdCollector(missingIds);

    ChannelDetailViewModel vm = viewModel;
    String userType = CursorReader.readFirstString(vm.permissions.queryUserType(vm.workspaceId, vm.latestId));
    ChannelDetailViewModel.ViewState viewState;
    // Without a user type row the screen shows an internal error and none of the loads below run.
    if (userType == null) {
      viewState = vm.stateFactory.createState(InternalError.INSTANCE);
    } else {
      // ── Determine channel or error state ──
      ChannelDetailViewModel.LoadState loadState = this.loadState;
      ChannelDetailViewModel.LoadState.Success successState = loadState instanceof ChannelDetailViewModel.LoadState.Success
          ? (ChannelDetailViewModel.LoadState.Success) loadState
          : null;
      Channel channel = successState == null ? null : successState.channel;

      // This covers Error and any other non-Success state; a state that is neither passes null to
      // createState.
      if (channel == null) {
        ChannelDetailViewModel.LoadState.Error errorState = loadState instanceof ChannelDetailViewModel.LoadState.Error
            ? (ChannelDetailViewModel.LoadState.Error) loadState
            : null;
        ApiError apiError = errorState == null ? null : errorState.error;
        viewState = vm.stateFactory.createState(apiError);
      } else {
        // ── Step 1: Register the channel's users ──
        resolver.resolveChannel(channel);

        // ── Step 2: Load channel posts and pinned posts ──
        ListBuilder postsToLoad = new ListBuilder();
        ChatRepository repo = vm.permissions;
        long chId = vm.channelId;
        List channelPosts = CursorReader.readRecordList(
            repo.queryPostsByChannel(chId));
        postsToLoad.addAll(channelPosts);

        repo = vm.permissions;
        chId = vm.channelId;
        String postsJoinTable = repo.postsJoinSql;
        // Pinned posts can also be among the channel posts; step 3 removes the repeats.
        List pinnedPosts = CursorReader.readRecordList(
            DatabaseHelper.query(
                repo.helper,
                postsJoinTable,
                repo.postColumns,
                "posts.pinned=1 AND posts.channel_id=" + chId,
                null, "posts._id", null,
                "posts.last_updated DESC",
                0, 168));
        postsToLoad.addAll(pinnedPosts);

        List freezePosts = CollectionsKt.build(postsToLoad);

        // ── Step 3: Deduplicate posts by ID ──
        Set seenIds = new HashSet();
        ArrayList uniquePosts = new ArrayList();
        Iterator iterator = freezePosts.iterator();
        while (iterator.hasNext()) {
          Object post = iterator.next();
          long id = ((Post) post).id;
          if (seenIds.add(id)) {
            uniquePosts.add(post);
          }
        }

        // ── Step 4: Register the users of the posts ──
        iterator = uniquePosts.iterator();
        while (iterator.hasNext()) {
          Post post = (Post) iterator.next();
          resolver.resolveConversation(post);
        }

        // ── Step 5: Load drafts ──
        ChatRepository draftRepo = vm.permissions;
        long wsId = vm.workspaceId;
        long draftChId = vm.channelId;
        // Only drafts tied to a post (post_id not -1) and not to a comment (comment_id -1) are
        // kept, newest first.
        String draftQuery = "\n        drafts.workspace_id=" + wsId
            + " \n        AND drafts.channel_id=" + draftChId
            + " \n        AND drafts.post_id!=-1 \n        AND drafts.comment_id=-1\n        ";

        List drafts = CursorReader.readProfileList(
            DatabaseHelper.query(draftRepo.helper,
                "drafts",  // table
                null,     // columns
                draftQuery,  // selection
                null, null, null, // selectionArgs, groupBy, having
                "drafts.last_updated DESC", 0, 184));
        drafts = CollectionsKt.toMutableList((java.util.Collection) drafts);

        // The cast requires an ArrayList; any other List type throws ClassCastException.
        ArrayList drafts2 = (ArrayList) drafts;

        // ── Step 6: Register the users of the drafts ──
        Iterator draftIter = drafts2.iterator();
        while (draftIter.hasNext()) {
          resolver.resolvePost((Draft) draftIter.next());
        }

        // ── Step 7: Load mentioned post IDs ──
        ChatRepository mentionRepo = vm.permissions;
        long mentionWsId = vm.workspaceId;
        long mentionChId = vm.channelId;
        Set mentionedPostIds = CursorReader.readLongSet(
            DatabaseHelper.query(mentionRepo.helper,
                "post_unreads",           // table
                new String[]{"post_id"},    // columns
                "workspace_id=" + mentionWsId + " AND channel_id=" + mentionChId + " AND mentions=1",
                null, null, null, null, 0, 248));

        // ── Step 8: Load snippet bundles ──
        long[] postIdList = AppUtils.toLongArray(uniquePosts);

        Map snippetBundles = CursorReader.readMessageMapById(
            vm.permissions.querySnippetCommentsByPosts(postIdList));
        // Bundle creators must be resolved before step 11 collects the users.
        Iterator bundleIter = snippetBundles.values().iterator();
        while (bundleIter.hasNext()) {
          PostSnippetBundle snippetBundle = (PostSnippetBundle) bundleIter.next();
          resolver.resolveUser(snippetBundle.creator);
        }

        // ── Step 9: Load send states of the posts ──
        Set waitState = CursorReader.readLongSet(
            vm.permissions.queryPostModelStatesByChannel(
                vm.workspaceId, vm.channelId, postIdList, SendStatus.WAITING));
        Set sendingState = CursorReader.readLongSet(
            vm.permissions.queryPostModelStatesByChannel(
                vm.workspaceId, vm.channelId, postIdList, SendStatus.SENDING));
        Set failState = CursorReader.readLongSet(
            vm.permissions.queryPostModelStatesByChannel(
                vm.workspaceId, vm.channelId, postIdList, SendStatus.FAIL));
        Set draftedPostIds = CursorReader.readLongSet(
            vm.permissions.queryDraftsByPosts(vm.workspaceId, postIdList));

        // ── Step 10: Build channel map ──
        Map allChannels = CursorReader.readItemMapById(
            vm.permissions.queryChannelsByWorkspace(vm.workspaceId));

        // ── Step 11: Hand users and channels to the factories ──
        Map allUsers = resolver.getAllUsers();
        // These factories live on the view model and are overwritten on each run. They must be set
        // before steps 12 and 15 build snippets and items from them.
        SystemMessageFactory systemFactory = vm.systemMessageContentFactory;
        systemFactory.setChannels(allChannels);
        vm.systemMessageContentFactory.users = allUsers;
        SnippetFormatter snippetFormatter = vm.snippetFactory;
        snippetFormatter.users = allUsers;
        PostItemBuilder postItemFactory = vm.postAdapterItemFactory;
        postItemFactory.channels = allChannels;
        postItemFactory.users = allUsers;

        // ── Step 12: Build snippets from posts ──
        LinkedHashMap snippetMap = new LinkedHashMap();

        Iterator postIter = uniquePosts.iterator();
        while (postIter.hasNext()) {
          Post post = (Post) postIter.next();
          Long postKey = post.id;
          SnippetFormatter formatter = vm.snippetFactory;
          Object bundle = snippetBundles.get(post.id);
          snippetMap.put(postKey, SnippetFormatter.buildPostSnippet(formatter, post, (PostSnippetBundle) bundle, false, 4));
        }

        // Draft snippets
        Iterator draftIter2 = drafts2.iterator();
        while (draftIter2.hasNext()) {
          Draft draft = (Draft) draftIter2.next();
          Long draftPostIdKey = draft.getPostId();
          SnippetFormatter snippetFormatter3 = vm.snippetFactory;
          // This uses the same key as the post's own snippet, so a draft replaces that post's
          // snippet. LinkedHashMap keeps the post's original position: post 7's entry now holds
          // the draft snippet.
          snippetMap.put(draftPostIdKey, snippetFormatter3.buildAttachmentSnippet(draft));
        }

        // ── Step 13: Collect references from the snippets ──
        Iterable snippetEntries = snippetMap.values();
        // A set, so a reference found in several snippets is resolved once.
        LinkedHashSet allReferences = new LinkedHashSet();

        Iterator snippetIter = snippetEntries.iterator();
        while (snippetIter.hasNext()) {
          Snippet snippet = (Snippet) snippetIter.next();
          String snippetText = snippet.text;
          Map providers = vm.referenceProviders;
          Set providerKeys = providers.keySet();
          CollectionsKt.addAll(allReferences, LinkUtils.extractLinks(snippetText, providerKeys));
        }

        // ── Step 14: Build channel/post map for linked references ──
        long[] referencedChannelIds = LinkUtils.toChannelIdArray(allReferences);
        // An empty id array skips the query and the map falls back to EmptyMap. The same rule
        // applies to post ids below, so both maps handed on are non-null.
        long[] nonEmptyChannelIds = referencedChannelIds.length == 0 ? null : referencedChannelIds;
        Map channelMap = nonEmptyChannelIds == null ? null
            : CursorReader.readItemMapById(
                vm.permissions.queryChannelsByIds(
                    Arrays.copyOf(nonEmptyChannelIds, nonEmptyChannelIds.length)));
        if (channelMap == null) {
          channelMap = MapsKt.emptyMap();
        }

        long[] referencedPostIds = LinkUtils.toPostIdArray(allReferences, null, 1);
        long[] nonEmptyPostIds = referencedPostIds.length == 0 ? null : referencedPostIds;
        Map postMap = nonEmptyPostIds == null ? null
            : CursorReader.readRecordMapById(
                vm.permissions.queryPostsByIds(
                    Arrays.copyOf(nonEmptyPostIds, nonEmptyPostIds.length)));
        if (postMap == null) {
          postMap = MapsKt.emptyMap();
        }

        Set linkedReferences = LinkUtils.resolveLinkNames(
            allReferences, allUsers, channelMap, postMap);

        // ── Step 15: Build adapter items ──
        ListBuilder adapterItems = new ListBuilder();
        PostItemBuilder postAdapterFactory = vm.postAdapterItemFactory;
        List postItems = postAdapterFactory.buildItems(
            uniquePosts, drafts, mentionedPostIds, snippetMap, linkedReferences,
            waitState, sendingState, failState, draftedPostIds, false, userType);

        ArrayList postItemsList = (ArrayList) postItems;
        int itemCount = postItemsList.size();
        // Zero or one item needs no sorting.
        if (itemCount > 1) {
          CollectionsKt.sortWith(postItems, new DescendingXComparator());
        }
        adapterItems.addAll(postItems);

        // Channel header item
        if (adapterItems.size() > 0) {
          PostItemBuilder builder = vm.postAdapterItemFactory;

          String channelTypeStr;
          if (channel.open) {
            Context ctx = builder.context;
            channelTypeStr = ctx.getString(R.string.channel_information_public_short);
          } else {
            Context ctx = builder.context;
            channelTypeStr = ctx.getString(R.string.channel_information_private_short);
          }

          // The member count picks the plural form: in English 1 selects the "one" form and 3 the
          // "other" form. The number is then filled in as "counter".
          int memberCount = channel.userIds.length;
          Context ctx2 = builder.context;
          Resources resources = ctx2.getResources();
          int pluralRes = R.plurals.channel_information_members_counter;
          String pluralStr = resources.getQuantityString(pluralRes, memberCount);
          CounterFormatter memberCounter = new CounterFormatter(pluralStr);
          memberCounter.putInt("counter", memberCount);
          CharSequence memberText = memberCounter.build();

          Context ctx3 = builder.context;
          String listTitleTemplate = ctx3.getString(R.string.channel_information_list_title);
          CounterFormatter listFormatter = new CounterFormatter(listTitleTemplate);
          listFormatter.putText("channel_type", channelTypeStr);
          listFormatter.putText("counter", memberText);
          CharSequence listTitle = listFormatter.build();

          String channelName = channel.name;

          FeedAdapter.AdapterItem headerItem = new FeedAdapter.AdapterItem(
              0, 0L, 0L, 0L, channelName, null, null, null,
              listTitle, null, null, 0, null,
              false, false, false, false, false,
              0L, 0L, 0L, null, false, null, false, null, 67108590);

          adapterItems.add(0, headerItem);
        }

        // Pagination footer
        PostItemBuilder footerBuilder = vm.postAdapterItemFactory;
        PaginationEvent ps = paginationState;

        // Loading always appends a loading row, even to an empty list. Done appends nothing. Any
        // other state appends load-more only when there is at least one item.
        if (ps instanceof PaginationEvent.Loading) {
          FeedAdapter.AdapterItem loadingItem = footerBuilder.createLoadingItem();
          adapterItems.add(loadingItem);
        } else if (!(ps instanceof PaginationEvent.Done) && !adapterItems.isEmpty()) {
          FeedAdapter.AdapterItem loadMoreItem = footerBuilder.createLoadMoreItem();
          adapterItems.add(loadMoreItem);
        }

        List frozenItems = CollectionsKt.build(adapterItems);

        // ── Step 16: Determine unread state and owner ──
        boolean hasUnread = CursorReader.hasRows(
            vm.permissions.queryPostUnreadIdsByChannel(vm.channelId));
        // This is zero when no row is returned; isOwner is then true only for a channel whose
        // modelId is 0.
        long ownerId = CursorReader.readFirstLongOrZero(
            vm.permissions.queryWorkspaceDefaultChannel(vm.workspaceId));

        ChannelDetailViewModel.ErrorStateFactory factory = vm.stateFactory;
        ChannelDetailViewModel.ViewState currentState = previousState;

        List channelValues = CollectionsKt.toList(allChannels.values());

        String channelName = channel.name;
        CharSequence toolbarTitle = TextHelper.replaceEmojiSpans(channelName);

        // These are exact, case-sensitive matches; any other user type is neither admin nor guest.
        boolean isAdmin = "ADMIN".equals(userType);
        boolean isGuest = "GUEST".equals(userType);
        boolean isCreator = channel.creator == factory.requestTimeout;
        boolean isOwner = channel.modelId == ownerId;

        Context ctx4 = factory.context;
        ChannelSummary created = new ChannelSummary(channel, ownerId, userType);
        ActionRule adminRule = new ActionRule(created);
        ConversationPolicy conversationPolicy = new ConversationPolicy(ctx4, adminRule, channel);

        // Now dispatch on channel state to produce ViewState
        if (channel.archived && (isAdmin || isCreator)) {
          ChannelDetailViewModel.ViewState.EmptyData emptyData =
              new ChannelDetailViewModel.ViewState.EmptyData(0, null, null, null, null, null, 63);
          ChannelDetailViewModel.ViewState.BottomPanelData bottomPanel =
              new ChannelDetailViewModel.ViewState.BottomPanelData(null, Integer.valueOf(R.string.menu_channel_unarchive), 1);
          viewState = new ChannelDetailViewModel.ViewState(
              9, toolbarTitle, channel, hasUnread, emptyData, bottomPanel,
              conversationPolicy, userType, frozenItems, allUsers, channelValues);

        } else if (channel.archived) {
          ChannelDetailViewModel.ViewState.EmptyData emptyData =
              new ChannelDetailViewModel.ViewState.EmptyData(0, null, null, null, null, null, 63);
          CounterFormatter archiveFormatter = CounterFormatter.fromResource(
              factory.context, R.string.channel_unarchive_in_thread_text);
          archiveFormatter.putText("channel_name", toolbarTitle);
          CharSequence archiveText = archiveFormatter.build();
          ChannelDetailViewModel.ViewState.BottomPanelData bottomPanel =
              new ChannelDetailViewModel.ViewState.BottomPanelData(archiveText, null, 2);
          viewState = new ChannelDetailViewModel.ViewState(
              8, toolbarTitle, channel, hasUnread, emptyData, bottomPanel,
              conversationPolicy, userType, frozenItems, allUsers, channelValues);

        } else if (!channel.joined && (isAdmin || isCreator)) {
          ChannelDetailViewModel.ViewState.EmptyData emptyData =
              new ChannelDetailViewModel.ViewState.EmptyData(0, null, null, null, null, null, 63);
          ChannelDetailViewModel.ViewState.BottomPanelData bottomPanel =
              new ChannelDetailViewModel.ViewState.BottomPanelData(null, Integer.valueOf(R.string.channel_preview_threads_list_button), 1);
          viewState = new ChannelDetailViewModel.ViewState(
              7, toolbarTitle, channel, hasUnread, emptyData, bottomPanel,
              conversationPolicy, userType, frozenItems, allUsers, channelValues);

        } else if (!channel.joined) {
          ChannelDetailViewModel.ViewState.EmptyData emptyData =
              new ChannelDetailViewModel.ViewState.EmptyData(0, null, null, null, null, null, 63);
          ChannelDetailViewModel.ViewState.BottomPanelData bottomPanel =
              new ChannelDetailViewModel.ViewState.BottomPanelData(null, Integer.valueOf(R.string.channel_preview_threads_list_button), 1);
          viewState = new ChannelDetailViewModel.ViewState(
              6, toolbarTitle, channel, hasUnread, emptyData, bottomPanel,
              conversationPolicy, userType, frozenItems, allUsers, channelValues);

        } else {
          // Modes 3 to 5 show the threads intro; once shown it stays
          boolean wasIntroShown = currentState != null
              && (currentState.getMode() == ChannelDetailMode.BANNER || currentState.getMode() == ChannelDetailMode.BANNER_CREATOR || currentState.getMode() == ChannelDetailMode.BANNER_ADMIN);
          // A null previous state counts as never shown. Without a previous intro, guests never
          // see it, nor does the channel whose modelId matches ownerId; everyone else sees it only
          // while "threads_1" is enabled.
          if (wasIntroShown || (!isGuest && !isOwner && factory.dataSource.isEnabled("threads_1"))) {
            // Admins get mode 5 with a create-channel button. The creator gets mode 4 and others
            // mode 3, both with a join-channels button.
            if (isAdmin) {
              ChannelDetailViewModel.ViewState.EmptyData emptyData =
                  new ChannelDetailViewModel.ViewState.EmptyData(
                      R.string.empty_threads_1_title,
                      Integer.valueOf(R.string.empty_threads_1_body),
                      Integer.valueOf(R.string.empty_channel_button),
                      Integer.valueOf(R.string.empty_threads_1_button_create_channel),
                      Integer.valueOf(R.string.empty_threads_help_link),
                      Integer.valueOf(R.drawable.img_threads_banner));
              viewState = new ChannelDetailViewModel.ViewState(
                  5, toolbarTitle, channel, hasUnread, emptyData, null,
                  conversationPolicy, userType, frozenItems, allUsers, channelValues, 32);

            } else if (isCreator) {
              ChannelDetailViewModel.ViewState.EmptyData emptyData =
                  new ChannelDetailViewModel.ViewState.EmptyData(
                      R.string.empty_threads_1_title,
                      Integer.valueOf(R.string.empty_threads_1_body),
                      Integer.valueOf(R.string.empty_channel_button),
                      Integer.valueOf(R.string.empty_threads_1_button_join_channels),
                      Integer.valueOf(R.string.empty_threads_help_link),
                      Integer.valueOf(R.drawable.img_threads_banner));
              viewState = new ChannelDetailViewModel.ViewState(
                  4, toolbarTitle, channel, hasUnread, emptyData, null,
                  conversationPolicy, userType, frozenItems, allUsers, channelValues, 32);

            } else {
              ChannelDetailViewModel.ViewState.EmptyData emptyData =
                  new ChannelDetailViewModel.ViewState.EmptyData(
                      R.string.empty_threads_1_title,
                      Integer.valueOf(R.string.empty_threads_1_body),
                      Integer.valueOf(R.string.empty_channel_button),
                      Integer.valueOf(R.string.empty_threads_1_button_join_channels),
                      Integer.valueOf(R.string.empty_threads_help_link),
                      Integer.valueOf(R.drawable.img_threads_banner));
              viewState = new ChannelDetailViewModel.ViewState(
                  3, toolbarTitle, channel, hasUnread, emptyData, null,
                  conversationPolicy, userType, frozenItems, allUsers, channelValues, 32);
            }
          } else if (!isAdmin && !isCreator) {
            ChannelDetailViewModel.ViewState.EmptyData emptyData =
                new ChannelDetailViewModel.ViewState.EmptyData(
                    R.string.empty_channel_title,
                    Integer.valueOf(R.string.empty_channel_body),
                    Integer.valueOf(R.string.empty_channel_button),
                    null,
                    Integer.valueOf(R.string.empty_threads_help_link_alt),
                    Integer.valueOf(R.drawable.img_threads_regular), 8);
            viewState = new ChannelDetailViewModel.ViewState(
                1, toolbarTitle, channel, hasUnread, emptyData, null,
                conversationPolicy, userType, frozenItems, allUsers, channelValues, 32);

          } else {
            ChannelDetailViewModel.ViewState.EmptyData emptyData =
                new ChannelDetailViewModel.ViewState.EmptyData(
                    R.string.empty_channel_title,
                    Integer.valueOf(R.string.empty_channel_body),
                    Integer.valueOf(R.string.empty_channel_button),
                    null,
                    Integer.valueOf(R.string.empty_threads_help_link_alt),
                    Integer.valueOf(R.drawable.img_threads_regular), 8);
            viewState = new ChannelDetailViewModel.ViewState(
                2, toolbarTitle, channel, hasUnread, emptyData, null,
                conversationPolicy, userType, frozenItems, allUsers, channelValues, 32);
          }
        }
      }
    }

    // ── Final: Load missing users ──
    Iterator userIter = missingIds.iterator();
    while (userIter.hasNext()) {
      long userId = ((Number) userIter.next()).longValue();
      androidx.lifecycle.AndroidViewModel savedStateH = savedState;
      SyncService syncService = Twist.getAppComponent(savedStateH.getApplication()).syncService;
      syncService.loadUser(channelId, userId, null, 2);
    }

    return viewState;
  }
}
