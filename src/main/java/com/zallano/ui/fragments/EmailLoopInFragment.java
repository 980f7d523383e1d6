/*
 * Shows an email address for a channel, thread or other item, and offers copy and disable buttons.
 * mFragmentState moves through four states: INIT, LOADING, READY and ERROR. When the state is
 * INIT, onViewCreated queues a fetch through helper. LoopInReceiver, registered with
 * LocalBroadcastManager, then sets READY or ERROR from the matching local broadcast and refreshes
 * the views. updateViewState maps each state to the one visible view among progress, empty and
 * content. The address and the state are saved across recreation, so a finished fetch is not
 * repeated.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util4.CommonUtils;
import app.ui.common.FeedbackHelper;
import app.ui.base2.ToolbarFragment;
import app.util2.IntentExtras;
import app.util2.ToolbarUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallano.R;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;

public class EmailLoopInFragment extends ToolbarFragment implements
        ConfirmationDialog.ConfirmationListener {

    /**
     * These are the values of mFragmentState. INIT and LOADING both show the progress view, READY
     * shows the address and ERROR shows the empty view.
     */
    private static final int FRAGMENT_STATE_INIT = 0;
    private static final int FRAGMENT_STATE_LOADING = 1;
    private static final int FRAGMENT_STATE_READY = 2;
    private static final int FRAGMENT_STATE_ERROR = 3;

    /**
     * The same key saves the address across recreation and reads it from the loop-in broadcast's
     * extras.
     */
    private static final String EXTRA_LOOP_IN_EMAIL = "extras.loop_in_email";
    private static final String EXTRA_FRAGMENT_STATE = "extras.fragment_state";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.progress)
    View mProgressView;

    @BindView(R.id.empty)
    TextView mEmptyView;

    @BindView(R.id.content)
    View mContentView;

    @BindView(R.id.description)
    TextView mDescriptionView;

    @BindView(R.id.email)
    TextView mEmailView;

    /**
     * It must be non-null by onViewCreated, because a switch on a null String throws
     * NullPointerException.
     */
    String modelType;

    /**
     * Each of these ids is -1 when its argument is missing.
     */
    long workspaceId;
    long channelId;
    long postId;
    long conversationId;

    // Action receivers

    private final LoopInReceiver loopInReceiver = new LoopInReceiver();

    // Data Extras

    private String mLoopInEmail;

    /**
     * A saved state may replace the INIT default in onViewCreated, and only INIT starts a new
     * fetch there.
     */
    private int mFragmentState = FRAGMENT_STATE_INIT;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with an arguments Bundle, since getArguments() is
        // dereferenced without a check.
        Bundle arguments = getArguments();
        modelType = arguments.getString("extras.model_type");
        workspaceId = arguments.getLong("extras.workspace_id", -1L);
        channelId = arguments.getLong("extras.channel_id", -1L);
        postId = arguments.getLong("extras.post_id", -1L);
        conversationId = arguments.getLong("extras.conversation_id", -1L);
    }

    @Override public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_email_loop_in, container, false);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Stops broadcasts reaching this fragment once it is destroyed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loopInReceiver);
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        // After recreation, a saved READY state together with its address shows the content at
        // once and skips the refetch.
        outState.putString(EXTRA_LOOP_IN_EMAIL, mLoopInEmail);
        outState.putInt(EXTRA_FRAGMENT_STATE, mFragmentState);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding fills the @BindView fields and the click handlers, so it must run before any
        // view field is used below.
        unbinder = ButterKnife.bind(this, view);

        // A restored state replaces the INIT default. A restored LOADING state goes back to INIT,
        // so the fetch below is queued again.
        if (savedInstanceState != null) {
            mLoopInEmail = savedInstanceState.getString(EXTRA_LOOP_IN_EMAIL);
            mFragmentState = savedInstanceState.getInt(EXTRA_FRAGMENT_STATE, FRAGMENT_STATE_INIT);
            if (mFragmentState == FRAGMENT_STATE_LOADING) {
                mFragmentState = FRAGMENT_STATE_INIT;
            }
        }

        String title;
        // CHANNEL and THREAD choose their own description and title, and any other model type gets
        // the conversation texts.
        switch (modelType) {
            case "CHANNEL":
                mDescriptionView.setText(getString(R.string.email_loop_in_channel));
                title = getString(R.string.email_loop_in_channel_title);
                break;
            case "THREAD":
                mDescriptionView.setText(R.string.email_loop_in_thread);
                title = getString(R.string.email_loop_in_thread_title);
                break;
            default:
                mDescriptionView.setText(R.string.email_loop_in_conversation);
                title = getString(R.string.email_loop_in_conversation_title);
                break;
        }
        ToolbarUtils.setupToolbar((AppCompatActivity) getActivity(), mToolbar, title);
        setToolbar(mToolbar);

        // Shows the views for the state as restored. For example, READY shows the content and INIT
        // shows the progress view.
        updateViewState();

        if (mLoopInEmail != null) {
            mEmailView.setText(mLoopInEmail);
        }

        // Registering before the fetch is queued means a receiver is already waiting for the
        // answering broadcast.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(loopInReceiver, loopInReceiver.getFilter());
        if (mFragmentState == FRAGMENT_STATE_INIT) {
            // LOADING is set before the request, so a state saved mid-fetch is restored as INIT
            // and fetched again.
            mFragmentState = FRAGMENT_STATE_LOADING;
            helper.execute(new ActionRunner(this, 0));
        }
    }

    /**
     * This runs for any request code: it queues the action and then finishes the host activity,
     * which closes the screen right after confirming.
     */
    @Override public void onConfirmed(int requestCode) {
        helper.execute(new DraftActionCallback(this, 3));
        getActivity().finish();
    }

    @OnClick(R.id.copy)
    void onCopyClick() {
        // Copies whatever mLoopInEmail holds at click time. The button sits inside the content
        // view, which updateViewState shows only in READY.
        CommonUtils.copyToClipboard(getActivity(), mLoopInEmail);
        FeedbackHelper.showFragmentToast(this, getString(R.string.email_loop_in_email_copied), Toast.LENGTH_SHORT);
    }

    @OnClick(R.id.disable)
    void onDisableClick() {
        // The dialog opens on the child fragment manager with 23 as its argument and no tag.
        ConfirmationDialog.newInstance(23).show(getChildFragmentManager(), null);
    }

    /**
     * Each state makes exactly one of the three views visible, and READY also writes the address
     * into mEmailView.
     */
    private void updateViewState() {
        switch (mFragmentState) {
            case FRAGMENT_STATE_READY:
                mProgressView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mContentView.setVisibility(View.VISIBLE);
                mEmailView.setText(mLoopInEmail);
                break;
            case FRAGMENT_STATE_ERROR:
                mProgressView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
                break;
            case FRAGMENT_STATE_INIT:
            case FRAGMENT_STATE_LOADING:
                mProgressView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mContentView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cancelling the dialog leaves the screen as it is.
     */
    @Override public void onCancelled(int requestCode) {
    }

    // BroadcastReceivers

    private class LoopInReceiver extends BroadcastReceiver {

        /**
         * Matches only the get-or-create loop-in action, which onReceive checks again before
         * acting.
         */
        private IntentFilter getFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("/v3.9/loop_in/get_or_create");
            return intentFilter;
        }

        @Override public void onReceive(Context context, Intent intent) {
            // A null activity means the fragment is detached, so the broadcast is ignored and no
            // view is touched.
            if (getActivity() != null && intent != null) {
                if ("/v3.9/loop_in/get_or_create".equals(intent.getAction())) {
                    // Without an error, the address is read from the extra under
                    // EXTRA_LOOP_IN_EMAIL and the state becomes READY. With an error, the state
                    // becomes ERROR and any earlier address is kept.
                    if (!IntentExtras.hasError(intent)) {
                        mLoopInEmail = intent.getStringExtra(EXTRA_LOOP_IN_EMAIL);
                        mFragmentState = FRAGMENT_STATE_READY;
                    } else {
                        mFragmentState = FRAGMENT_STATE_ERROR;
                    }
                    updateViewState();

                    // After an error, this still writes an earlier address into the email view,
                    // which stays hidden.
                    if (mLoopInEmail != null) {
                        mEmailView.setText(mLoopInEmail);
                    }
                }
            }
        }
    }
}
