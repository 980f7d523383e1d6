/*
 * Builds the rows of a workspace's group list. It loads the workspace's stored users into a
 * UserResolver, sorts the workspace's groups with the view model's comparator, and resolves every
 * group's member ids, while a GroupItemIdCollector records each id the resolver could not find.
 * The sorted groups are split into header and content entries, and each entry becomes a
 * GroupListAdapter.GroupItem; content rows get a MentionItemFactory with the group's member ids
 * and the resolved users. Only after the rows are built does it ask the sync service to load each
 * missing user, so the returned rows do not wait for those loads.
 */
package app.viewmodel;

import app.ui.adapters.GroupListAdapter;

import androidx.lifecycle.AndroidViewModel;

import kotlin.collections.CollectionsKt;

import com.zallano.Twist;

import app.util2.ViewState;

import kotlin.coroutines.Continuation;

import app.database.ChatRepository;
import app.database.CursorReader;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import kotlin.NoWhenBranchMatchedException;

import app.chat.messages.UpperCaseUserNameMapper;

import app.text.list.MentionItemFactory;

import app.model.User2;
import app.model.UserGroup;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.sync.SyncService;

import kotlin.Unit;

import users.UserResolver;

import util.AppUtils;
import app.files.EmailValidator;

@DebugMetadata(c = "com.zallano.viewmodel.TeamViewModel$loadGroupItems$$inlined$withUserProvider$1", f = "TeamViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadGroupItems extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AndroidViewModel hostViewModel;
    public final long workspaceId;
    public final long workspaceUserId;
    // Set by create or invoke before invokeSuspend runs, which reads it back as the coroutine
    // scope.
    public Object scope;
    public final TeamViewModel viewModel;

    public LoadGroupItems(long workspaceId, AndroidViewModel androidViewModel, Continuation continuation, TeamViewModel teamViewModel, long workspaceUserId) {
        super(2, continuation);
        this.workspaceId = workspaceId;
        this.hostViewModel = androidViewModel;
        this.viewModel = teamViewModel;
        this.workspaceUserId = workspaceUserId;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        LoadGroupItems loadGroupItems = new LoadGroupItems(this.workspaceId, this.hostViewModel, continuation, this.viewModel, this.workspaceUserId);
        loadGroupItems.scope = obj;
        return (Continuation<Unit>) (Continuation) loadGroupItems;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        LoadGroupItems loadGroupItems = new LoadGroupItems(this.workspaceId, this.hostViewModel, continuation, this.viewModel, this.workspaceUserId);
        loadGroupItems.scope = coroutineScope;
        return loadGroupItems.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ChatRepository chatRepository = Twist.getFileStore();
        // Insertion-ordered, so each missing id is requested once, in the order it was first
        // missed.
        LinkedHashSet linkedHashSet = new LinkedHashSet<>();
        long j = this.workspaceId;
        Map<Long, User2> readUserMap = CursorReader.readUserMap(chatRepository.queryWorkspaceUsers(j));
        UserResolver userResolver = new UserResolver(j, readUserMap);
        // Must be attached before any resolveIdArray call, or ids missed earlier would never reach
        // the set.
        userResolver.listener = new GroupItemIdCollector(linkedHashSet);
        List<UserGroup> readSettingList = CursorReader.readSettingList(this.viewModel.twist.queryGroupsByWorkspace(this.workspaceId));
        Comparator comparator = this.viewModel.userComparator;
        Intrinsics.checkParameterIsNotNull(comparator, "comparator");
        // A TreeSet keeps only one of any groups the comparator ranks as equal, so two groups that
        // compare as 0 produce a single row.
        TreeSet treeSet = new TreeSet<>(comparator);
        CollectionsKt.toCollection(readSettingList, treeSet);
        for (UserGroup userGroup : (TreeSet<UserGroup>) treeSet) {
            userResolver.resolveIdArray(userGroup.getUserIds());
        }
        // Taken only after every group's member ids have been resolved.
        Map<Long, User2> allUsers = userResolver.getAllUsers();
        // Interleaves Header entries, keyed through UpperCaseUserNameMapper, with Content entries
        // that wrap the sorted groups in order.
        List groupWithHeaders = AppUtils.groupWithHeaders(treeSet, UpperCaseUserNameMapper.INSTANCE);
        // Sizes the list from the entry count when groupWithHeaders returns a Collection, and
        // otherwise starts at 10.
        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(groupWithHeaders, 10));
        for (ViewState viewState : (List<ViewState>) groupWithHeaders) {
            if (viewState instanceof ViewState.Header) {
                arrayList.add(new GroupListAdapter.GroupItem(((ViewState.Header) viewState).header));
            } else if (viewState instanceof ViewState.Content) {
                // Each group gets its own factory, so member ids set for one row do not carry into
                // another.
                MentionItemFactory mentionItemFactory = new MentionItemFactory();
                ViewState.Content content = (ViewState.Content) viewState;
                long[] userIds = ((UserGroup) content.item).getUserIds();
                Intrinsics.checkExpressionValueIsNotNull(userIds, "it.item.userIds");
                mentionItemFactory.userIds = userIds;
                mentionItemFactory.setUsers(allUsers);
                Object userGroup = content.item;
                Intrinsics.checkExpressionValueIsNotNull(userGroup, "it.item");
                arrayList.add(new GroupListAdapter.GroupItem(EmailValidator.toRecipient((UserGroup) userGroup), mentionItemFactory));
            } else {
                // Any ViewState other than Header and Content stops the whole load with an
                // exception.
                throw new NoWhenBranchMatchedException();
            }
        }
        AndroidViewModel androidViewModel = this.hostViewModel;
        long j2 = this.workspaceId;
        // Request the users the resolver could not find locally.
        for (Object id : linkedHashSet) {
            long longValue = ((Number) id).longValue();
            // The sync service is looked up once per id; with no missing ids, no request is made.
            SyncService instance = Twist.getAppComponent(androidViewModel.getApplication()).getSyncService();
            Intrinsics.checkExpressionValueIsNotNull(instance, "manager");
            instance.loadUser(j2, longValue, null, 2);
        }
        return arrayList;
    }
}
