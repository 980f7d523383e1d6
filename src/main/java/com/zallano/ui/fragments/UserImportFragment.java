/*
 * Lets the user pick entries from a list built by UserSelectionLoader and returns a set of user
 * ids to the calling activity. Arguments read in onCreate are copied into the loader bundle in
 * onViewCreated. onLoadFinished fills the adapter and only then enables selection. The single
 * UserSelection instance is shared by the adapter and the action mode callbacks, so checked rows,
 * the action mode title and the final result all read the same state. The add action turns the
 * picked items into a long array, sets it as the activity result and finishes the activity.
 */
package com.zallano.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zallano.R;

import app.ui.adapters.ImportAdapter;
import app.ui.base2.ToolbarFragment;
import app.BundleFactory;
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper;
import app.loaders.LoaderResult;
import app.loaders.UserSelectionLoader;
import app.ui.common.UserSelection;
import format.CounterFormatter;
import app.util2.ActionModeWindowCallback;
import app.util2.LongArrayList;
import app.util2.LongArrays;
import app.util2.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserImportFragment
        extends ToolbarFragment
        implements LoaderManager.LoaderCallbacks<LoaderResult<ImportAdapter.ImportItem>>, ActionMode.Callback {

    public static final int DEFAULT_FLAGS = 0;

    @BindView(R.id.toolbar) public Toolbar mToolbar;
    @BindView(R.id.recycler) public RecyclerView mRecyclerView;
    @BindView(R.id.progress) public ProgressBar mProgressView;
    @BindView(R.id.empty) public TextView mEmptyView;

    public ImportAdapter adapter;
    public ProgressEmptyRecyclerFlipper flipper;

    /**
     * Read from the fragment arguments in onCreate. The ids default to -1 and the two type fields
     * to 0, and userIds is null when that argument is absent.
     */
    public long workspaceId;
    public long targetId;
    public long[] userIds;
    public int managementType;
    /**
     * Chooses the toolbar title, the empty text and how finishWithResult builds its ids: 0 uses
     * each item's own id, 1 and 2 merge the items' member ids, and any other value gives a null
     * result.
     */
    public int importType;

    public ActionMode actionMode;
    /**
     * Handed to the adapter in onViewCreated. onSaveInstanceState writes its state and
     * onViewStateRestored reads it back.
     */
    public UserSelection selection = new UserSelection();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);

        workspaceId = getArguments().getLong("extras.workspace_id", -1L);
        targetId = getArguments().getLong("extras.id", -1L);
        userIds = getArguments().getLongArray("extras.user_ids");
        managementType = getArguments().getInt("extras.users_management_type", 0);
        importType = getArguments().getInt("extras.users_import_type", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_management, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        Context ctx = getContext();

        unbinder = ButterKnife.bind(this, v);

        // The title follows importType: 0 shows the add_members string, 1 the channel import
        // string and 2 the group import string. Any other value passes null.
        ToolbarUtils.setToolbar((AppCompatActivity) getActivity(), mToolbar, importType == 0
                ? getString(R.string.add_members)
                : importType == 1
                        ? getString(R.string.import_users_from_channel)
                        : importType == 2
                                ? getString(R.string.import_users_from_group)
                                : null);

        mEmptyView.setText(importType == 0
                ? getString(R.string.empty_users)
                : importType == 1
                        ? getString(R.string.empty_channels)
                        : importType == 2
                                ? getString(R.string.empty_groups)
                                : null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        mRecyclerView.setAdapter(adapter = new ImportAdapter(Glide.with(this), selection));

        adapter.itemClickListener = new ItemEventListener(this, 1);
        adapter.selectionListener = new ImportActionListener(this);

        flipper = new ProgressEmptyRecyclerFlipper(mRecyclerView, mEmptyView, mProgressView);
        flipper.j(adapter);
        flipper.l(true, true);

        // The loader gets every argument again under the same keys, and onCreateLoader reads them
        // back from this bundle.
        Bundle args = BundleFactory.withLong("extras.workspace_id", workspaceId);
        args.putLong("extras.id", targetId);
        args.putLongArray("extras.user_ids", userIds);
        args.putInt("extras.users_management_type", managementType);
        args.putInt("extras.users_import_type", importType);

        // initLoader reuses a live loader with id 1, for example after a configuration change, and
        // redelivers its last result instead of loading again. The id must match the check in
        // onCreateLoader.
        LoaderManager.getInstance(this).initLoader(1, args, this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A null bundle means a fresh start with nothing to restore. The running action mode is
        // not kept across recreation, so if the restored selection is still selectable the mode is
        // started again here.
        if (savedInstanceState != null) {
            selection.restoreState(savedInstanceState);
            if (selection.selectable) {
                startActionMode();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        selection.saveState(outState);
    }

    @Override
    public Loader<LoaderResult<ImportAdapter.ImportItem>> onCreateLoader(int loaderId, Bundle args) {
        Context ctx = getContext();
        return loaderId == 1
                ? new UserSelectionLoader(ctx,
                args.getLong("extras.workspace_id", -1), args.getLong("extras.id", -1),
                args.getLongArray("extras.user_ids"),
                args.getInt("extras.users_management_type"),
                args.getInt("extras.users_import_type"))
                : null;
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<ImportAdapter.ImportItem>> loader, LoaderResult<ImportAdapter.ImportItem> result) {
        // A result with null items keeps the rows the adapter already holds, but the steps below
        // still run.
        if (result.items != null) {
            adapter.items.clear();
            adapter.items.addAll(result.items);
            // notify the adapter's observers of the new data
            adapter.notifyDataSetChanged();
        }

        flipper.l(false, true);
        selection.selectionEnabled = true;

        Map<String, Object> extras = result.extras;
        // The loader may supply a title under extras.title. When present it replaces the title
        // chosen from importType.
        String title = extras == null ? null : (String) extras.get("extras.title");
        if (title != null) {
            ToolbarUtils.setTitle((AppCompatActivity) getActivity(), title);
        }
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<ImportAdapter.ImportItem>> loader) {
    }

    @Override
    public boolean onCreateActionMode(ActionMode am, Menu menu) {
        actionMode = am;
        am.getMenuInflater().inflate(R.menu.action_mode_add_user, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode am, Menu menu) {
        return true;
    }

    @Override public boolean onActionItemClicked(ActionMode am, MenuItem item) {
        if (item.getItemId() == R.id.menu_add_user) {
            List<ImportAdapter.ImportItem> items = new ArrayList<ImportAdapter.ImportItem>();

            // Each value in selection.selectedUserIds is passed to adapter.getItem, and the
            // returned items are collected in the order the collection yields them.
            for (int pos : selection.selectedUserIds) {
                items.add(adapter.getItem(pos));
            }

            // finishWithResult already finishes the activity. Finishing the mode as well runs
            // onDestroyActionMode, which clears the selection.
            finishWithResult(items);
            actionMode.finish();
            return true;
        }

        return false;
    }

    @Override public void onDestroyActionMode(ActionMode am) {
        // The ids are emptied and the checked states refreshed. Leaving selectable mode and
        // nulling actionMode lets the next startActionMode open a fresh mode rather than
        // invalidate a dead one.
        selection.selectedUserIds.clear();
        selection.updateAllCheckedStates();

        selection.setSelectable(false);

        actionMode = null;
    }

    public final void startActionMode() {
        if (!selection.selectable) {
            return;
        }

        // With no mode running, a new one is started; its onCreateActionMode stores it in
        // actionMode. An existing mode is only invalidated, so onPrepareActionMode runs again.
        if (actionMode == null) {
            ((AppCompatActivity) requireActivity()).startSupportActionMode(this);
        } else {
            actionMode.invalidate();
        }

        updateActionModeTitle();
    }

    public final void updateActionModeTitle() {
        // A count of zero ends the mode, and through onDestroyActionMode the selection also leaves
        // selectable mode. With no running mode nothing happens.
        if (selection.getSelectedCount() == 0 && actionMode != null) {
            actionMode.finish();
        } else if (actionMode != null) {
            int count = selection.getSelectedCount();
            // The plural is chosen by the count, for example 3. The count is then put under the
            // key counter, and the formatted text becomes the title.
            CounterFormatter counterf = new CounterFormatter(getResources().getQuantityString(R.plurals.users_selected, count));
            counterf.put("counter", count);

            actionMode.setTitle(counterf.format());
        }
    }

    public final void finishWithResult(List<ImportAdapter.ImportItem> items) {
        long[] ids;
        // Type 0 keeps one id per item in list order, duplicates included. With no items the array
        // is empty.
        if (importType == 0) {
            ids = new long[items.size()];
            for (int i = 0; i < items.size(); i++) {
                ids[i] = items.get(i).id;
            }
        }

        else if (importType == 1
                || importType == 2) {
            // Starting from an empty array, each item's member ids are appended minus those
            // already collected, so first appearance decides the order. For example, memberIds
            // {1,2} and then {2,3} give {1,2} and then {1,2,3}. An item with null memberIds adds
            // nothing.
            ids = new long[0];
            for (int i = 0; i < items.size(); i++) {
                long[] newUserIds = items.get(i).memberIds;
                if (newUserIds != null) {
                    // get union of existing user ids and new member ids
                    List<Long> userIds = new ArrayList<Long>(new LongArrayList(ids));

                    List<Long> newUserIdsList = new ArrayList<Long>(new LongArrayList(newUserIds));
                    newUserIdsList.removeAll(userIds);

                    userIds.addAll(newUserIdsList);
                    ids = LongArrays.toLongArray(userIds);
                }
            }
        }

        else {
            ids = null;
        }

        Intent data = new Intent();
        data.putExtra("extras.user_ids", ids);

        // RESULT_OK is set even when the array is empty or null, and the activity finishes right
        // after.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
