/*
 * Hosts the post composer for creating a post in a workspace channel. Ids read from the arguments
 * in onCreate feed a loader, and onLoadFinished uses its channels, avatar, users, groups and
 * optional draft to set the toolbar title and fill the child composer fragment and its composer.
 * The composer reports draft changes back through onDraftChanged, which refreshes the menu and
 * restarts the loader when the draft's channel changes. On back, unsavedChangesCheck may show a
 * confirmation dialog, and its answer decides whether the draft is submitted before the activity
 * finishes.
 */
package com.zallano.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.activity.InterceptingActivity
import app.composer.PostRecipientsTransactionBlock
import app.conversation.detail.AvatarPresenter
import app.dialogs.ChannelPickerSheet
import app.loaders.LoaderResult
import app.loaders.PostCreateLoader
import app.scope.fragmentScope
import app.ui.base2.ToolbarFragment
import app.util2.ToolbarUtils
import com.zallano.util.withArguments
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.model.Channel
import com.zallano.model.Draft
import com.zallano.ui.fragments.composer.PostComposerFragment
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.util.composer.PostComposer
import com.zallano.ui.util.composer.core.SubmitComposer
import com.zallano.ui.widgets.AvatarToolbar
import com.zallano.ui.widgets.avatar.core.Avatar

/**
 * Acts as its own loader callback, confirmation listener and channel-picker listener, so loader
 * results and dialog answers all land here and share the id fields below.
 */
