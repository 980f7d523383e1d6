/*
 * Hosts a three-step invite flow in child fragments: choosing a role, entering emails, and, for
 * guest invites, picking channels. The current step equals the depth of the child back stack. It
 * is kept in state and refreshed on every back stack change, which also sets the toolbar title and
 * redraws the menu. Child steps report the chosen user type, emails and channels through the
 * listener methods, which store them and either advance the flow or re-check the Done item.
 * Selections and the step survive recreation through saved state, while the workspace and user ids
 * always come from the arguments.
 */
package com.zallano.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.BundleFactory;
import app.invite.WorkspaceInviteListener;
import app.ui.base2.ToolbarFragment;
import app.util2.ToolbarUtils;
import app.utils.ComposeStateUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;

import java.util.ArrayList;

public class WorkspaceInviteFragment extends ToolbarFragment implements WorkspaceInviteListener, FragmentManager.OnBackStackChangedListener {

    /**
     * The child fragments read these same key strings, so renaming one here breaks the hand-off of
     * arguments between steps.
     */
    private static final String EXTRA_WORKSPACE_ID = "extras.workspace_id";
    private static final String EXTRA_CURRENT_USER_ID = "extras.current_user_id";
    private static final String EXTRA_USER_TYPE = "extras.user_type";
    private static final String EXTRA_EMAILS = "extras.emails";
    private static final String EXTRA_CHANNELS = "extras.channels";
    private static final String EXTRA_STATE = "extras.state";
    private static final String EXTRA_SHOW_CHANNEL_BUTTON = "extras.show_channel_button";

    public static final int ZERO;

    @BindView(R.id.toolbar) public Toolbar mToolbar;

    public long currentUserId;
    public long workspaceId;
    public String userType;
    public String[] emails;
    public long[] channels;
    /**
     * Step number from 1 to 3; it starts at 1, so a fresh fragment opens the role step with the
     * Done item hidden.
     */
    public int state = 1;

