/*
 * Builds the row items for one workspace's conversation list as a coroutine body that never
 * suspends, so a run returns the finished list directly. It reads the conversations from the view
 * model's repository, active or archived according to showArchived. It also reads their users,
 * drafts, unread mentions and the three send-status sets. It formats a snippet for each
 * conversation and collects the references those snippets contain, then loads the channels and
 * posts they point to. One MemberItem is assembled per conversation, and only after the list is
 * sealed does it request each user the resolver reported missing.
 */
package app.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

import androidx.lifecycle.AndroidViewModel;

import com.zallano.R;
import com.zallano.Twist;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.avatars.AvatarPresets;
import app.chat.messages.ConversationDataSetup;
import app.chat.messages.MentionTextProvider;
import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.files.AppUtils;
import app.model.AwayMode;
import app.model.Conversation;
import app.model.Post;
import app.model.Reference;
import app.model.SendStatus;
import app.model.User2;
import app.spans.ThemedChipSpan;
import app.sync.SyncService;
import app.ui.adapters.MemberListAdapter;
import app.util.extensions.ConversationUtils;
import app.util2.ConversationAvatarPair;
import app.util2.LinkUtils;
import app.util2.MessageStatusText;
import app.util2.MessageStatusUtils;
import app.util2.Snippet;
import app.util2.SnippetFormatter;
import app.util2.SystemMessageFactory;
import app.util3.ConcatHelpers;
import app.util4.CommonUtils;
import app.util6.MiscUtils;
import format.CounterFormatter;
import users.UserLookupListener;
import users.UserResolver;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import java.util.Collections;
import kotlin.collections.MapsKt;
import kotlin.collections.builders.ListBuilder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.zallano.viewmodel.ConversationListViewModel$loadConversationList$$inlined$withUserProvider$1", f = "ConversationListViewModel.kt", l = {}, m = "invokeSuspend")
public final class ConversationListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    // Supplies the repository, the workspace id used by every conversation query, showArchived,
    // the three item factories and referenceProviders.
    public final ConversationListViewModel state;
    public final long workspaceId;
    // Set by create and invoke on the fresh instance before invokeSuspend runs.
    public Object scope;
    public final AndroidViewModel viewModel;

    public ConversationListLoader(long j, AndroidViewModel androidViewModel, Continuation continuation, ConversationListViewModel viewModel) {
        super(2, continuation);
        this.workspaceId = j;
        this.viewModel = androidViewModel;
        this.state = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start gets a new instance carrying the same workspace id, view model and state, so
        // the scope field is never shared between runs.
        ConversationListLoader conversationListLoader = new ConversationListLoader(this.workspaceId, this.viewModel, continuation, state);
        conversationListLoader.scope = obj;
        return (Continuation) conversationListLoader;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // The body has no suspension point, so the value returned here is the item list itself.
        ConversationListLoader conversationListLoader = new ConversationListLoader(this.workspaceId, this.viewModel, continuation, state);
        conversationListLoader.scope = coroutineScope;
        return conversationListLoader.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ChatRepository twist = Twist.getFileStore();
        // Collects ids reported by onUserMissing; being a set, an id reported for several
        // conversations is fetched once, in first-seen order.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        long j = this.workspaceId;
        // The user map is read with this loader's own workspaceId, while the conversation queries
        // below use state.workspaceId.
        Map<Long, User2> users = CursorReader.readUserMap(twist.queryWorkspaceUsers(j));
        UserResolver userResolver = new UserResolver(j, users);
        // Ids reported as missing are fetched once the list has been built.
        userResolver.listener = new UserLookupListener() {
            @Override
            public void onUserFound(long j) {
            }

            @Override
            public void onUserMissing(long j) {
                linkedHashSet.add(Long.valueOf(j));
            }
        };
        // Each required factory must be set on the view model before a run; a null one throws
        // UninitializedPropertyAccessException under the name given, so the following throw null
        // is never reached.
        SystemMessageFactory systemMessageContentFactory = state.getUnreadFilter();
        if (systemMessageContentFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("systemMessageContentFactory");
            throw null;
        }
        SnippetFormatter snippetFormatter = state.getArchivedFilter();
        if (snippetFormatter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("snippetFactory");
            throw null;
        }
        MentionTextProvider itemFactory = state.getConversationsSource();
        if (itemFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemFactory");
            throw null;
        }
        ListBuilder conversationsSource = new ListBuilder();
        ConversationListViewModel conversationListViewModel = state;
        // This one Iterable is walked three times below, to resolve users, to format snippets and
        // to build items, so it must yield the same conversations each time.
        Iterable conversations = conversationListViewModel.showArchived ? CursorReader.readMemberList(conversationListViewModel.twist.queryArchivedConversations(conversationListViewModel.workspaceId)) : CursorReader.readMemberList(conversationListViewModel.twist.queryActiveConversations(conversationListViewModel.workspaceId));
        for (Conversation conversation : (Iterable<Conversation>) conversations) {
            Intrinsics.checkNotNullExpressionValue(conversation, "it");
            AppUtils.populateLastMessage(conversation);
            userResolver.resolveMessage(conversation);
        }
        ConversationListViewModel conversationListViewModel2 = state;
        // Collects ids of conversations in this workspace with a draft whose message_id is not -1;
        // only membership is used later, so the newest-first ordering has no effect here.
        Set<Long> drafts = CursorReader.readLongSet(DatabaseHelper.query(conversationListViewModel2.twist.helper, "drafts", new String[]{"drafts.conversation_id"}, ConcatHelpers.concat("\n        drafts.workspace_id=", conversationListViewModel2.workspaceId, " \n        AND drafts.message_id!=-1\n        "), null, null, null, "drafts.last_updated DESC", 0, 184));
        // Read only after every conversation has gone through resolveMessage, so all three
        // factories receive every user the resolver gathered.
        Map<Long, User2> allUsers = userResolver.getAllUsers();
        systemMessageContentFactory.setUsers(allUsers);
        snippetFormatter.setUsers(allUsers);
        Objects.requireNonNull(itemFactory);
        itemFactory.users = allUsers;
        ConversationListViewModel conversationListViewModel3 = state;
        // Conversations with an unread row flagged mentions=1; these get the mention marker in the
        // status line.
        Set<Long> mentions = CursorReader.readLongSet(DatabaseHelper.query(conversationListViewModel3.twist.helper, "conversation_unreads", new String[]{"conversation_id"}, ConcatHelpers.concat("workspace_id=", conversationListViewModel3.workspaceId, " AND mentions=1"), null, null, null, null, 0, 248));
        ConversationListViewModel conversationListViewModel4 = state;
        // The three sets below are combined by statusOf, one conversation at a time.
        Set<Long> waiting = CursorReader.readLongSet(conversationListViewModel4.twist.queryConversationIdsWithStatus(conversationListViewModel4.workspaceId, SendStatus.WAITING));
        ConversationListViewModel conversationListViewModel5 = state;
        Set<Long> sending = CursorReader.readLongSet(conversationListViewModel5.twist.queryConversationIdsWithStatus(conversationListViewModel5.workspaceId, SendStatus.SENDING));
        ConversationListViewModel conversationListViewModel6 = state;
        Set<Long> fail = CursorReader.readLongSet(conversationListViewModel6.twist.queryConversationIdsWithStatus(conversationListViewModel6.workspaceId, SendStatus.FAIL));
        // Sized from the conversation count, or 10 when the count is unknown, and never below 16.
        // Keyed by id in list order, so a repeated id keeps the later snippet but its first
        // position.
        int capacity = MiscUtils.mapCapacity(CollectionsKt.collectionSizeOrDefault(conversations, 10));
        Map linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (Conversation conversation2 : (Iterable<Conversation>) conversations) {
            Long l = new Long(conversation2.id);
            Snippet snippet = snippetFormatter.format(conversation2);
            linkedHashMap.put(l, snippet);
        }
        Iterable iterable = linkedHashMap.values();
        LinkedHashSet<Reference> linkedHashSet2 = new LinkedHashSet<>();
        Iterator it2 = iterable.iterator();
        // referenceProviders is checked inside the loop, so with zero conversations an unset map
        // does not throw.
        while (it2.hasNext()) {
            Snippet dc = (Snippet) it2.next();
            String fromText = dc.text;
            Map map = state.getReferenceProviders();
            if (map != null) {
                CollectionsKt.addAll(linkedHashSet2, LinkUtils.findReferences(fromText, map.keySet()));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("referenceProviders");
                throw null;
            }
        }
        // An empty id array becomes null so that no channel query runs, and channels then falls
        // back to an empty map; the post ids below follow the same rule.
        long[] k = LinkUtils.channelIds(linkedHashSet2);
        if (k.length == 0) {
            k = null;
        }
        Map channels;
        if (k == null) {
            channels = null;
        } else {
            channels = CursorReader.readItemMapById(state.twist.queryChannels(Arrays.copyOf(k, k.length)));
        }
        if (channels == null) {
            channels = Collections.emptyMap();
        }
        long[] k2 = LinkUtils.postIds(linkedHashSet2, (Set) null, 1);
        if (k2.length == 0) {
            k2 = null;
        }
        Map<Long, Post> loadedPosts;
        if (k2 == null) {
            loadedPosts = null;
        } else {
            loadedPosts = CursorReader.readRecordMapById(state.twist.queryPosts(Arrays.copyOf(k2, k2.length)));
        }
        Map posts = loadedPosts == null ? Collections.emptyMap() : loadedPosts;
        // Resolves every collected reference against the users, channels and posts loaded above;
        // the result is shared by all rows' ConversationDataSetup.
        Set<Reference> referenceLookupOf = LinkUtils.resolveReferences(linkedHashSet2, userResolver.getAllUsers(), channels, posts);
        for (Conversation conversation2 : (Iterable<Conversation>) conversations) {
            // getValue throws on a missing key, but every conversation's id was put into the map
            // above.
            Snippet snippet2 = (Snippet) MapsKt.getValue(linkedHashMap, new Long(conversation2.id));
            boolean contains = mentions.contains(new Long(conversation2.id));
            boolean contains2 = drafts.contains(new Long(conversation2.id));
            SendStatus sendStatusOf = MessageStatusUtils.statusOf(conversation2.id, waiting, sending, fail);
            Intrinsics.checkNotNullParameter(snippet2, "snippet");
            boolean isGroup = ConversationUtils.isGroup(conversation2);
            boolean isPrivate = conversation2.isPrivate;
            // 3: group and private, 2: group, 1: private, 0: neither
            int viewType = isGroup && isPrivate ? 3 : isGroup ? 2 : isPrivate ? 1 : 0;
            // Only one-to-one conversations look up a counterpart, from userIds and
            // itemFactory.conversationId; if that user is not in the map, dmUser is null and the
            // row has no avatar at all.
            User2 dmUser = isGroup ? null : (User2) itemFactory.getUsers().get(ConversationUtils.otherUserId(conversation2.userIds, itemFactory.conversationId));
            ConversationAvatarPair groupAvatar;
            Avatar avatar;
            // Group rows get a groupAvatar and one-to-one rows get a single avatar, never both.
            if (isGroup) {
                groupAvatar = ConversationUtils.groupAvatar(conversation2, itemFactory.getUsers());
                avatar = null;
            } else {
                avatar = dmUser == null ? null : AvatarPresets.forUser(dmUser);
                groupAvatar = null;
            }
            AwayMode awayMode;
            int counterpartDeletions;
            // counterpartDeletions is 1 only for a one-to-one row whose counterpart has an away
            // mode active in the current account's time zone.
            if (dmUser != null && (awayMode = (AwayMode) dmUser.awayMode) != null && CommonUtils.isAwayActive(awayMode, itemFactory.currentAccount.timeZone)) {
                counterpartDeletions = 1;
            } else {
                counterpartDeletions = 0;
            }
            CharSequence content;
            // In that case the away text, shown as a chip, replaces the last-message snippet as
            // the row content.
            if (counterpartDeletions != 0) {
                CharSequence deleted = CommonUtils.getTimeOffText(itemFactory.context, (AwayMode) dmUser.awayMode, itemFactory.currentAccount.timeZone);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(deleted);
                // The chip covers the whole away text.
                spannableStringBuilder.setSpan(new ThemedChipSpan(itemFactory.context, itemFactory.theme, String.valueOf(deleted)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content = new SpannedString(spannableStringBuilder);
            } else {
                // Otherwise the snippet text is rendered with the theme and a
                // ConversationDataSetup that holds the resolved references.
                content = itemFactory.session.process(snippet2.text, itemFactory.theme, new ConversationDataSetup(itemFactory, referenceLookupOf)).build();
            }
            Context context = itemFactory.context;
            Resources.Theme theme = itemFactory.theme;
            Date lastActive = conversation2.lastActive;
            Intrinsics.checkNotNullExpressionValue(lastActive, "conversation.lastActive");
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(theme, "theme");
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
            // A WAITING or SENDING row shows only the sending label. Otherwise a mention marker comes first
            // when there are unread mentions. After it comes either the failure marker, for any
            // status other than SYNCED, or the last-active time. Every part is preceded by a
            // separator, including the first.
            switch (sendStatusOf) {
                case WAITING:
                case SENDING:
                    spannableStringBuilder2.append(context.getString(R.string.sending));
                    break;
                default: {
                    if (contains) {
                        AppUtils.appendSpaceIfNeeded(spannableStringBuilder2);
                        AppUtils.appendMentionIcon(spannableStringBuilder2, theme);
                    }
                    if (sendStatusOf != SendStatus.SYNCED) {
                        AppUtils.appendSpaceIfNeeded(spannableStringBuilder2);
                        AppUtils.appendWarningIcon(spannableStringBuilder2, theme);
                        break;
                    }
                    AppUtils.appendSpaceIfNeeded(spannableStringBuilder2);
                    MessageStatusText.appendTimestamp(spannableStringBuilder2, context, theme, lastActive, isPrivate);
                    break;
                }
            }
            // The status line is frozen into an immutable SpannedString before it is stored in the
            // item.
            SpannedString spannableStringBuilder3 = new SpannedString(spannableStringBuilder2);

            // A conversation counts as muted exactly when mutedUntil converts to a non-null date.
            Date mutedUntil = MiscUtils.toDate(conversation2.mutedUntil);

            boolean muted = mutedUntil != null;

            CharSequence counter;
            if (!(mutedUntil == null)) {
                String mutedUntilString;
                // An indefinite mute shows the fixed mute_indefinitely text. Any other date is
                // formatted in full and substituted for the "date" placeholder of muted_until.
                // Unmuted rows get a null counter.
                if (MiscUtils.isIndefinite(mutedUntil)) {
                    mutedUntilString = itemFactory.context.getString(R.string.mute_indefinitely);
                } else {
                    mutedUntilString = MiscUtils.formatFullDate(itemFactory.context, mutedUntil);
                }
                Intrinsics.checkNotNullExpressionValue(mutedUntilString, "when {\n                i\u2026ullDate(it)\n            }");
                CounterFormatter mutedFormatter = CounterFormatter.from(itemFactory.context, R.string.muted_until);
                mutedFormatter.put("date", mutedUntilString);
                counter = mutedFormatter.format();
            } else {
                counter = null;
            }

            long id = conversation2.id;
            Context context2 = itemFactory.context;
            Resources.Theme theme2 = itemFactory.theme;
            Map<Long, User2> allUsersProvider = itemFactory.getUsers();
            long currentUserId = itemFactory.conversationId;
            Intrinsics.checkNotNullParameter(context2, "context");
            Intrinsics.checkNotNullParameter(theme2, "theme");
            CharSequence title;
            // A row with a draft gets the accent-coloured post_draft label and a space before its
            // title.
            if (contains2) {
                SpannableStringBuilder spannableStringBuilder4 = new SpannableStringBuilder();
                String postDraft = context2.getString(R.string.post_draft);
                Intrinsics.checkNotNullExpressionValue(postDraft, "context.getString(R.string.post_draft)");
                AppUtils.appendAccentText(spannableStringBuilder4, theme2, postDraft);
                spannableStringBuilder4.append(' ');
                spannableStringBuilder4.append(ConversationUtils.title(conversation2, allUsersProvider, currentUserId));
                title = new SpannedString(spannableStringBuilder4);
            } else {
                title = ConversationUtils.title(conversation2, allUsersProvider, currentUserId);
            }
            // name is always the plain title, even for a draft row, because it is computed by the
            // same call without the label.
            CharSequence name = ConversationUtils.title(conversation2, itemFactory.getUsers(), itemFactory.conversationId);
            conversationsSource.add(new MemberListAdapter.MemberItem(id, viewType, title, name, content, spannableStringBuilder3, counter, conversation2.userIds, avatar, groupAvatar, conversation2.lastObjIndex,
                    muted, conversation2.isPrivate, conversation2.archived, false, sendStatusOf, 0, 65536));
        }
        // The list is sealed before any user fetch starts, so this run's items are built without
        // the users still missing.
        List items = AppUtils.sealListBuilder(conversationsSource);
        AndroidViewModel androidViewModel = this.viewModel;
        long workspace = this.workspaceId;
        // Ids come only from onUserMissing, with one loadUser call per id.
        for (Number number : (Iterable<Number>) linkedHashSet) {
            long userId = number.longValue();
            // The API client is looked up again for every missing id.
            SyncService syncManager = Twist.getAppComponent(androidViewModel.getApplication()).apiClient;
            Intrinsics.checkNotNullExpressionValue(syncManager, "manager");
            syncManager.loadUser(workspace, userId, null, 2);
        }
        return items;
    }
}