class PostCreateFragment :
    ToolbarFragment(),
    LoaderManager.LoaderCallbacks<LoaderResult<Any>>,
    ConfirmationDialog.ConfirmationListener,
    ChannelPickerSheet.OnChannelSelectedListener {

    companion object {
        /**
         * Id given to ConfirmationDialog.newInstance and matched in onConfirmed and onCancelled;
         * both ignore any other id.
         */
        private const val SAVE_POST_ACTION = 8
    }

    private val avatarPresenter = AvatarPresenter()
    /**
     * -1 means unset for all four ids. onCreate rejects -1 for the user and workspace, while
     * channelId may stay -1 until the loader supplies a default channel.
     */
    private var currentUserId = -1L
    private var workspaceId = -1L
    private var channelId = -1L
    private var postId = -1L

    private lateinit var composerFragment: PostComposerFragment
    private lateinit var avatarToolbar: AvatarToolbar

    /**
     * The result is set to RESULT_CANCELED before anything else, so a finish with no later
     * setResult reports cancel; onConfirmed replaces it with RESULT_OK when a draft was submitted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // default result code
        requireActivity().setResult(Activity.RESULT_CANCELED)
        (requireActivity() as? InterceptingActivity)?.addBackListener(::unsavedChangesCheck)

        // args
        val b = requireNotNull(arguments) { "bundle is null for extras.current_user_id" }
        // A missing key also yields the -1 default, so an absent id fails the require with
        // IllegalArgumentException just as an explicit -1 does.
        currentUserId = b.getLong("extras.current_user_id", -1L)
        require(currentUserId != -1L) {
            "argument for key extras.current_user_id - is invalid (-1)"
        }

        workspaceId = b.getLong("extras.workspace_id", -1L)
        require(workspaceId != -1L) {
            "argument for key extras.workspace_id - is invalid (-1)"
        }

        // These two ids are optional. A -1 channelId is replaced by the loader's default channel
        // in onLoadFinished.
        channelId = b.getLong("extras.channel_id", -1L)
        postId = b.getLong("extras.post_id", -1L)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_post_create,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val toolbar = view.findViewById<AvatarToolbar>(R.id.toolbar)
        avatarToolbar = toolbar
        ToolbarUtils.setupToolbar(
            fragmentScope(), toolbar,
            getString(R.string.new_thread)
        )
        attachToolbar(toolbar)

        // Only the end padding is changed, to the micro spacing; start, top and bottom keep their
        // current values.
        val endPadding = toolbar.resources.getDimensionPixelSize(R.dimen.standard_micro_spacing)
        toolbar.setPaddingRelative(
            toolbar.paddingStart, toolbar.paddingTop,
            endPadding, toolbar.paddingBottom
        )

        val fragment: PostComposerFragment
        // On first creation a new composer fragment is added. After recreation the child
        // FragmentManager has already restored it into composer_frame, so it is looked up rather
        // than added a second time; the non-null cast throws if the frame is empty.
        if (savedInstanceState == null) {
            fragment = PostComposerFragment().withArguments(
                "extras.current_user_id" to currentUserId,
            )
            childFragmentManager.commit {
                add(R.id.composer_frame, fragment, null)
            }
        } else {
            fragment = childFragmentManager.findFragmentById(R.id.composer_frame) as PostComposerFragment
        }

        // one action shared by the fragment and its composer
        val dismissAction = { fragment.requireActivity().finish() }
        fragment.onDismissAction = dismissAction

        // Both casts allow null. If getComposer returns null, closeAction and the draft callbacks
        // are not wired, and only onDismissAction and sendCallback are set.
        val composer = fragment.getComposer()
        (composer as SubmitComposer<*>?)?.apply {
            closeAction = dismissAction
        }

        // The same lambda is registered in three places, so draft changes from sending, from the
        // composer and from its draft holder all reach onDraftChanged.
        fragment.sendCallback = onDraftChanged
        (composer as PostComposer?)?.apply {
            draftCallback = this@PostCreateFragment.onDraftChanged
            draftHolder.addListener(this@PostCreateFragment.onDraftChanged)
        }

        composerFragment = fragment

        // Loader id 11 is reused by restartLoader in onDraftChanged, and initLoader reconnects to
        // an existing loader after recreation. This must run after composerFragment is assigned,
        // because loaderArguments reads it.
        LoaderManager.getInstance(this).initLoader(11, loaderArguments(), this)
    }

    private fun setChannelTitle(channelName: CharSequence) {
        // Prefixes a hash, so a channel named general is shown as #general.
        avatarToolbar.title = "#$channelName"
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.post_create, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (R.id.menu_channels == item.itemId) {
            // The picker gets the user and workspace ids it needs and is shown in this fragment's
            // child manager.
            val fragment = ChannelPickerSheet().withArguments(
                "extras.current_user_id" to currentUserId,
                "extras.workspace_id" to workspaceId
            )
            fragment.show(childFragmentManager, null)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Ignores the loader id. It reads back the ids packed by loaderArguments, each defaulting to
     * -1 if missing.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoaderResult<Any>> {
        requireNotNull(args)
        val context = requireContext()
        val userId = args.getLong("extras.current_user_id", -1L)
        val workspaceId = args.getLong("extras.workspace_id", -1L)
        val channelId = args.getLong("extras.channel_id", -1L)
        val postId = args.getLong("extras.post_id", -1L)
        return PostCreateLoader(context, userId, workspaceId, channelId, postId)
    }

    /**
     * While the composer has unsaved changes, the loader is given -1 instead of the stored postId.
     * With no composer, or no changes, postId is passed as is.
     */
    private fun loaderArguments(): Bundle {
        val composer = composerFragment.getComposer() as SubmitComposer<*>?
        val newPostId = when {
            composer != null && composer.hasUnsavedChanges() -> -1L
            else -> postId
        }
        val args = Bundle()
        args.putLong("extras.current_user_id", currentUserId)
        args.putLong("extras.workspace_id", workspaceId)
        args.putLong("extras.channel_id", channelId)
        args.putLong("extras.post_id", newPostId)
        return args
    }

    @Suppress("UNCHECKED_CAST")
    override fun onLoadFinished(loader: Loader<LoaderResult<Any>>, data: LoaderResult<Any>) {
        // A result without extras finishes the activity. Otherwise the casts below throw if a
        // required entry is missing or has another type.
        if (data.hasExtras()) {
            // The default channel is taken only while no channel is known, so reloads after a
            // channel change keep the chosen id.
            if (channelId == -1L) {
                channelId = data.extras?.get("extras.default_channel_id") as Long
            }

            val channels = data.extras?.get("extras.channels") as List<Channel>
            val avatar = data.extras?.get("extras.avatar") as Avatar
            val requestManager = Glide.with(this)
            avatarPresenter.avatarOwner = avatarToolbar
            avatarToolbar.setGlide(requestManager)
            avatarPresenter.updateAvatar(avatar, null)

            // Throws NoSuchElementException if channelId is not among the loaded channels.
            val channel = channels.first { it.modelId == channelId }
            setChannelTitle(channel.name)

            composerFragment.also {
                val draft = data.extras?.get("extras.draft") as Draft?
                val users = data.users
                val groups = data.threads
                val channelDefaultUsers = data.extras?.get("extras.channel_default_users") as Map<Long, LongArray>
                val channelDefaultGroups = data.extras?.get("extras.channel_default_groups") as Map<Long, LongArray>

                // The view model gets the channel's member ids before the composer is set up.
                it.viewModel.configure(
                    currentUserId,
                    workspaceId,
                    users,
                    channel.userIds
                )

                val composer = it.getComposer() as PostComposer?
                if (null != composer) {
                    // inject channel data
                    composer.channelAdapter.also { adapter ->
                        adapter.channels.clear()
                        adapter.channels.addAll(channels)
                        adapter.notifyDataSetChanged()
                    }
                    composer.channels = channels

                    // recipients
                    composer.userIdsByChannel = channelDefaultUsers
                    composer.groupIdsByChannel = channelDefaultGroups
                    // Recipients for channelId come from the per-channel maps assigned on the two
                    // lines above, so those assignments must come first.
                    val (userIds, groupIds) = composer.getSelectedIds(channelId)
                    composer.setDraftRecipients(userIds, groupIds)
                    composer.runTransaction(
                        PostRecipientsTransactionBlock(
                            composer,
                            users, groups
                        )
                    )

                    // configure composer for first use
                    if (null == draft) {
                        // With no draft, the composer is configured without a post id and its
                        // draft is reset. With a draft, it is configured with the draft's postId
                        // and the draft is loaded.
                        composer.configure(workspaceId, channelId)
                        composer.resetDraft()
                    } else {
                        composer.configure(workspaceId, channelId, draft.postId)
                        composer.loadDraft(draft)
                    }

                    composer.showActionsBottomSheet(currentUserId, workspaceId, channelId = channelId)
                }

                // redraw menu after data change
                requireActivity().invalidateOptionsMenu()
            }
        } else {
            requireActivity().finish()
        }
    }

    override fun onLoaderReset(loader: Loader<LoaderResult<Any>>) {}

    /**
     * The channelId field is not changed here. onDraftChanged updates it, and reloads, when a
     * draft arrives with a different channel.
     */
    override fun onChannelSelected(argChannelId: Long, channelName: CharSequence) {
        setChannelTitle(channelName)

        val composer = composerFragment.getComposer() as PostComposer?
        composer?.onChannelSelected(argChannelId = argChannelId)
    }

    /**
     * For the save action, the current draft is submitted and the holder cleared. The result
     * becomes RESULT_OK with the draft intent flagged by extras.draft. With no composer or no
     * draft the result stays canceled. In both cases the broadcast is sent and the activity
     * finishes.
     */
    override fun onConfirmed(id: Int) {
        when (id) {
            SAVE_POST_ACTION -> {
                val composer = composerFragment.getComposer() as SubmitComposer<*>?
                val intent = when (composer) {
                    // draft
                    is SubmitComposer<*> -> composer.draftHolder.getDraft()?.let {
                        composer.submitAction().invoke(it)
                        // clear ui and persistent draft
                        composer.draftHolder.clear()
                        composerFragment.createDraftIntent(it).also { intent ->
                            intent.putExtra("extras.draft", true)
                        }
                    }
                    // no draft
                    else -> null
                }

                when {
                    intent != null -> composerFragment.also {
                        it.requireActivity().setResult(Activity.RESULT_OK, intent)
                    }
                }

                LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcast(Intent("post_discarded"))

                requireActivity().finish()
            }
        }
    }

    /**
     * For the save action, buildResultIntent is called and the activity finishes without
     * submitting anything.
     */
    override fun onCancelled(id: Int) {
        when (id) {
            SAVE_POST_ACTION -> {
                composerFragment.buildResultIntent()
                requireActivity().finish()
            }
        }
    }

    /**
     * Shows the save confirmation and returns true when a composer exists and is not ready to
     * send. With no composer, or one that is ready, it returns false and shows nothing.
     */
    private fun unsavedChangesCheck(): Boolean {
        val composer = composerFragment.getComposer() as PostComposer?
        if (null != composer && !composer.isReadyToSend()) {
            ConfirmationDialog.newInstance(SAVE_POST_ACTION)
                .show(
                    childFragmentManager, null
                )
            return true
        }
        return false
    }

    /**
     * Receives the previous and new draft. A reload happens only when both are non-null and the
     * channel differs. For example, if channelId is 5 and the new draft has channel 7, channelId
     * becomes 7 before loaderArguments runs, so the restarted loader and then onLoadFinished work
     * with channel 7.
     */
    private val onDraftChanged: (Draft?, Draft?) -> Unit = { oldDraft, newDraft ->
        // the result of this check is not used
        if (newDraft != null) {
            !newDraft.title.isNullOrEmpty()
                && newDraft.content.isNullOrEmpty()
                && newDraft.attachments.isNullOrEmpty()
        }

        requireActivity().invalidateOptionsMenu()

        if (oldDraft != null && newDraft != null) {
            val newChannelId = newDraft.channelId
            // reload when the draft moved to another channel
            if (newChannelId != channelId) {
                channelId = newChannelId
                helper.post(DraftChangedEvent(oldDraft, newDraft))
                LoaderManager.getInstance(this)
                    .restartLoader(11, loaderArguments(), this)
            }
        }
    }
}