    static {
        ZERO = 0;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The arguments must be present; a missing key reads as 0.
        workspaceId = getArguments().getLong(EXTRA_WORKSPACE_ID);
        currentUserId = getArguments().getLong(EXTRA_CURRENT_USER_ID);

        // Earlier selections and the step are restored only on recreation; the arguments never
        // carry them.
        if (savedInstanceState != null) {
            userType = savedInstanceState.getString(EXTRA_USER_TYPE);
            emails = savedInstanceState.getStringArray(EXTRA_EMAILS);
            channels = savedInstanceState.getLongArray(EXTRA_CHANNELS);
            state = savedInstanceState.getInt(EXTRA_STATE);
        }
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.invite_user, menu);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_workspace_invite, container, false);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        getChildFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // At step 2, a guest invite moves on to the channel step; every other case runs the send
        // command and closes the activity with RESULT_OK. For example, a guest at step 3 sends,
        // because isGuestInvite is false there.
        if (itemId == R.id.menu_done) {
            if (isGuestInvite()) {
                showStep(3);
            } else {
                helper.execute(new CommandRunner(this, 2));
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        helper.prepareMenu();

        MenuItem doneItem = menu.findItem(R.id.menu_done);

        // Step 1 shows no Done item; the role step advances through onUserTypeChanged instead.
        if (1 == state) {
            doneItem.setVisible(false);
        } else {

            doneItem.setVisible(true);
            // Done stays disabled while step 2 has no emails or step 3 has no channels. For
            // example, state 2 with a zero-length emails array gives false.
            doneItem.setEnabled(
                    !(2 == state && (emails == null || emails.length == 0)) &&
                            !(3 == state && ComposeStateUtils.isNullOrEmpty(channels))
            );

            // Guests at step 2 see Next because another step follows; everyone else sees Send.
            doneItem.setTitle(isGuestInvite() ? R.string.menu_next : R.string.menu_send);
        }
    }

    @Override public void onUserTypeChanged(String userType) {
        this.userType = userType;
        // Choosing a role always pushes the email step, and the added back stack entry raises
        // state to 2 through onBackStackChanged.
        showStep(2);
    }

    @Override public void onEmailsChanged(String[] emails) {
        this.emails = emails;
        // Redrawing the menu makes onPrepareOptionsMenu check again whether Done should be
        // enabled.
        getActivity().invalidateOptionsMenu();
    }

    @Override public void onChannelsChanged(long[] channels) {
        this.channels = channels;
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Stores the selections and step that onCreate reads back on recreation.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_USER_TYPE, userType);
        outState.putStringArray(EXTRA_EMAILS, emails);
        outState.putLongArray(EXTRA_CHANNELS, channels);
        outState.putInt(EXTRA_STATE, state);
    }

    @Override public void onBackStackChanged() {
        // Each showStep adds exactly one entry, so the depth equals the step number; popping back
        // from step 3 gives 2.
        this.state = getChildFragmentManager().getBackStackEntryCount();

        int stringId;

        switch (state) {
            case 1:
                stringId = R.string.invite_user_to_workspace;
                break;
            case 2:
                stringId = R.string.invite_user_invite_members;
                break;
            case 3:
                stringId = R.string.invite_user_add_to_channels;
                break;
            // Any depth outside 1 to 3, including 0 once the last entry is popped, throws
            // IllegalArgumentException.
            default:
                throw new IllegalArgumentException("unknown BackStackEntry: " + state);
        }
        ToolbarUtils.setTitle((AppCompatActivity) getActivity(), getString(stringId));

        getActivity().invalidateOptionsMenu();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);

        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        ToolbarUtils.setupToolbar(activity, mToolbar, null);
        setToolbar(mToolbar);

        // The matching removal happens in onDestroyView.
        final FragmentManager fm = getChildFragmentManager();
        fm.addOnBackStackChangedListener(this);

        // On recreation, the child fragment manager restores its own back stack, so a step is
        // pushed only on a fresh start; pushing it again would stack a duplicate.
        if (savedInstanceState == null) {
            showStep(state);
        }
    }

    /**
     * Builds the child fragment for the step, replaces the frame's content with it and pushes one
     * back stack entry named after its class. The resulting count change then updates state
     * through onBackStackChanged.
     */
    public final void showStep(int step) {
        Fragment fragment;

        switch (step) {
            case 1: {
                final Bundle args = BundleFactory.of(EXTRA_WORKSPACE_ID, workspaceId);
                args.putLong(EXTRA_CURRENT_USER_ID, currentUserId);
                fragment = new WorkspaceInviteRoleFragment();
                fragment.setArguments(args);
                break;
            }
            case 2: {
                // Guest invites get no channel button on the email step; their channels come from
                // step 3 instead.
                final boolean showChannelButton = !"GUEST".equals(userType);
                final Bundle args = new Bundle();
                args.putLong(EXTRA_WORKSPACE_ID, workspaceId);
                args.putString(EXTRA_USER_TYPE, userType);
                // Current emails and channels are passed along, so returning to this step keeps
                // the earlier input.
                args.putStringArray(EXTRA_EMAILS, emails);
                args.putLongArray(EXTRA_CHANNELS, channels);
                args.putBoolean(EXTRA_SHOW_CHANNEL_BUTTON, showChannelButton);
                fragment = new WorkspaceInviteUserFragment();
                fragment.setArguments(args);
                break;
            }
            case 3:
                fragment = WorkspaceInviteChannelFragment.newInstance(workspaceId, userType, channels);
                break;
            default:
                throw new IllegalArgumentException("unknown BackStackEntry: " + step);
        }

        final FragmentManager fm = getChildFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.child_frame, fragment, null);
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * True only at the email step of a guest invite; this both renames Done to Next and routes
     * Done to the channel step.
     */
    public final boolean isGuestInvite() {
        return 2 == state && "GUEST".equals(userType);
    }
}
