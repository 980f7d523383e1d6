/*
 * Shows the starred posts of one user in one workspace, loaded through a single loader with ID 1.
 * newInstance packs the user and workspace IDs into the arguments, onCreate reads them back and
 * builds the list, state and menu controllers, and onViewCreated hands one adapter to the list and
 * state controllers before starting the loader. Each load result gives channels and user type to
 * the state controller and a cursor to the list controller, and stores the unread post IDs and
 * unread flag that drive the mark-all-read menu item. Dialog, picker and sync callbacks go to the
 * state controller, and repository writes run through actionHandler.
 */
package com.zallano.ui.fragments;

import app.core.data.util.ConversationUtils;
import app.core.data.util.LoaderResult;
import app.core.data.util.StarredLoader;
import app.core.model.repository.PostRepository;
import app.core.ui.adapter.PostAdapter;
import app.core.ui.fragment.base.BaseFragment;
import app.core.ui.fragment.controller.ListController;
import app.core.ui.fragment.controller.MenuController;
import app.core.ui.fragment.controller.StateController;
import app.core.ui.fragment.sync.SyncRefresher;
import app.core.ui.screen.picker.UserPickerDialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zallano.R;
import com.zallano.ui.activities.PostDetailActivity;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import com.zallano.ui.fragments.dialogs.EditTextDialog;
import com.zallano.ui.widgets.IllustrationEmptyView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;

