/*
 * Runs an invite flow as a small state machine over three string states, each shown as one
 * fragment in R.id.frame. onCreate takes the starting state from a saved bundle or, on a fresh
 * start, from the app cache. It then registers the three view-model observers and calls
 * applyInviteState, which records the state and swaps the fragment. The accept step can instead
 * start a loader through loadWorkspace, and onLoadFinished then either finishes through
 * completeInvite or moves on to channel joining. Back presses in the accept and join states go
 * through a confirmation dialog.
 */
package com.zallano.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.commitNow
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.zallano.util.withArguments as argument
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.fragments.AcceptInviteFragment
import com.zallano.ui.fragments.JoinChannelsFragment
import com.zallano.ui.fragments.LoadInviteFragment
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import app.viewmodel.AcceptInviteViewModel
import com.zallano.viewmodel.JoinChannelsViewModel
import app.viewmodel.JoinWorkspaceViewModel
import app.loaders.LoaderResult
import app.loaders.UserTypeLoader
import app.observers.InviteCompletedObserver
import app.base2.BaseActivity
import q0.StateObserver
import app.signin2.ScreenObserver

/**
 * Serves as loader callbacks for the workspace lookup and as listener for the exit dialog, so both
 * results come back to this activity.
 */
class InviteActivity : BaseActivity(), LoaderManager.LoaderCallbacks<LoaderResult<Any>>,
    ConfirmationDialog.ConfirmationListener {

    private lateinit var inviteCode: String
    private lateinit var inviteMode: String
    /**
     * -1 means no workspace; completeInvite and loadWorkspace both check for it before using the
     * id.
     */
    private var workspaceId = -1L
    /**
     * Holds one of the STATE_ constants; applyInviteState keeps it current so onSaveInstanceState
     * and onBackPressed see the latest requested step.
     */
    private lateinit var state: String

    /**
     * Only these states are written to the cache and guarded by the exit dialog; load_invite is
     * neither.
     */
    private val confirmableStates = arrayOf(STATE_JOIN_CHANNELS, STATE_ACCEPT_INVITE)
    private val inviteViewModel: AcceptInviteViewModel by viewModels()
    private val joinViewModel: JoinWorkspaceViewModel by viewModels()
    private val sessionViewModel: JoinChannelsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_frame)

        if (savedInstanceState != null) {
            // restoring previous invite state
            inviteCode = savedInstanceState.getString(EXTRAS_INVITE_CODE)
                ?: throw IllegalArgumentException("argument for $EXTRAS_INVITE_CODE is null")
            inviteMode = savedInstanceState.getString(EXTRAS_INVITE_MODE)
                ?: throw IllegalArgumentException("argument for $EXTRAS_INVITE_MODE is null")
            // Read with default -1, so a bundle without the key falls back to no workspace.
            workspaceId = savedInstanceState.getLong(EXTRAS_WORKSPACE_ID, -1)
            state = savedInstanceState.getString(EXTRAS_STATE)
                ?: throw IllegalArgumentException("argument for $EXTRAS_STATE is null")
        } else {
            // A fresh start requires both extras; a missing one throws instead of running the flow
            // without a code.
            inviteCode = intent.getMandatoryStringExtra(EXTRAS_INVITE_CODE)
            inviteMode = intent.getMandatoryStringExtra(EXTRAS_INVITE_MODE)

            // Starts from the stored default workspace; loadWorkspace may later replace it.
            workspaceId = Twist.getStorage().defaultWorkspaceId
            val cache = Twist.getCache()
            // A cached state wins; otherwise cached invite info skips loading. For example,
            // inviteState null with inviteInfo present gives accept_invite, and both null give
            // load_invite.
            state = (
                cache.inviteState
                    ?: if (cache.inviteInfo != null) {
                        STATE_ACCEPT_INVITE
                    } else {
                        STATE_LOAD_INVITE
                    }
                )
        }

        // LiveData delivers to these observers only while this activity is at least started, and
        // removes them when it is destroyed.
        inviteViewModel.state.observe(this, StateObserver(this, 2))

        joinViewModel.state.observe(this, ScreenObserver(this, 1))

        sessionViewModel.completed.observe(this, InviteCompletedObserver(this))

        // Shows the fragment for the chosen state, so a restored state rebuilds its own screen.
        applyInviteState(state)
    }

    /**
     * Stores confirmable states in the cache so a later fresh start resumes there, then replaces
     * the frame's fragment under a tag equal to the state name. An unknown string throws after
     * state has already been assigned.
     */
    fun applyInviteState(new: String) {
        state = new
        if (new in confirmableStates) {
            Twist.getCache().inviteState = new
        }
        val fragment = when (new) {
            STATE_LOAD_INVITE ->
                LoadInviteFragment().argument(EXTRAS_INVITE_CODE to inviteCode, EXTRAS_INVITE_MODE to inviteMode)
            STATE_ACCEPT_INVITE -> {
                // An already accepted invite shows no fragment: the loader looks up the default
                // workspace and onLoadFinished picks the next step.
                if (Twist.getCache().inviteAccepted) {
                    loadWorkspace(Twist.getStorage().defaultWorkspaceId)
                    return
                }
                val storedUser = (applicationContext as Twist).authStore.session
                // Without a stored session the caller gets RESULT_FIRST_USER instead of an accept
                // screen.
                if (storedUser == null) {
                    setResult(Activity.RESULT_FIRST_USER)
                    finish()
                    return
                }
                AcceptInviteFragment()
            }
            STATE_JOIN_CHANNELS -> {
                val currentUserId = (applicationContext as Twist).authStore.currentUserId
                JoinChannelsFragment().argument(
                    EXTRAS_CURRENT_USER_ID to currentUserId,
                    EXTRAS_WORKSPACE_ID to workspaceId
                )
            }
            else -> throw IllegalArgumentException("Unsupported type of InviteState:$new")
        }

        // commitNow applies the replacement synchronously, so the fragment is attached when this
        // method returns.
        supportFragmentManager.commitNow {
            setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            replace(R.id.frame, fragment, new)
        }
    }

    /**
     * Builds the loader from the bundle made in loadWorkspace.
     */
    override fun onCreateLoader(id: Int, bundle: Bundle?) = UserTypeLoader.fromBundle(this, bundle)

    /**
     * A GUEST user type in the result extras ends the flow at once; any other type, or no extras,
     * leads to channel joining.
     */
    override fun onLoadFinished(loader: Loader<LoaderResult<Any>>, data: LoaderResult<Any>) {
        val user = data.extras
        if (user != null && "GUEST" == user[EXTRAS_USER_TYPE]) {
            completeInvite()
        } else {
            applyInviteState(STATE_JOIN_CHANNELS)
        }
    }

    override fun onLoaderReset(loader: Loader<LoaderResult<Any>>) {}

    /**
     * Saves exactly the four values onCreate requires on restore; a missing string there makes
     * restore throw.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(EXTRAS_INVITE_CODE, inviteCode)
        outState.putString(EXTRAS_INVITE_MODE, inviteMode)
        outState.putLong(EXTRAS_WORKSPACE_ID, workspaceId)
        outState.putString(EXTRAS_STATE, state)
    }

    /**
     * Stores a known workspace as the default before returning RESULT_OK; with workspaceId -1 the
     * stored default stays as it is.
     */
    fun completeInvite() {
        if (workspaceId != -1L) {
            Twist.getStorage().defaultWorkspaceId = workspaceId
        }

        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * With -1 it returns without starting the loader. LoaderManager reuses an existing loader with
     * id 0, so a later call keeps the first bundle.
     */
    fun loadWorkspace(newWorkspaceId: Long) {
        workspaceId = newWorkspaceId
        if (workspaceId == -1L) {
            return
        }

        val currentUserId = (applicationContext as Twist).authStore.currentUserId

        val bundle = Bundle()
        bundle.putLong(EXTRAS_WORKSPACE_ID, workspaceId)
        bundle.putLong(EXTRAS_CURRENT_USER_ID, currentUserId)
        LoaderManager.getInstance(this)
            .initLoader(0, bundle, this)
    }

    override fun onBackPressed() {
        // Here back only opens the dialog. The activity finishes from onConfirmed with
        // CONFIRMATION_EXIT, while onCancelled does nothing.
        if (state in confirmableStates) {
            ConfirmationDialog.newInstance(CONFIRMATION_EXIT).show(supportFragmentManager, null)
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onCancelled(id: Int) {
    }

    /**
     * Only the exit dialog's id ends the activity; other ids are ignored.
     */
    override fun onConfirmed(id: Int) {
        if (id == CONFIRMATION_EXIT) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * The toolbar home button takes the same path as back, including the confirmation dialog.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val CONFIRMATION_EXIT = 30
    }
}

// Reads a required string extra; failures name the intent action when there is one.
private fun Intent?.getMandatoryStringExtra(key: String): String {
    val extras = this?.extras
    val value = extras?.getString(key)
    // The bundle check comes first, so an intent with no extras reports the bundle, not the key.
    if (extras == null) {
        val message = "bundle is null for $key"
        val action = this?.action
        throw IllegalArgumentException(if (action != null) "$action - $message" else message)
    }
    if (value == null) {
        // With an action set the text becomes "<action> - argument for extras.invite_code is
        // null".
        val message = "argument for $key is null"
        val action = this?.action
        throw IllegalArgumentException(if (action != null) "$action - $message" else message)
    }
    return value
}

/**
 * States are plain strings so they can go into the saved bundle and serve as fragment tags.
 */
private const val STATE_LOAD_INVITE = "load_invite"
private const val STATE_ACCEPT_INVITE = "accept_invite"
private const val STATE_JOIN_CHANNELS = "join_channels"

/**
 * These keys are file-private; JoinUrlActivity.kt and ManageRecipientsActivity.kt declare their
 * own copies with the same workspace and user key strings.
 */
private const val EXTRAS_INVITE_CODE = "extras.invite_code"
private const val EXTRAS_INVITE_MODE = "extras.invite_mode"
private const val EXTRAS_WORKSPACE_ID = "extras.workspace_id"
private const val EXTRAS_CURRENT_USER_ID = "extras.current_user_id"
private const val EXTRAS_STATE = "extras.state"
private const val EXTRAS_USER_TYPE = "extras.user_type"
