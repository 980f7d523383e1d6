/*
 * Shows the details of one conversation and the actions on it. onViewCreated starts loader 1, a
 * ConversationInfoLoader keyed by workspace, conversation and current user. Its result fills the
 * adapter, and its extras set the title and the privacy, sync and mute state, after which the
 * options menu is rebuilt to match. Menu items open user adding or email loop-in, copy a message
 * link, or share a task. The text, mute and confirmation dialog callbacks hand their actions to
 * helper.runWhenReady. An empty result, or one without extras, finishes the activity.
 */
package com.zallano.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zallano.R;
import com.zallano.ui.activities.EmailLoopInActivity;
import com.zallano.ui.activities.UserManagementActivity;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import com.zallano.ui.fragments.dialogs.EditTextDialog;

import app.ui.adapters.ConversationEditAdapter;
import app.ui.base2.ToolbarFragment;
import app.util4.CommonUtils;
import io.melnolor.recyclerviewext.dividers.DividerItemDecoration;
import app.dialogs.MuteDialog;
import app.ui.common.FeedbackHelper;
import app.util2.TodoistHelper;
import app.util2.ToolbarUtils;
import app.util2.TwistUrls;
import app.loaders.ConversationInfoLoader;
import app.loaders.LoaderResult;
import com.zallano.util.ThemeUtils;

import java.util.List;

