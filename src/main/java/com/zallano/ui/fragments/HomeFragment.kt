/*
 * Hosts the main screen: a bottom navigation bar and a floating action button, both wired to a
 * shared MainNavigationViewModel. Lifecycle order matters here. onCreate reads the user and
 * workspace ids from the arguments and builds homeNavigationDelegate. onViewCreated seeds the view
 * model, but only on first creation, then attaches listeners, observers and the back callback. On
 * every view creation it may also show one announcement dialog. Back presses, including the
 * toolbar home button, go through backCallback, which resets the chosen channel in the view model.
 */
package com.zallano.ui.fragments

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.zallano.engine.analytics.Event
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.widgets.FloatingActionButton
import app.util2.AvatarSource
import com.zallano.util.withArguments
import app.conversation.detail.FragmentDependencies
import app.conversation.detail.FragmentWrapper
import app.dialogs.AnnouncementDialog
import kotlinx.coroutines.launch
import app.ui.common.NavigationTarget
import app.util6.AppUtils
import app.viewmodel.ChannelSelection
import app.viewmodel.MainNavigationViewModel
import com.zallano.ui.fragments.delegates.InboxMigrationDelegate

class HomeFragment : ToolbarFragment(),
                     AnnouncementDialog.OnAnnouncementDoneListener,
                     AvatarSource {

  /**
   * Assigned in onViewCreated, so reading it before the view exists throws an
   * uninitialized-property error.
   */
  lateinit var glide: RequestManager

  val viewModel: MainNavigationViewModel by viewModels()
  private val bannerHelper = FragmentWrapper(this)
  /** The new-inbox transition modal (flag new_twist_transition_modal): its two dialogs, then inbox/activate. */
  private val inboxMigrationDelegate = InboxMigrationDelegate(this)
  /**
   * Built in onCreate from the two required ids; getUri depends on it being set.
   */
  lateinit var homeNavigationDelegate: FragmentDependencies

  /**
   * Created enabled, so while it is registered it takes back presses in place of the default
   * handling.
   */
  val backCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      val state = viewModel.navigationState.value
      // Either of these states counts as showing a conversation, in which case the saved
      // navigation id is left unchanged.
      val wasDisplayingConversation =
          state is ChannelSelection.Channel || state is ChannelSelection.Unselected

      // The chosen channel is always cleared; only when no conversation was showing is the
      // navigation id reset to the inbox.
      viewModel.clearLastChosenChannel()
      if (!wasDisplayingConversation) {
        viewModel.savedState["last_navigation_id"] = R.id.inbox
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    // Both ids must be present and not -1, or requireLongArgument throws before the delegate is
    // built.
    val currentUserId = requireLongArgument("extras.current_user_id")

    val workspaceId = requireLongArgument("extras.workspace_id")
    homeNavigationDelegate = FragmentDependencies(this, currentUserId, workspaceId)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Routes the toolbar home button through the dispatcher, so backCallback handles it the same
    // way as a hardware back press.
    return if (item.itemId == android.R.id.home) {
      requireActivity().onBackPressedDispatcher.onBackPressed()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  override fun onAnnouncementDone(tag: String, navigate: Boolean) {
    // The banner is marked as seen before the tag is checked, so even an unsupported tag is
    // reported as seen before the throw below.
    Twist.getAppComponent(viewModel.getApplication<Application>()).apiClient.markBannerAsSeen(tag, 2)
    if (navigate) {
      val context = bannerHelper.fragment.requireContext()
      val bannerUrl = when (tag) {
        "close_threads_announcement" -> "https://help.example/hc/articles/360006299539"
        "references_announcement" -> "https://help.example/hc/articles/360018205280"
        else -> throw IllegalArgumentException("unsupported banner type: $tag")
      }

      AppUtils.openCustomTab(context, bannerUrl)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    unbinder = ButterKnife.bind(this, view)
    glide = Glide.with(this)

    val currentUserId = requireLongArgument("extras.current_user_id")

    val workspaceId = requireLongArgument("extras.workspace_id")

    // Runs only on first creation; after recreation the view model keeps its ids, saved state and
    // running collectors, so they are not set up a second time.
    if (savedInstanceState == null) {
      val navigationDestination =
          requireArguments().getParcelable<NavigationTarget>("extras.navigation_destination")
      viewModel.apply {
        this.currentUserId = currentUserId
        this.workspaceId = workspaceId

        savedState["current_user_id"] = currentUserId
        savedState["workspace_id"] = workspaceId

        val engine = Twist.getAppComponent(getApplication<Application>())
        engine.syncCoordinator.start(Event.Type.WorkspaceSwitch(workspaceId))

        // A ChannelTarget selects the channels tab with its channel id, AllChannelsTarget selects
        // channels with -10L, and any other value, including a missing one, falls back to the
        // inbox.
        if (navigationDestination is NavigationTarget.ChannelTarget) {
          savedState["last_navigation_id"] = R.id.channels
          this.setLastChosenChannel(navigationDestination.channelId)
        } else if (navigationDestination == NavigationTarget.AllChannelsTarget.INSTANCE) {
          savedState["last_navigation_id"] = R.id.channels
          this.setLastChosenChannel(-10L)
        } else {
          savedState["last_navigation_id"] = R.id.inbox
        }

        // These run in viewModelScope, so they outlive this view and stop only when the view model
        // is cleared.
        viewModelScope.launch { collectChannelsUpdates(workspaceId) }
        viewModelScope.launch { collectChannelUpdated(workspaceId) }
        viewModelScope.launch { observePostEvents(workspaceId, currentUserId) }
      }
    }

    val fab = view.findViewById<FloatingActionButton>(R.id.fab)
    fab.setOnClickListener { viewModel.onFabClicked() }

    val navigation = view.findViewById<BottomNavigationView>(R.id.navigation)
    navigation.setOnItemSelectedListener { menuItem ->
      viewModel.onNavigationItemSelected(menuItem.itemId)
    }

    viewModel.state.observe(viewLifecycleOwner, NavigationStateObserver(this, navigation, fab))

    // Each emitted value is started as an activity.
    viewModel.workspaceAvatar.observe(viewLifecycleOwner) { startActivity(it) }

    // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and added
    // again on the next onViewCreated.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

    val context = bannerHelper.fragment.requireContext()
    val sessionStorage = (context.applicationContext as Twist).authStore
    // At most one dialog is shown, and the references flag takes precedence. This check runs on
    // every onViewCreated, including after recreation.
    if (sessionStorage.hasFeatureFlag("references_announcement")) {
      val fragmentManager = bannerHelper.fragment.childFragmentManager
      val dialog = AnnouncementDialog()
      dialog.withArguments(
          "extras.banner" to "references_announcement",
          "extras.title" to R.string.announcement_references_title,
          "extras.positive_button_text" to R.string.announcement_button_positive_exclamation,
          "extras.layout" to R.layout.dialog_announcement_references
      )
      dialog.show(fragmentManager, null)
    } else if (sessionStorage.hasFeatureFlag("close_threads_announcement")) {
      val fragmentManager = bannerHelper.fragment.childFragmentManager
      val dialog = AnnouncementDialog()
      dialog.withArguments(
          "extras.banner" to "close_threads_announcement",
          "extras.title" to R.string.announcement_close_thread_title,
          "extras.positive_button_text" to R.string.announcement_button_positive,
          "extras.layout" to R.layout.dialog_announcement_close_thread
      )
      dialog.show(fragmentManager, null)
    }
  }

  /**
   * Forwards to the primary navigation fragment when it is an AvatarSource, and otherwise returns
   * null.
   */
  override fun getUri(): Uri? =
    (homeNavigationDelegate.fragmentManager!!.primaryNavigationFragment as? AvatarSource)?.uri

  // Reads a long argument, rejecting a missing bundle and the -1 default.
  private fun requireLongArgument(key: String): Long {
    val bundle = arguments
    // A missing key yields the -1 default, so an absent argument is caught by the -1 check below
    // rather than by the null checks.
    val value = bundle?.getLong(key, -1L)
    requireNotNull(bundle) { "bundle is null for $key" }
    requireNotNull(value) { "argument for $key is null" }
    require(value != -1L) { "argument for key $key - is invalid (-1)" }
    return value
  }

  companion object {
    const val ZERO = 0
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
      inflater.inflate(R.layout.fragment_home, container, false)
}