public class StarredFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<LoaderResult<PostAdapter.Item>>,
        ConfirmationDialog.OnConfirmedListener,
        ListController.Reloader,
        SyncRefresher.Listener,
        EditTextDialog.Listener,
        UserPickerDialog.OnUserSelectedListener {
    // ------------------------------------------------------------------------------------------
    // Static members.
    // ------------------------------------------------------------------------------------------

    @NonNull
    public static StarredFragment newInstance(long currentUserId, long workspaceId) {
        // The keys written here must match the ones onCreate reads back, where a missing key falls
        // back to -1.
        Bundle extras = new Bundle();
        extras.putLong("extras.current_user_id", currentUserId);
        extras.putLong("extras.workspace_id", workspaceId);

        StarredFragment fragment = new StarredFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    // ------------------------------------------------------------------------------------------
    // Members.
    // ------------------------------------------------------------------------------------------

    // UI.
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    /**
     * These view fields are filled by StarredFragment_ViewBinding from the inflated layout, so
     * they are null before binding and again after unbind.
     */
    @BindView(R.id.recycler)
    public RecyclerView mRecyclerView;

    @BindView(R.id.progress)
    public ProgressBar mProgress;

    @BindView(R.id.empty)
    public IllustrationEmptyView mEmpty;

    // Controllers.
    public ListController<StarredFragment> listController;
    /**
     * The state controller gets the saved-instance bundle in onCreate and writes state back in
     * onSaveInstanceState. Confirmation, text-entry, user-picker and sync callbacks are forwarded
     * to it.
     */
    public StateController<StarredFragment> stateController;
    public MenuController menuController;

    // State.
    public long unreadPostIds[];
    /**
     * Both unreadPostIds and this flag are replaced by every load result. The flag decides in
     * onPrepareOptionsMenu whether mark-all-read is shown, and markUnreadPostsRead sends the array
     * as the last load left it.
     */
    public boolean hasUnreadPosts;

    // Extras.
    public long currentUserId = -1;
    /**
     * Both IDs stay -1 until onCreate reads the arguments.
     */
    public long workspaceId = -1;

    // ------------------------------------------------------------------------------------------
    // Lifecycle handling.
    // ------------------------------------------------------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the options-menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true);

        Bundle extras = getArguments();
        // Arguments must already be set, as newInstance does.
        currentUserId = extras.getLong("extras.current_user_id", -1);
        workspaceId = extras.getLong("extras.workspace_id", -1);

        // The controllers live as long as the fragment, while the views only exist after
        // onViewCreated. The fragment itself is passed in, so the list controller can call back
        // through the Reloader interface.
        listController = new ListController<>(this, currentUserId);
        stateController = new StateController<>(this, currentUserId, savedInstanceState);
        menuController = new MenuController(this, currentUserId, workspaceId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container only supplies layout params, because the fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_starred, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Layout.
        ConversationUtils.setupToolbar((AppCompatActivity) getActivity(), mToolbar, getString(R.string.starred));
        setToolbar(mToolbar);

        // Adapter.
        PostAdapter adapter = new PostAdapter(a.c.a.b.a(this), true);
        // The same adapter instance is shared by the list controller and the state controller.
        listController.setup(adapter, mRecyclerView, mEmpty, mProgress);
        stateController.setAdapter(adapter);

        // Empty view.
        mEmpty.setHelpClickListener(v -> ConversationUtils.openUrl(
                requireContext(), "https://support.example/hc/articles/115003629569"));

        // Load data.
        Bundle extras = new Bundle();
        extras.putLong("extras.workspace_id", workspaceId);
        extras.putLong("extras.current_user_id", currentUserId);
        // initLoader reuses a loader with ID 1 that survived a configuration change and redelivers
        // its last result. reload uses restartLoader instead to force a fresh load.
        LoaderManager.getInstance(this).initLoader(1, extras, this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // All instance state is delegated to the state controller, which received the matching
        // bundle in onCreate.
        stateController.saveState(outState);
    }

    // ------------------------------------------------------------------------------------------
    // Options menu.
    // ------------------------------------------------------------------------------------------

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Items are inflated in this order: the action handler's, then the menu controller's, then
        // this screen's own menu resource.
        actionHandler.createOptionsMenu(menu, inflater);
        menuController.inflateMenu(menu, inflater);
        inflater.inflate(R.menu.inbox_starred, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        actionHandler.prepareOptionsMenu();
        menuController.prepareMenu(menu, true);
        // findItem looks the item up by ID, so one of the inflated menus must contain
        // menu_mark_all_read. Its visibility follows the latest load result.
        menu.findItem(R.id.menu_mark_all_read).setVisible(hasUnreadPosts);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_mark_all_read) {
            // 17 identifies the "mark all read" confirmation.
            if (ConfirmationDialog.needsConfirmation(getContext(), 17)) {
                ConfirmationDialog.create(17).show(getFragmentManager(), null);
            } else {
                actionHandler.run(postRepository -> markUnreadPostsRead(postRepository));
            }

            // Returning true consumes the click, so neither the menu controller nor the superclass
            // sees it.
            return true;
        }

        // The menu controller gets every other item first. The superclass handles an item only
        // when the controller returns false.
        return menuController.handleItem(item) || super.onOptionsItemSelected(item);
    }

    // ------------------------------------------------------------------------------------------
    // LoaderCallbacks implementation.
    // ------------------------------------------------------------------------------------------

    @NonNull
    @Override
    public Loader<LoaderResult<PostAdapter.Item>> onCreateLoader(int id, @Nullable Bundle extras) {
        // The IDs here come from the bundle built in onViewCreated or reload, not from the
        // fragment fields. The locals below shadow those fields.
        if (id == 1) {
            long workspaceId = extras.getLong("extras.workspace_id", -1);
            long currentUserId = extras.getLong("extras.current_user_id", -1);
            return new StarredLoader(getContext(), workspaceId, currentUserId);
        }

        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<LoaderResult<PostAdapter.Item>> loader, @NonNull LoaderResult<PostAdapter.Item> result) {
        // Each extra read in this method is null when result.extras is null. Any IDs under the
        // missed_user_id_array key are marked read one by one through markPostIdsRead.
        long missedUserIds[] = result.extras == null ? null : (long[]) result.extras.get("extras.missed_user_id_array");
        if (missedUserIds != null) {
            actionHandler.run(postRepository -> markPostIdsRead(missedUserIds, postRepository));
        }

        // The channels and user type may be null, so the state controller receives null whenever
        // the result carries no extras.
        stateController.load(
                result.extras == null ? null : (ArrayList) result.extras.get("extras.channels"),
                result.extras == null ? null : (String) result.extras.get("extras.user_type"),
                false);
        listController.setCursor(result.cursorId, result.cursorTime);

        // Get unread post IDs.
        unreadPostIds = result.extras == null ? null : (long[]) result.extras.get("extras.unread_post_ids");

        // Load flags.
        hasUnreadPosts = result.getBoolean("extras.has_unread");
        // This makes onPrepareOptionsMenu run again, so the mark-all-read item follows the new
        // hasUnreadPosts value.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<LoaderResult<PostAdapter.Item>> loader) {
        // The list controller holds this fragment as its Reloader, so it can come back to reload
        // below.
        listController.reload();
    }

    // ------------------------------------------------------------------------------------------
    // ListController.Reloader implementation.
    // ------------------------------------------------------------------------------------------

    @Override
    public void reload() {
        // A reload request that arrives while the fragment is not added is dropped, and nothing is
        // queued for later.
        if (isAdded()) {
            Bundle extras = new Bundle();
            extras.putLong("extras.workspace_id", workspaceId);
            extras.putLong("extras.current_user_id", currentUserId);
            // restartLoader discards any running or finished load for ID 1 and starts a new one
            // with freshly built extras.
            LoaderManager.getInstance(this).restartLoader(
                    1,
                    extras,
                    this);
        }
    }

    // ------------------------------------------------------------------------------------------
    // SyncRefresher.Listener implementation.
    // ------------------------------------------------------------------------------------------

    @Override
    public void onSyncRequested(int requestType) {
        stateController.sync(requestType);
    }

    // ------------------------------------------------------------------------------------------
    // Other listeners.
    // ------------------------------------------------------------------------------------------

    @Override
    public void onConfirmed(int id) {
        // The state controller sees every confirmation first, including ID 17, which this fragment
        // then handles as well.
        stateController.onConfirmed(id);

        // Mark all unread posts read.
        if (id == 17) {
            actionHandler.run(postRepository -> markUnreadPostsRead(postRepository));
        }
    }

    @Override
    public void onTextEntered(int id, String text) {
        stateController.onTextEntered(id, text);
    }

    @Override
    public void onUserSelected(long selectedUserId) {
        stateController.onUserSelected(selectedUserId);
    }

    // ------------------------------------------------------------------------------------------
    // Other methods.
    // ------------------------------------------------------------------------------------------

    public void markPostIdsRead(long[] ids, PostRepository postRepository) {
        // Each ID is sent in its own setRead call, so n IDs mean n repository writes, and an empty
        // array writes nothing. onLoadFinished checks for null before calling.
        for (long missedId : ids) {
            postRepository.setRead(workspaceId, missedId, null, 2);
        }
    }

    public void markUnreadPostsRead(PostRepository postRepository) {
        // The whole array is sent in one call. It holds what the last onLoadFinished stored, which
        // is null if that result had no extras or no load has finished yet.
        postRepository.setReadPosts(workspaceId, unreadPostIds, 1);
    }

    @NonNull
    @Override
    public Intent createPostIntent(long postId, long channelId) {
        // The detail screen gets this fragment's user and workspace IDs together with the post and
        // channel IDs.
        return PostDetailActivity.createIntent(requireContext(), currentUserId, workspaceId, postId, channelId);
    }
}