public class ConversationEditFragment extends ToolbarFragment
  implements LoaderManager.LoaderCallbacks<LoaderResult<ConversationEditAdapter.AdapterItem>>,
  MuteDialog.MuteDialogListener, EditTextDialog.OnTextSubmitListener, ConfirmationDialog.ConfirmationListener {

  @BindView(R.id.toolbar) public Toolbar     mToolbar;
  @BindView(R.id.recycler) public RecyclerView mRecyclerView;
  @BindView(R.id.progress) public ProgressBar mProgressBar;

  /**
   * Its e method is called with the recycler and the progress bar in onViewCreated, and with the
   * two swapped when a load finishes.
   */
  public final androidx.lifecycle.ViewCrossfader stateHelper = new androidx.lifecycle.ViewCrossfader(1);

  public static final int NO_FLAG = 0;
  public ConversationEditAdapter adapter;

  public long         currentUserId;
  public long         workspaceId;
  public long         conversationId;
  public CharSequence title;
  /**
   * Defaults that apply before the first load: private and unsynced, so add-user is hidden and the
   * other actions are disabled. mutedUntil starts at -1.
   */
  public boolean      isPrivate  = true;
  public boolean      isSynced   = false;
  public long         mutedUntil = -1L;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Creation fails when getArguments() is null. Missing ids then default to -1.
    if (getArguments() == null) {
      throw new IllegalArgumentException("ConversationEditFragment must contain arguments");
    }
    setHasOptionsMenu(true);
    currentUserId = getArguments().getLong("extras.current_user_id", -1L);
    workspaceId = getArguments().getLong("extras.workspace_id", -1L);
    conversationId = getArguments().getLong("extras.conversation_id", -1L);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.conversation_edit, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_conversation_edit, container, false);
  }

  /**
   * Every branch falls through to super.onOptionsItemSelected, whose result is returned even for
   * handled items. Email loop-in is opened for the conversation alone, with -1 for the other two
   * ids and the type CONVERSATION. The link and the task share the same message URL, and the task
   * also takes the loaded title.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_add_user: {
        openAddUser();
        break;
      }
      case R.id.menu_get_email: {
        Context context = getContext();
        Intent intent =
          EmailLoopInActivity.IntentFactory.createIntent(context, workspaceId, -1L, -1L,
            conversationId, "CONVERSATION");
        startActivity(intent);
        break;
      }
      case R.id.menu_get_link: {
        String url = TwistUrls.buildMessageUrl(conversationId, workspaceId);
        CommonUtils.copyToClipboard(getActivity(), url);
        FeedbackHelper.showFragmentToastResWithDuration(this, R.string.snackbar_message_link_copied,
          0);
        break;
      }
      case R.id.menu_todoist_task: {
        String todoistUrl = TwistUrls.buildMessageUrl(conversationId, workspaceId);
        TodoistHelper.shareTaskToTodoist(getContext(), title, todoistUrl);
        break;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * helper.runPending() runs first. Add-user is then shown only for non-private conversations, and
   * every action is enabled only once the conversation is synced, using the flags that
   * onLoadFinished sets.
   */
  @Override public void onPrepareOptionsMenu(Menu menu) {
    helper.runPending();
    menu.findItem(R.id.menu_add_user).setVisible(!isPrivate);
    menu.findItem(R.id.menu_add_user).setEnabled(isSynced);
    menu.findItem(R.id.menu_todoist_task).setEnabled(isSynced);
    menu.findItem(R.id.menu_get_email).setEnabled(isSynced);
    menu.findItem(R.id.menu_get_link).setEnabled(isSynced);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    unbinder = ButterKnife.bind(this, view);
    ToolbarUtils.setupToolbar((AppCompatActivity)getActivity(), mToolbar,
      getString(R.string.conversation_details));
    setToolbar(mToolbar);

    adapter = new ConversationEditAdapter(Glide.with(this));
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(adapter);

    SelectablePositionPredicate positionPredicate =
      new SelectablePositionPredicate(this);
    Drawable dividerDrawable =
      ThemeUtils.getThemeDrawable(requireContext().getTheme(), R.attr.dividerMaterial);
    mRecyclerView.addItemDecoration(new DividerItemDecoration(dividerDrawable, positionPredicate));
    adapter.clickListener = new ConversationListener(this, 0);
    // Progress stays visible until the first load finishes.
    stateHelper.e(mRecyclerView, mProgressBar);

    // The three ids go into the bundle under the keys onCreateLoader reads. On view recreation,
    // initLoader reuses an existing loader 1.
    long workspaceId = this.workspaceId, conversationId = this.conversationId, currentUserId =
      this.currentUserId;
    Bundle bundle = new Bundle();
    bundle.putLong("extras.workspace_id", workspaceId);
    bundle.putLong("extras.conversation_id", conversationId);
    bundle.putLong("extras.current_user_id", currentUserId);
    LoaderManager.getInstance(this).initLoader(1, bundle, this);
  }

  /**
   * Returns null for any id other than 1, or for a null bundle.
   */
  @Override
  public Loader<LoaderResult<ConversationEditAdapter.AdapterItem>> onCreateLoader(int id,
    Bundle args) {
    Loader<LoaderResult<ConversationEditAdapter.AdapterItem>> loader = null;
    if (id == 1 && args != null) {
      Context context = getContext();
      long workspaceId = args.getLong("extras.workspace_id", -1L);
      long conversationId = args.getLong("extras.conversation_id", -1L);
      long currentUserId = args.getLong("extras.current_user_id", -1L);
      loader = new ConversationInfoLoader(context, workspaceId, conversationId, currentUserId);
    }
    return loader;
  }

  /**
   * title and mutedUntil are read from the raw extras map, and the two flags are read through
   * getExtraBoolean.
   */
  @Override
  public void onLoadFinished(Loader<LoaderResult<ConversationEditAdapter.AdapterItem>> loader,
    LoaderResult<ConversationEditAdapter.AdapterItem> result) {
    if (result.isEmpty() || !result.hasExtras()) {
      getActivity().finish();
    } else {
      // Results that arrive while isAdded() is false are dropped.
      if (isAdded()) {
        title = (CharSequence) (result.extras == null ? null
          : result.extras.get("extras.conversation_title"));
        isPrivate = result.getExtraBoolean("extras.conversation_is_private");
        isSynced = result.getExtraBoolean("extras.conversation_synced");
        mutedUntil = (Long) (result.extras != null
          ? result.extras.get("extras.conversation_muted_until") : null);
        // Rebuilds the menu so onPrepareOptionsMenu reapplies the new private and sync flags.
        getActivity().invalidateOptionsMenu();

        List<ConversationEditAdapter.AdapterItem> items = result.items;
        if (items != null) {
          adapter.items.clear();
          adapter.items.addAll(items);
          // Notifies the adapter's observers that the whole data set changed.
          adapter.notifyDataSetChanged();
        }
        // The same call as in onViewCreated, with the two views swapped.
        stateHelper.e(mProgressBar, mRecyclerView);
      }
    }
  }

  @Override public void onLoaderReset(Loader<LoaderResult<ConversationEditAdapter.AdapterItem>> loader) {

  }

  /**
   * The dialog id is ignored; only the submitted name goes into ConversationUsersAction.
   */
  @Override public void onTextSubmitted(int id, String name) {
    helper.runWhenReady(new ConversationUsersAction(this, name, 0));
  }

  /**
   * The chosen duration and reason are handed on in an UpdateStatusAction.
   */
  @Override public void onMuteSelected(long duration, int reason) {
    helper.runWhenReady(new UpdateStatusAction(this, duration, reason));
  }

  /**
   * Cancelling the mute dialog restarts loader 1 with the same three ids. This drops its old data
   * and loads the conversation state again.
   */
  @Override public void onMuteCanceled() {
    long workspaceId = this.workspaceId;
    long conversationId = this.conversationId;
    long currentUserId = this.currentUserId;
    Bundle bundle = new Bundle();
    bundle.putLong("extras.workspace_id", workspaceId);
    bundle.putLong("extras.conversation_id", conversationId);
    bundle.putLong("extras.current_user_id", currentUserId);

    LoaderManager.getInstance(this)
      .restartLoader(1, bundle, this);
  }

  /**
   * Only confirmation id 28 triggers an action; other ids and cancellations are ignored.
   */
  @Override public void onConfirmed(int id) {
    if (id == 28) {
      helper.runWhenReady(new DraftActionCallback(this, 2));
    }
  }

  @Override public void onCancelled(int id) {
  }

  /**
   * After handing the action to helper.runWhenReady, the same call sets RESULT_OK with
   * extras.conversation_archived and finishes the activity right away.
   */
  public final void archiveConversation(long conversationId) {
    helper.runWhenReady(new ConversationLoopCallback(this, conversationId));
    Intent intent = new Intent();
    intent.putExtra("extras.conversation_archived", true);
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
  }

  /**
   * Opens UserManagementActivity for this conversation, with null and 3 as the last two arguments.
   */
  public final void openAddUser() {
    Context context = getContext();
    long currentUserId = this.currentUserId;
    long workspaceId = this.workspaceId;
    long conversationId = this.conversationId;
    Intent intent =
      UserManagementActivity.UserManagementIntentBuilder.createIntent(context, currentUserId,
        workspaceId, conversationId, null, 3);
    startActivity(intent);
  }
}
