/*
 * Lists a workspace's groups and lets the user open a group's members or add a new group. Creation
 * reads the user and workspace ids from the arguments, and view setup starts a loader with those
 * ids and keeps the arguments. Any group- or user-related sync broadcast hands the same arguments
 * back to the loader manager to reload. Adding a group through the dialog callback builds a local
 * group with a temporary id, sends it to the sync client and opens its member screen. Users who
 * are not guests get extra bottom padding on the list.
 */
package com.zallano.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.UserManagementActivity;
import com.zallano.ui.fragments.dialogs.AddEditGroupDialog;
import com.zallano.ui.widgets.IllustrationEmptyView;

import core.app.data.loader.ConversationUtils;
import core.app.data.loader.GroupsLoader;
import core.app.data.loader.LoaderResult;
import core.app.model.Group;
import core.app.sync.service.SyncClient;
import core.app.ui.adapter.GroupAdapter;
import core.app.ui.fragment.base.BaseFragment;
import core.app.util.IdGenerator;

import h.a.b.d.f_2;

import java.util.Map;

public class GroupsFragment
    extends BaseFragment
    implements LoaderManager.LoaderCallbacks<LoaderResult<GroupAdapter.Item>>,
    AddEditGroupDialog.Callback {

  /**
   * The same id is used when the loader is first started and when the receiver reloads it.
   */
  private static final int LOADER_GROUP_LIST = 1;

  public static GroupsFragment newInstance(long currentUserId, long workspaceId) {
    Bundle args = new Bundle();
    args.putLong("extras.current_user_id", currentUserId);
    args.putLong("extras.workspace_id", workspaceId);
    GroupsFragment fragment = new GroupsFragment();
    fragment.l(args);
    return fragment;
  }

  // Views.

  public RecyclerView mRecyclerView;
  public ProgressBar mProgressBar;
  public IllustrationEmptyView mEmptyView;

  // State.

  public long currentUserId;
  public long workspaceId;

  public GroupAdapter adapter;
  public f_2 contentStateController;

  public final GroupsReceiver receiver = new GroupsReceiver();
  /**
   * Kept so the receiver can reload with the same workspace and user ids that the first load used.
   */
  public Bundle loaderArgs;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_groups, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    adapter = new GroupAdapter(a.c.a.b.a(this));
    adapter.onItemClickListener = (position, viewType, itemId) -> {
      GroupAdapter.Item item = adapter.items.get(position);
      // Only items of type 0 open the member screen; clicks on any other type do nothing.
      if (item.type == 0) {
        openGroupMembers(item.group.id);
      }
    };

    mRecyclerView.setLayoutManager(new LinearLayoutManager(z()));
    mRecyclerView.setAdapter(adapter);

    mEmptyView.setPrimaryButtonClickListener(v -> {
      new AddEditGroupDialog().a(y(), null);
    });
    mEmptyView.setHelpClickListener(v -> {
      ConversationUtils.openUrl(J0(), "https://support.example/hc/articles/115003630049");
    });

    contentStateController = new f_2(mRecyclerView, mEmptyView, mProgressBar);
    contentStateController.a(true, false);

    // This helper takes the workspace id first, and the keys match what onCreateLoader reads.
    loaderArgs = makeLoaderArgs(workspaceId, currentUserId);
    LoaderManager.getInstance(this).a(LOADER_GROUP_LIST, loaderArgs, this);

    LocalBroadcastManager lm = LocalBroadcastManager.getInstance(z());
    // Unregistered in m0 through the application context, which reaches the same
    // LocalBroadcastManager instance.
    lm.registerReceiver(receiver, receiver.createIntentFilter());
  }

  @Override
  public void b(Bundle savedInstanceState) {
    super.b(savedInstanceState);
    d(true);

    Bundle args = j;
    currentUserId = args.getLong("extras.current_user_id", -1);
    // -1 marks an id that was not passed in the arguments.
    workspaceId = args.getLong("extras.workspace_id", -1);
  }

  public final void openGroupMembers(long groupId) {
    Intent intent = UserManagementActivity.createIntent(z(), currentUserId, workspaceId, groupId, null, 2);
    startActivity(intent, null);
  }

  // Loaders.

  private static Bundle makeLoaderArgs(long workspaceId, long currentUserId) {
    Bundle args = new Bundle();
    args.putLong("extras.workspace_id", workspaceId);
    args.putLong("extras.current_user_id", currentUserId);
    return args;
  }

  @Override
  public Loader<LoaderResult<GroupAdapter.Item>> onCreateLoader(int id, Bundle args) {
    Context c = z();
    // Missing keys default to -1, matching the defaults used when the arguments are first read.
    long workspaceId = args.getLong("extras.workspace_id", -1);
    long currentUserId = args.getLong("extras.current_user_id", -1);
    return new GroupsLoader(c, workspaceId, currentUserId);
  }

  @Override
  public void onLoaderReset(Loader<LoaderResult<GroupAdapter.Item>> loader) {
  }

  @Override
  public void onLoadFinished(Loader<LoaderResult<GroupAdapter.Item>> loader,
      LoaderResult<GroupAdapter.Item> result) {
    Map<?, ?> extras = result.extras;
    String userType = (String) (extras == null ? null : extras.get("extras.user_type"));
    // Non-guests, including a null user type, get bottom padding of standard_avoid_fab_spacing. A
    // later guest result does not undo it, because padding is only ever set here.
    if (!"GUEST".equals(userType)) {
      int space = N().getDimensionPixelOffset(R.dimen.standard_avoid_fab_spacing);
      mRecyclerView.setPaddingRelative(mRecyclerView.getPaddingStart(),
          mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingEnd(), space);
    }

    // Items are replaced as a whole and the adapter is told the full data set changed, so a reload
    // never mixes old and new rows.
    adapter.items.clear();
    adapter.items.addAll(result.items);
    adapter.metadata = result.metadata;
    adapter.notifyDataSetChanged();
    contentStateController.a(false, false);
    contentStateController.a(adapter);
  }

  public static void dispatchGroupRequest(Group group, SyncClient client) {
    client.addGroup(group, 1);
  }

  /**
   * These constants feed both the receiver's filter and its switch, so an action added to one must
   * be added to the other.
   */
  @interface Action {
    String GROUP_UPDATED = "group_updated";
    String GET_GROUPS = "/v3/groups/get";
    String GET_GROUP = "/v3/groups/getone";
    String ADD_USERS_TO_GROUP = "/v3/groups/add_users";
    String REMOVE_USERS_FROM_GROUP = "/v3/groups/remove_users";
    String ADD_GROUP = "/v3/groups/add";
    String UPDATE_GROUP = "/v3/groups/update";
    String REMOVE_GROUP = "/v3/groups/remove";
    String GET_WORKSPACE_USERS = "/v3.2/workspace_users/getone";
    String GET_SESSION_USER = "/v3.2/users/get_session_user";
  }

  public class GroupsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (s() == null) return;
      if (intent == null || intent.getAction() == null) return;

      // Every action the filter registers leads to a reload; the default case only catches actions
      // outside that list.
      switch (intent.getAction()) {
        case Action.GROUP_UPDATED:
        case Action.GET_GROUPS:
        case Action.GET_GROUP:
        case Action.ADD_USERS_TO_GROUP:
        case Action.REMOVE_USERS_FROM_GROUP:
        case Action.ADD_GROUP:
        case Action.UPDATE_GROUP:
        case Action.REMOVE_GROUP:
        case Action.GET_WORKSPACE_USERS:
        case Action.GET_SESSION_USER: {
          LoaderManager lm = H();
          // Passes the group loader id and the arguments saved in onViewCreated back to the loader
          // manager, so the reload queries the same workspace and user.
          lm.b(LOADER_GROUP_LIST, loaderArgs, GroupsFragment.this);
          break;
        }

        default: {
          break;
        }
      }
    }

    public final IntentFilter createIntentFilter() {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Action.GROUP_UPDATED);
      intentFilter.addAction(Action.GET_GROUPS);
      intentFilter.addAction(Action.GET_GROUP);
      intentFilter.addAction(Action.ADD_USERS_TO_GROUP);
      intentFilter.addAction(Action.REMOVE_USERS_FROM_GROUP);

      intentFilter.addAction(Action.ADD_GROUP);
      intentFilter.addAction(Action.UPDATE_GROUP);
      intentFilter.addAction(Action.REMOVE_GROUP);

      intentFilter.addAction(Action.GET_WORKSPACE_USERS);
      intentFilter.addAction(Action.GET_SESSION_USER);
      return intentFilter;
    }
  }

  @Override
  public void onAddGroup(String groupName) {
    // New groups get a negative temporary id.
    Group group = new Group(-IdGenerator.next(), groupName, workspaceId, new long[0]);
    delegate.runWithClient(client -> dispatchGroupRequest(group, client));

    // The member screen opens right after the request is handed to runWithClient, using the same
    // temporary id.
    openGroupMembers(group.getId());
  }

  @Override
  public void onEditGroup(String editableName) {
  }

  @Override
  public void m0() {
    super.m0();

    // Unregistering pairs with the registration in onViewCreated, so broadcasts stop reloading the
    // loader once this runs.
    LocalBroadcastManager lm = LocalBroadcastManager.getInstance(Twist.getAppContext());
    lm.unregisterReceiver(receiver);
  }
}
