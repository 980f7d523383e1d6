/*
 * Runs the email step of the invite flow. A contact chips controller collects addresses, and a
 * channel button shows how many channels the invite adds. When the button is enabled and no
 * channels were passed in, a loader fetches the workspace's default channel to preselect it.
 * Channel choices returned with request code 301 are stored, shown on the button and reported to
 * the parent fragment, which must implement WorkspaceInviteListener. Other activity results,
 * permission results, saved state and view teardown go to the chips controller.
 */
package com.zallano.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import app.BundleFactory;
import com.zallano.ui.fragments.ClickHandler;
import app.conversation.detail.ContactSearchDelegate;
import app.invite.WorkspaceInviteListener;
import app.loaders.DefaultChannelLoader;
import app.loaders.LoaderResult;
import format.CounterFormatter;
import callbacks.FragmentHolder;
import app.ui.base3.BaseButterKnifeSupportFragment;
import app.utils.ComposeStateUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;
import com.zallano.ui.widgets.TouchableLinearLayout;
import com.zallano.ui.widgets.chips.ContactChipsView;

import java.util.Map;

/** User emails selection for {@link WorkspaceInviteFragment}. */
public class WorkspaceInviteUserFragment
        extends BaseButterKnifeSupportFragment
        implements LoaderManager.LoaderCallbacks {

    /**
     * These key strings match the parent's, which fills them when it creates this step.
     */
    private static final String EXTRA_WORKSPACE_ID = "extras.workspace_id";
    private static final String EXTRA_USER_TYPE = "extras.user_type";
    private static final String EXTRA_EMAILS = "extras.emails";
    private static final String EXTRA_CHANNELS = "extras.channels";
    private static final String EXTRA_SHOW_CHANNEL_BUTTON = "extras.show_channel_button";
    private static final String EXTRA_DEFAULT_CHANNEL_ID = "extras.default_channel_id";

    public static final int ZERO;

    @BindView(R.id.chips) public ContactChipsView mChipView;
    @BindView(R.id.chip_divider) public View mChipDividerView;
    @BindView(R.id.chip_recycler) public RecyclerView mRecyclerView;
    @BindView(R.id.touchable_area) public TouchableLinearLayout mTouchableContainer;
    @BindView(R.id.channel_button) public View mChannelButton;

    @BindView(R.id.channel_button_description)
    public TextView mChannelButtonDescriptionView;

    public long workspaceId;
    public String userType;
    public String[] emails;
    /**
     * The parent sets this to false for guest invites, which keeps the channel button hidden on
     * this step.
     */
    public boolean showChannelButton;
    public long[] channels;

    public ContactSearchDelegate chipsController;

    static {
        ZERO = 0;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        workspaceId = args.getLong(EXTRA_WORKSPACE_ID);
        userType = args.getString(EXTRA_USER_TYPE);
        emails = args.getStringArray(EXTRA_EMAILS);
        showChannelButton = args.getBoolean(EXTRA_SHOW_CHANNEL_BUTTON);

        // Saved channels win over the arguments, so a choice made on this screen survives
        // recreation; the chips controller gets the saved state separately in onViewCreated.
        if (savedInstanceState != null) {
            channels = savedInstanceState.getLongArray(EXTRA_CHANNELS);

        } else {
            channels = args.getLongArray(EXTRA_CHANNELS);

        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_workspace_invite_user, container, false);
    }

    @Override public void onDestroyView() {
        chipsController.onDestroyView();
        super.onDestroyView();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 301: {
                // A cancelled channel picker leaves channels unchanged and is not passed on to the
                // chips controller.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // The returned array replaces the previous selection rather than merging with it.
                channels = data.getLongArrayExtra(EXTRA_CHANNELS);
                updateChannelButton();

                ((WorkspaceInviteListener) getParentFragment())
                        .onChannelsChanged(channels);

                break;
            }

            default:
                // Every other request code belongs to the chips controller.
                chipsController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onRequestPermissionsResult(
            int requestCode, String[] permissions,
            int[] grantResults) {
        chipsController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        outState.putLongArray(EXTRA_CHANNELS, channels);
        chipsController.onSaveInstanceState(outState);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        // The controller starts from the saved state when there is one, and otherwise from the
        // emails passed by the parent, in search mode.
        chipsController = new ContactSearchDelegate(
                this, savedInstanceState, ContactSearchDelegate.Mode.SEARCH, emails);
        chipsController.setDismissCallback(new InviteUsersAction(this));
        chipsController.attachViews(mChipView, mChipDividerView, mRecyclerView);
        mChipView.setHint(getString(R.string.invite_user_chip_view_hint));

        mTouchableContainer.setOnDispatchTouchEventListener(new FragmentHolder(this, 5));

        mChannelButton.setOnClickListener(new ClickHandler(this, 2));

        // With no preset channels, the button stays hidden until the default-channel loader
        // reports back; with presets, it is filled in and shown at once.
        if (showChannelButton) {
            if (ComposeStateUtils.isNullOrEmpty(channels)) {
                LoaderManager.getInstance(this).initLoader(6,
                        BundleFactory.of(EXTRA_WORKSPACE_ID, workspaceId), this);
            } else {
                updateChannelButton();
                mChannelButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public void onLoadFinished(Loader loader, Object data) {
        final LoaderResult result = (LoaderResult) data;

        if (showChannelButton) {
            // A selection that arrived before the load finished is kept rather than overwritten by
            // the default.
            if (ComposeStateUtils.isNullOrEmpty(channels)) {
                final Map extras = result.extras;
                final long defaultChannelId =
                        (Long) (extras == null ? null : extras.get(EXTRA_DEFAULT_CHANNEL_ID));

                // A default id of -1 leaves channels empty, so the button keeps its plain
                // description.
                if (defaultChannelId != -1L) {
                    channels = new long[] { defaultChannelId };
                    updateChannelButton();
                }
            }
            // The button becomes visible whether or not a default channel was found.
            mChannelButton.setVisibility(View.VISIBLE);
        }
    }

    public final void updateChannelButton() {
        final long[] channels = this.channels;
        // A null array counts as zero channels.
        final int count = null == channels ? 0 : channels.length;

        if (count == 0) {
            mChannelButtonDescriptionView.setText(R.string.invite_user_add_to_channels_description);

        } else {
            // The quantity string is picked by count and its counter placeholder is filled with
            // the same number; for example, 3 channels gives the plural form for 3 with 3 filled
            // in.
            final String pattern =
                    getResources().getQuantityString(
                            R.plurals.invite_user_add_to_channels_description, count);
            final CounterFormatter formatter = new CounterFormatter(pattern);
            formatter.putInt("counter", count);
            mChannelButtonDescriptionView.setText(formatter.format());
        }
    }

    @Override public Loader<LoaderResult<Object>> onCreateLoader(int id, Bundle args) {
        if (id == 6) {
            final Context context = requireContext();
            // -1 is used when the bundle holds no workspace id.
            final long requestedWorkspaceId = args.getLong(EXTRA_WORKSPACE_ID, -1L);
            return new DefaultChannelLoader(context, requestedWorkspaceId);
        }
        // Only id 6 is handled; any other id yields no loader.
        return null;
    }

    @Override public void onLoaderReset(Loader loader) {

    }
}
