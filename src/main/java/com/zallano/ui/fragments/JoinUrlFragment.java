/*
 * Shows a workspace's join link with copy, share and revoke buttons. onViewCreated disables the
 * buttons and starts loader 1. Its UrlJoinLoader result supplies the link, the user type and the
 * workspace name in its extras. onLoadFinished fills the headline and the link, enabling the
 * buttons when a link exists and otherwise asking for one through MiscActionRunner. The link is
 * kept across recreation in the saved state. Revoke is enabled only for ADMIN users and runs only
 * after a confirmation snackbar.
 */
package com.zallano.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.squareup.phrase.Phrase;

import app.util4.CommonUtils;
import app.ui.common.FeedbackHelper;
import app.loaders.LoaderResult;
import app.loaders.UrlJoinLoader;
import app.ui.base2.ToolbarFragment;
import app.util2.ToolbarUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;

import java.util.Map;

public class JoinUrlFragment extends ToolbarFragment implements LoaderManager.LoaderCallbacks<LoaderResult<Object>> {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.headline)
    TextView mHeadlineView;

    @BindView(R.id.link)
    TextView mLinkView;

    @BindView(R.id.copy_link)
    TextView mCopyTextView;

    @BindView(R.id.share_link)
    TextView mShareTextView;

    @BindView(R.id.revoke_link)
    TextView mRevokeTextView;

    /**
     * Both ids come from the arguments in onCreate and are passed on to the loader.
     */
    long workspaceId;
    private long currentUserId;

    /**
     * joinUrl is null until it is restored or loaded. userType stays null until the first load,
     * which keeps revoke disabled until then.
     */
    String joinUrl;
    private String userType;

    /** Runs the join-url request after the current frame (FragmentClickListener2 kind 4). */
    public final android.os.Handler pendingActions = new android.os.Handler(android.os.Looper.getMainLooper());

    /** Asks for the workspace's join URL, as onLoadFinished does when none is stored. */
    public void onJoinUrl() {
        helper.execute(new MiscActionRunner(this, 1));
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLong without a default returns 0 for a missing id, whereas onCreateLoader falls back
        // to -1.
        workspaceId = getArguments().getLong("extras.workspace_id");
        currentUserId = getArguments().getLong("extras.current_user_id");

        if (savedInstanceState != null) {
            // A restored link is shown only until onLoadFinished replaces it with the loaded
            // extras.
            joinUrl = savedInstanceState.getString("extras.join_url", null);
        }
    }

    @Override public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_join_url, container, false);
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved so that a link fetched in this session survives recreation.
        outState.putString("extras.join_url", joinUrl);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        ToolbarUtils.setupToolbar((AppCompatActivity) getActivity(), mToolbar, getString(R.string.join_url_title));

        // The listeners read joinUrl at click time, so they use a link loaded later. Until then
        // setButtonsEnabled keeps the buttons off.
        mCopyTextView.setOnClickListener(v -> {
            CommonUtils.copyToClipboard(getActivity(), joinUrl);
            FeedbackHelper.showFragmentToast(this, getString(R.string.join_url_copy_toast), Toast.LENGTH_SHORT);
        });
        mShareTextView.setOnClickListener(v -> FeedbackHelper.shareText(getActivity(), joinUrl));
        // Revoke runs only from the snackbar's confirm action, not from the first tap on the
        // button.
        mRevokeTextView.setOnClickListener(v -> FeedbackHelper.showGeneralConfirmationSnackBar(getActivity(),
                v, getString(R.string.join_url_revoke_confirm), v1 -> helper.execute(new DisableActionRunner(this, 0))));

        // The buttons start disabled, and revoke also needs userType, which is still unknown at
        // this point.
        setButtonsEnabled(false);

        Bundle loaderArgs = new Bundle();
        loaderArgs.putLong("extras.workspace_id", workspaceId);
        loaderArgs.putLong("extras.current_user_id", currentUserId);
        LoaderManager.getInstance(this).initLoader(1, loaderArgs, this);
    }

    @Override public Loader<LoaderResult<Object>> onCreateLoader(int id, Bundle args) {
        Context context = getContext();
        // A missing id becomes -1, although onViewCreated always puts both.
        long loaderWorkspaceId = args.getLong("extras.workspace_id", -1L);
        long loaderUserId = args.getLong("extras.current_user_id", -1L);
        return new UrlJoinLoader(context, loaderWorkspaceId, loaderUserId);
    }

    @Override public void onLoadFinished(@NonNull Loader<LoaderResult<Object>> loader, LoaderResult<Object> loaderResult) {
        // Results that arrive while the fragment is not added are dropped, so no view or resource
        // lookup runs while detached.
        if (isAdded()) {
            Map<String, Object> extras = loaderResult.extras;
            joinUrl = (String) (extras == null ? null : extras.get("extras.join_url"));
            userType = (String) (extras == null ? null : extras.get("extras.user_type"));
            String teamName = (String) (extras == null ? null : extras.get("extras.workspace_name"));

            // A missing workspace name becomes an empty string, so the team_name slot in the
            // headline is always filled.
            mHeadlineView.setText(Phrase.from(getContext(), R.string.join_url_headline).put("team_name", teamName == null ? "" : teamName).format());

            // An empty or missing link keeps the buttons off, shows a loading text and requests a
            // link. For example, extras without join_url give null here, so the request runs.
            if (TextUtils.isEmpty(joinUrl)) {
                setButtonsEnabled(false);
                mLinkView.setText(R.string.join_url_loading);

                helper.execute(new MiscActionRunner(this, 1));
            } else {
                setButtonsEnabled(true);
                mLinkView.setText(joinUrl);
            }
        }
    }

    @Override public void onLoaderReset(@NonNull Loader<LoaderResult<Object>> loader) {

    }

    private void setButtonsEnabled(boolean enabled) {
        mCopyTextView.setEnabled(enabled);
        mShareTextView.setEnabled(enabled);

        // Revoke needs both a link and the ADMIN user type. For example, enabled true with any
        // other type, or a null type, leaves revoke off.
        boolean revokeEnabled = enabled && "ADMIN".equals(userType);
        mRevokeTextView.setEnabled(revokeEnabled);
    }
}
