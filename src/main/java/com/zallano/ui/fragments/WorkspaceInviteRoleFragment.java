/*
 * Shows the first invite step, a list of roles to choose from. The current user's own type decides
 * which roles are offered. On view creation it binds the views, sets up the adapter and click
 * listeners, and starts a loader with the workspace and user ids. When the loader finishes, the
 * progress bar hides and the adapter's rows are rebuilt. Role clicks go to a listener built around
 * this fragment.
 */
package com.zallano.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.BundleFactory;
import app.loaders.LoaderResult;
import app.loaders.UserTypeLoader;
import app.ui.adapters.UserTypeAdapter;
import app.ui.base3.BaseButterKnifeSupportFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;

import java.util.ArrayList;
import java.util.Map;

public class WorkspaceInviteRoleFragment
        extends BaseButterKnifeSupportFragment
        implements LoaderManager.LoaderCallbacks {
    public static final int DEFAULT_VALUE = 0;

    private static final String EXTRA_WORKSPACE_ID = "extras.workspace_id";
    private static final String EXTRA_CURRENT_USER_ID = "extras.current_user_id";
    private static final String EXTRA_USER_TYPE = "extras.user_type";

    public static final int ZERO;

    @BindView(R.id.recycler) public RecyclerView mRecyclerView;
    @BindView(R.id.join_button) public View mJoinButton;
    @BindView(R.id.progress) public ContentLoadingProgressBar mProgressBar;

    public long workspaceId;
    public long currentUserId;

    public UserTypeAdapter adapter;

    static {
        ZERO = 0;
    }

    /**
     * Every loader id gets a UserTypeLoader built from the given bundle; this fragment starts only
     * id 4.
     */
    @Override public Loader<LoaderResult<Object>> onCreateLoader(int id, Bundle args) {
        return UserTypeLoader.fromBundle(requireContext(), args);
    }

    @Override public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Arguments must be present; the parent supplies both ids when it creates this step.
        final Bundle args = getArguments();
        workspaceId = args.getLong(EXTRA_WORKSPACE_ID);
        currentUserId = args.getLong(EXTRA_CURRENT_USER_ID);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_workspace_invite_role, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedState) {
        unbinder = ButterKnife.bind(this, view);

        // Fails early when the fragment is not attached to a context.
        requireContext();
        adapter = new UserTypeAdapter();
        adapter.clickListener = new RoleSelectionListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(adapter);

        mJoinButton.setOnClickListener(new ClickHandler2(this, 6));

        // The bar stays visible until onLoadFinished hides it.
        mProgressBar.show();
        final Bundle args = BundleFactory.of(EXTRA_WORKSPACE_ID, workspaceId);
        args.putLong(EXTRA_CURRENT_USER_ID, currentUserId);
        // initLoader reuses an existing loader with id 4 across view recreation and delivers its
        // last result again, instead of starting a new load.
        LoaderManager.getInstance(this).initLoader(4, args, this);
    }

    @Override public void onLoadFinished(Loader loader, Object data) {
        final LoaderResult result = (LoaderResult) data;
        mProgressBar.hide();

        final UserTypeAdapter adapter = this.adapter;
        final Map extras = result.extras;
        // The current user's type comes from the loader extras; with no extras it is null, which
        // leaves out the admin row.
        final String currentUserType =
                (String) (extras == null ? null : extras.get(EXTRA_USER_TYPE));

        ArrayList<UserTypeAdapter.AdapterItem> adapterItems = new ArrayList<>();
        // The list always starts with a header row with id -1 and second value 1, unlike the 0 on
        // the role rows below it.
        adapterItems.add(new UserTypeAdapter.AdapterItem(-1L, 1,
                getString(R.string.invite_user_choose_member_role), null));

        // The admin row appears only for a current user of type ADMIN. For example, ADMIN gives
        // four rows, and any other type gives three: header, user and guest.
        if ("ADMIN".equals(currentUserType)) {
            adapterItems.add(new UserTypeAdapter.AdapterItem(1L, 0,
                    getString(R.string.invite_user_admin),
                    getString(R.string.invite_user_admin_description)));
        }

        adapterItems.add(new UserTypeAdapter.AdapterItem(2L, 0,
                getString(R.string.invite_user_user),
                getString(R.string.invite_user_user_description)));

        adapterItems.add(new UserTypeAdapter.AdapterItem(3L, 0,
                getString(R.string.invite_user_guest),
                getString(R.string.invite_user_guest_description)));

        // The rows are replaced as a whole, so a repeated delivery does not append duplicates.
        adapter.items.clear();
        adapter.items.addAll(adapterItems);
        adapter.notifyDataSetChanged();
    }

    @Override public void onLoaderReset(Loader loader) {

    }
}
