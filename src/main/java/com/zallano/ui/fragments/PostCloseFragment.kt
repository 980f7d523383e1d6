/*
 * Shows a screen for closing a post with a conclusion. It embeds a ConclusionComposerFragment as a
 * child, uses DraftLoader to load any saved draft plus users and groups, and offers a send action
 * in the toolbar. onCreate reads four ids from the arguments. onViewCreated creates or finds the
 * child composer, wires draftChangedListener, and starts the loader with those same ids.
 * onLoadFinished then configures mentions and the composer, and either restores the draft or
 * resets the composer. The send action is visible only while hasDraft is set. Choosing send stores
 * the built draft as the activity result and finishes the activity.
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
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.composer.RecipientsTransactionBlock
import app.loaders.DraftLoader
import app.loaders.LoaderResult
import com.zallano.model.Draft
import app.ui.base2.ToolbarFragment
import com.zallano.util.setupToolbar as setUpToolbar
import com.zallano.util.withArguments
import com.zallano.util.requireAppCompatActivity
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.ui.fragments.composer.ConclusionComposerFragment
import com.zallano.ui.util.composer.ConclusionComposer

class PostCloseFragment : ToolbarFragment(), LoaderManager.LoaderCallbacks<LoaderResult<Any>> {

  /**
   * Assigned in onViewCreated; onOptionsItemSelected and onLoadFinished read it, so either throws
   * UninitializedPropertyAccessException if it runs before the view exists.
   */
  lateinit var composerFragment: ConclusionComposerFragment

  private var currentUserId = -1L
  private var workspaceId = -1L
  private var channelId = -1L
  private var postId = -1L
  private var hasDraft = false
  /**
   * Shared by the child fragment and its composer. Each draft change sets hasDraft from the new
   * draft and rebuilds the menu so onPrepareOptionsMenu can show or hide send. For example, a
   * change whose newDraft is null hides send.
   */
  private val draftChangedListener: (Draft?, Draft?) -> Unit = { _, newDraft ->
    hasDraft = newDraft != null
    requireActivity().invalidateOptionsMenu()
  }

  override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoaderResult<Any>> {
    val context = requireContext()
    // checkNotNull throws IllegalStateException for null args; the args come from initLoader in
    // onViewCreated, which always passes all four ids.
    val bundle = checkNotNull(args)
    val userIdArg = bundle.getLong("extras.current_user_id", -1L)
    require(userIdArg != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
    val workspaceIdArg = bundle.getLong("extras.workspace_id", -1L)
    require(workspaceIdArg != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
    val channelIdArg = bundle.getLong("extras.channel_id", -1L)
    require(channelIdArg != -1L) { "argument for key extras.channel_id - is invalid (-1)" }
    val postIdArg = bundle.getLong("extras.post_id", -1L)
    require(postIdArg != -1L) { "argument for key extras.post_id - is invalid (-1)" }
    // This point is reached only when none of the four ids is -1; any -1 throws
    // IllegalArgumentException with that key's message.
    return DraftLoader(context, userIdArg, workspaceIdArg, channelIdArg, postIdArg, null)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called and the send
    // item never appears.
    setHasOptionsMenu(true)

    val userIdBundle = arguments
    val userIdArg = userIdBundle?.getLong("extras.current_user_id", -1L)
    // Missing arguments fail here with IllegalArgumentException; a missing key yields -1, which
    // the next check rejects.
    requireNotNull(userIdBundle) { "bundle is null for extras.current_user_id" }
    requireNotNull(userIdArg) { "argument for extras.current_user_id is null" }
    require(userIdArg != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
    currentUserId = userIdArg

    val workspaceIdBundle = arguments
    val workspaceIdArg = workspaceIdBundle?.getLong("extras.workspace_id", -1L)
    requireNotNull(workspaceIdBundle) { "bundle is null for extras.workspace_id" }
    requireNotNull(workspaceIdArg) { "argument for extras.workspace_id is null" }
    require(workspaceIdArg != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
    workspaceId = workspaceIdArg

    val channelIdBundle = arguments
    val channelIdArg = channelIdBundle?.getLong("extras.channel_id", -1L)
    requireNotNull(channelIdBundle) { "bundle is null for extras.channel_id" }
    requireNotNull(channelIdArg) { "argument for extras.channel_id is null" }
    // Unlike the user and workspace ids, -1 is accepted here; onCreateLoader rejects it when it
    // creates the loader.
    channelId = channelIdArg

    val postIdBundle = arguments
    val postIdArg = postIdBundle?.getLong("extras.post_id", -1L)
    requireNotNull(postIdBundle) { "bundle is null for extras.post_id" }
    requireNotNull(postIdArg) { "argument for extras.post_id is null" }
    postId = postIdArg
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.post_close, menu)
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_post_close, container, false)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.menu_send) {
      val composerFragment = composerFragment
      var intent: Intent? = null
      val composer = composerFragment.composer
      if (composer != null) {
        val draft = composer.buildDraft()
        if (draft != null) {
          // A result intent exists only when the composer is present and buildDraft returns a
          // draft.
          intent = composerFragment.createResultIntent(draft)
          intent.putExtra("extras.draft", false)
        }
      }
      if (intent != null) {
        composerFragment.requireActivity().setResult(Activity.RESULT_OK, intent)
      }
      // Finishes in every case; when no intent was built, no result is set here.
      requireActivity().finish()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    // hasDraft starts false, so send stays hidden until draftChangedListener reports a non-null
    // draft.
    menu.findItem(R.id.menu_send).isVisible = hasDraft
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    unbinder = ButterKnife.bind(this, view)
    val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
    val actionBarActivity = requireAppCompatActivity()

    actionBarActivity.setUpToolbar(toolbar, getString(R.string.close_thread_title))
    attachToolbar(toolbar)

    // On first creation a new child is added. After recreation the FragmentManager has already
    // restored the child into composer_frame, so it is looked up instead of being added twice, and
    // the cast fails if the frame holds no such fragment.
    val composer = if (savedInstanceState == null) {
      ConclusionComposerFragment().also { fragment ->
        fragment.withArguments("extras.current_user_id".to(currentUserId))
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.composer_frame, fragment, null)
        // commit is scheduled rather than run at once, and the composer below is read with a null
        // check.
        transaction.commit()
      }
    } else {
      childFragmentManager.findFragmentById(R.id.composer_frame) as ConclusionComposerFragment
    }

    val listener = draftChangedListener
    composer.draftChangedListener = listener
    val conclusionComposer = composer.composer
    if (conclusionComposer != null) {
      conclusionComposer.draftChangedListener = listener
      conclusionComposer.draftListeners.add(listener)
    }
    composerFragment = composer

    val args = bundleOf(
      "extras.current_user_id".to(currentUserId),
      "extras.workspace_id".to(workspaceId),
      "extras.channel_id".to(channelId),
      "extras.post_id".to(postId)
    )
    // Loader id 11. initLoader reuses an existing loader with this id, for example after a
    // configuration change, and delivers its latest result to onLoadFinished instead of building a
    // new DraftLoader.
    LoaderManager.getInstance(this).initLoader(11, args, this)
  }

  override fun onLoadFinished(loader: Loader<LoaderResult<Any>>, data: LoaderResult<Any>) {
    val composerFragment = composerFragment

    // A missing or null draft extra takes the reset branch below.
    val draft = data.extras?.get("extras.draft") as Draft?
    val users = data.users
    val groups = data.threads
    // Mentions are configured from the loaded users together with the user ids of the group stored
    // under key 2.
    composerFragment.getMentionsDelegate().configure(currentUserId, workspaceId, users, groups.getValue(2L).userIds)

    composerFragment.composer?.let { composer ->
      composer.setDefaultRecipients(ConclusionComposer.EMPTY_IDS, ConclusionComposer.DEFAULT_IDS)
      composer.setRecipients(RecipientsTransactionBlock(composer, users, groups))
      composer.setTarget(workspaceId, channelId, postId)
      if (draft != null) {
        // Restores the saved draft when one was loaded; otherwise reset clears the composer.
        composer.restoreDraft(draft)
      } else {
        composer.reset()
      }
      composer.showActionsBottomSheet(currentUserId, workspaceId, postId = postId)
    }
    // Rebuilds the menu once loading is done.
    requireActivity().invalidateOptionsMenu()
  }

  /**
   * The fragment keeps no reference to the loader's data, so there is nothing to release.
   */
  override fun onLoaderReset(loader: Loader<LoaderResult<Any>>) = Unit
}
