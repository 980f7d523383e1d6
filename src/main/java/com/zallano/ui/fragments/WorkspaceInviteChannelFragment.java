/*
 * Lets the user pick channels during an invite, either embedded in a parent fragment without a
 * toolbar or as a standalone screen with one. Channel ids passed to newInstance are preselected in
 * a MultiSelector unless saved selector state exists. ChannelPickerLoader then supplies the rows
 * and an optional default channel, which is also selected. The adapter reads the same selector to
 * show checked rows. When the screen is standalone and recreated, a saved non-empty selection is
 * set again as the activity result.
 */
package com.zallano.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;

import app.ui.adapters.PrivacyOptionAdapter;
import com.zallano.util.ArrayUtils;
import app.ui.base2.ToolbarFragment;
import app.ui.divider.DefaultDivider;
import app.loaders.ChannelPickerLoader;
import app.loaders.LoaderResult;
import io.melnolor.recyclerviewext.choice_modes.MultiSelector;
import app.util2.ToolbarUtils;

import java.util.Map;

public class WorkspaceInviteChannelFragment
        extends ToolbarFragment
        implements LoaderManager.LoaderCallbacks<LoaderResult<PrivacyOptionAdapter.AdapterItem>> {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Nullable and bound with a plain findViewById, so it stays null in a layout without a toolbar
     * view. onViewCreated checks for that before using it.
     */
    @Nullable @BindView(R.id.toolbar) public Toolbar mToolbar;
    @BindView(R.id.recycler) public RecyclerView mRecyclerView;

    public long workspaceId;
    public String userType;
    public long[] channelIds;
    /**
     * Saved under extras.channels in onSaveInstanceState and read back in onCreate, but only when
     * standalone.
     */
    public long[] selectedChannelIds;

    public boolean isEmbedded;
    public PrivacyOptionAdapter adapter;
    public MultiSelector selector;

    /**
     * Its value at onViewCreated goes into the loader arguments. The padding is then decided by
     * the loader's own extras.banner_hidden flag.
     */
    public boolean bannerHidden;

    /**
     * The channel ids become the initial selection on a fresh start. Null means nothing is
     * preselected.
     */
    public static WorkspaceInviteChannelFragment newInstance(long workspaceId, String userType, long[] channelIds) {
        Bundle b = new Bundle();
        b.putLong("extras.workspace_id", workspaceId);
        b.putString("extras.user_type", userType);
        b.putLongArray("extras.channels", channelIds);

        WorkspaceInviteChannelFragment f = new WorkspaceInviteChannelFragment();
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        workspaceId = getArguments().getLong("extras.workspace_id");
        userType = getArguments().getString("extras.user_type");
        channelIds = getArguments().getLongArray("extras.channels");

        // Decided once, from whether a parent fragment exists. It picks the layout, whether a
        // toolbar is set up and whether a saved selection becomes the activity result.
        isEmbedded = getParentFragment() != null;

        if (!isEmbedded && savedInstanceState != null) {
            selectedChannelIds = savedInstanceState.getLongArray("extras.channels");

            // A null or empty array leaves the activity result untouched. Otherwise the restored
            // ids are set again as RESULT_OK data on the recreated activity.
            if (!ArrayUtils.isEmpty(selectedChannelIds)) {
                Intent data = new Intent();
                data.putExtra("extras.channels", selectedChannelIds);

                getActivity().setResult(Activity.RESULT_OK, data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean noToolbar = isEmbedded;
        return noToolbar
                ? inflater.inflate(R.layout.fragment_workspace_invite_channel, container, false)
                : inflater.inflate(R.layout.fragment_workspace_invite_channel_toolbar, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, v);

        if (!isEmbedded && mToolbar != null) {
            ToolbarUtils.setToolbar((AppCompatActivity) getActivity(), mToolbar, getString(R.string.invite_user_add_to_channels));
            setToolbar(mToolbar);
        }

        adapter = new PrivacyOptionAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addItemDecoration(new DefaultDivider(requireContext().getTheme(), DividerCondition.INSTANCE));

        selector = new MultiSelector(mRecyclerView, adapter);
        // Saved selector state wins over the argument ids, so choices made before recreation are
        // not replaced by the initial list.
        if (savedInstanceState != null) {
            selector.onRestoreInstanceState(savedInstanceState);
        } else if (channelIds != null) {
            for (long id : channelIds) {
                selector.setSelected(id, true);
            }
        }

        selector.listeners.add(new ChannelSelectionListener(this));

        adapter.selector = selector;
        adapter.clickListener = new ChannelOrTimeZoneSelectListener(this, 0);

        Bundle args = new Bundle();
        args.putLong("extras.workspace_id", workspaceId);
        args.putString("extras.user_type", userType);
        args.putBoolean("extras.banner_hidden", bannerHidden);
        // Loader id 5 is the only one onCreateLoader builds. initLoader reuses a live loader with
        // that id and redelivers its last result.
        LoaderManager.getInstance(this).initLoader(5, args, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLongArray("extras.channels", selectedChannelIds);
        outState.putLongArray(":selector_selected_ids", selector.getSelectedIds());
    }

    @Override
    public Loader<LoaderResult<PrivacyOptionAdapter.AdapterItem>> onCreateLoader(int loaderId, Bundle args) {
        Context ctx = getContext();
        return loaderId == 5
                ? new ChannelPickerLoader(ctx,
                args.getLong("extras.workspace_id", -1),
                args.getString("extras.user_type"),
                args.getBoolean("extras.banner_hidden")
        )
                : null;
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<PrivacyOptionAdapter.AdapterItem>> loader, LoaderResult<PrivacyOptionAdapter.AdapterItem> result) {
        int padding = getResources().getDimensionPixelSize(R.dimen.standard_small_spacing);
        // With the banner hidden, the list gets small spacing at top and bottom; otherwise it gets
        // spacing only at the bottom.
        if (result.getExtraBoolean("extras.banner_hidden")) {
            mRecyclerView.setPadding(0, padding, 0, padding);
        } else {
            mRecyclerView.setPadding(0, 0, 0, padding);
        }

        Map<String, Object> extras = result.extras;
        Object defaultChannel = extras == null ? null : extras.get("extras.default_channel_id");
        // A missing extras map or key gives -1, meaning no default channel. A stored value must be
        // a Long for this cast.
        long defaultChannelId = defaultChannel == null ? -1 : (Long) defaultChannel;

        if (defaultChannelId != -1) {
            // The default channel is selected on each delivered result, in addition to any
            // existing selection.
            selector.setSelected(defaultChannelId, true);
        }

        adapter.items.clear();
        adapter.items.addAll(result.items);
        // notify the adapter's observers of the new data
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult<PrivacyOptionAdapter.AdapterItem>> loader) {
    }
}
