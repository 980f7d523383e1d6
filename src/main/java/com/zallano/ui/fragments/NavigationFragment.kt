/*
 * Builds a navigation screen with a profile header above a list of workspaces and menu actions,
 * and turns taps on rows into activity launches, logout or a workspace switch. onViewCreated binds
 * the views and creates the adapter with its click listener. It then seeds the fragment-scoped
 * NavigationViewModel with the default workspace and the session user, calls configure(), and
 * observes its state to fill the toolbar and header. A workspace tap updates both the
 * activity-scoped SelectedWorkspaceViewModel and the local view model, so screens sharing the
 * activity see the new selection. NavigationSeparatorFilter places dividers from the adapter's
 * item ids and view types.
 */
package com.zallano.ui.fragments

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.appbar.AppBarLayout
import com.zallano.Twist
import com.zallano.ui.activities.AuthenticationActivity
import com.zallano.ui.activities.DoNotDisturbActivity
import com.zallano.ui.activities.TeamActivity
import com.zallano.ui.activities.ThemeActivity
import com.zallano.ui.activities.WorkspaceInviteActivity
import com.zallano.ui.activities.preference.SettingsActivity
import com.zallano.ui.widgets.avatar.AvatarView
import app.ui.adapters.NavigationAdapter
import io.melnolor.recyclerviewext.dividers.Dividers
import io.melnolor.recyclerviewext.dividers.DividerItemDecoration as SeparatorItemDecoration
import app.dialogs.LogoutDialog
import drawables.FlagDrawable
import com.zallano.viewmodel.factory.NavigationItemFactory
import kotlinx.coroutines.launch
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import com.zallano.util.ThemeUtils
import app.util6.AppUtils
import app.viewmodel.MainNavigationViewModel
import app.viewmodel.NavigationViewModel
import com.zallano.viewmodel.WorkspaceSwitchAnalyticsAction
import app.viewmodel.SelectedWorkspaceViewModel

class NavigationFragment : ToolbarFragment(), LogoutDialog.OnLogoutListener {
    lateinit var themeSource: FlagDrawable
    /**
     * Assigned in onViewCreated before the RecyclerView and NavigationSeparatorFilter read it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: NavigationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the menu item callbacks, including the home button, are delivered to
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home is consumed without any action; returning true stops the event from reaching
            // the activity.
            android.R.id.home -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding result goes into unbinder, which is inherited from ToolbarFragment and not
        // declared here.
        unbinder = ButterKnife.bind(this, view)
        val context: Context = requireContext()
        // One RequestManager tied to this fragment's lifecycle is shared by the avatar and the
        // adapter, so their image loads follow the fragment.
        val           glide   : RequestManager     = Glide.with(this)
        val appBarLayout: AppBarLayout    = view.findViewById(com.zallano.R.id.appbar)
        val           toolbar: Toolbar        = view.findViewById(com.zallano.R.id.toolbar)
        val           avatar : AvatarView     = view.findViewById<AvatarView>(com.zallano.R.id.avatar).apply {
            setGlide(glide)
        }
        val nameView : TextView         = view.findViewById(com.zallano.R.id.name)
        val emailView: TextView         = view.findViewById(com.zallano.R.id.email)
        view.findViewById<View>(com.zallano.R.id.profile_container).apply {
            setOnClickListener(ClickHandler3(this@NavigationFragment, 2))
        }
        // The listener is set inside apply, and also stores the adapter in the field before the
        // RecyclerView setup below reads it.
        NavigationAdapter(glide).apply {
            object : ItemClickListener {
                override fun onItemClick(unused: Int, type: Int, id: Long) {
                    val fragment = this@NavigationFragment
                    // Type 1 rows are workspaces; type 4 rows are menu actions keyed by their id.
                    if (type == 4) {
                        // Menu ids are negative; an id with no branch here falls through the when
                        // and the tap does nothing.
                        when (id) {
                            -1L -> fragment.startActivity(
                                SettingsActivity.createIntent(fragment.requireContext(), "account"))
                            -5L -> fragment.startActivity(
                                SettingsActivity.createIntent(fragment.requireContext(), "help"))
                            -15L -> {
                                AppUtils.openCustomTab(fragment.requireContext(), "https://help.example/articles/360016046140")
                            }
                            -12L -> fragment.startActivity(
                                SettingsActivity.createIntent(fragment.requireContext(), "developer_options"))
                            -6L -> {
                                val viewModel = fragment.getAccountViewModel()
                                // requireNotNull throws IllegalArgumentException if userId is
                                // still unset. onViewCreated seeds it from the session
                                // before any row can be tapped.
                                fragment.startActivity(WorkspaceInviteActivity.createIntent(viewModel.getApplication<Application>(), requireNotNull(viewModel.userId.value), viewModel.workspaceId))
                            }
                            -7L -> {
                                // State is null until the view model first emits; in that case
                                // logout proceeds without asking.
                                val viewState: NavigationViewModel.State? = fragment.getAccountViewModel().state.value
                                if (viewState != null && viewState.hasUnsyncedContent) {
                                    // The dialog goes on the child fragment manager with no tag;
                                    // onLogout is this fragment's LogoutDialog.OnLogoutListener
                                    // override.
                                    LogoutDialog().show(fragment.childFragmentManager, null)
                                } else {
                                    fragment.onLogout()
                                }
                            }
                            -8L -> {
                                val viewModel = fragment.getAccountViewModel()
                                fragment.startActivity(SettingsActivity.createIntent(viewModel.getApplication<Application>(), "notifications", requireNotNull(viewModel.userId.value), viewModel.workspaceId))
                            }
                            -9L -> {
                                // buildProfileIntent may return null, and then the tap starts
                                // nothing.
                                fragment.getAccountViewModel().buildProfileIntent()?.let { fragment.startActivity(it) }
                            }
                            -13L -> {
                                val context = fragment.requireContext()
                                fragment.startActivity(Intent(context, DoNotDisturbActivity::class.java))
                            }
                            -10L -> {
                                val viewModel = fragment.getAccountViewModel()
                                fragment.startActivity(TeamActivity.createIntent(viewModel.getApplication<Application>(), requireNotNull(viewModel.userId.value), viewModel.workspaceId))
                            }
                            -11L -> {
                                val context = fragment.requireContext()
                                fragment.startActivity(Intent(context, ThemeActivity::class.java))
                            }
                            -14L -> fragment.startActivity(
                                SettingsActivity.createIntent(fragment.requireContext(), "preferences"))
                        }
                    } else if (type == 1) {
                        // Reading value on the Lazy creates the activity-scoped view model on
                        // first use and reuses it after that.
                        val selection = fragment.userViewModel.value
                        // Compare against selectedWorkspace before select(id) runs below.
                        // Reversing the order would make the ids always match and skip
                        // WorkspaceSwitchAnalyticsAction.
                        if (id != selection.account.defaultWorkspaceId) {
                            val component = Twist.getComponent(selection.getApplication<Application>())
                            WorkspaceSwitchAnalyticsAction(id).execute(component.database, component.apiClient, component.cache, component.eventBus)
                        }
                        // The guard skips the write when the id is already selected, so a repeated
                        // tap on the current workspace sets no new LiveData value.
                        if (selection.workspaceId.value != id) {
                            selection.account.setDefaultWorkspaceId(id)
                            selection.workspaceId.value = id
                        }
                        val viewModel = fragment.getAccountViewModel()
                        // This second check compares against accountManager's default, which is
                        // the source that seeded the local view model's workspaceId.
                        if (id != viewModel.accountManager.defaultWorkspaceId) {
                            val component = Twist.getComponent(viewModel.getApplication<Application>())
                            WorkspaceSwitchAnalyticsAction(id).execute(component.database, component.apiClient, component.cache, component.eventBus)
                        }
                        if (viewModel.workspaceId != id) {
                            viewModel.workspaceId = id
                        }
                    }
                }
            }.also {
                onItemClickListener = it
            }
        }.also { adapter = it }

        val recycler: RecyclerView = view.findViewById<RecyclerView>(com.zallano.R.id.recycler).apply {
            setAdapter(this@NavigationFragment.adapter)
            // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
            setLayoutManager(LinearLayoutManager(requireContext(), 1, false))
            val themeDivider: Drawable? = ThemeUtils.getThemeDrawable(context.theme, com.zallano.R.attr.dividerMaterial)
            // The filter keeps a reference to the same adapter, so each decoration pass reads the
            // adapter's current items.
            val navigationSeparatorFilter: NavigationSeparatorFilter = NavigationSeparatorFilter(this@NavigationFragment.adapter)
            addItemDecoration(SeparatorItemDecoration(themeDivider, navigationSeparatorFilter))
        }

        val viewModel = getAccountViewModel()
        val theme = requireContext().theme
        viewModel.itemFactory = NavigationItemFactory(viewModel.getApplication<Application>(), theme)
        // workspaceId and itemFactory must both be set before configure() runs, because the
        // menu actions above read workspaceId.
        viewModel.workspaceId = viewModel.accountManager.defaultWorkspaceId
        // Falls back to -1L when there is no session, so userId is never null after this line and
        // the requireNotNull calls above pass.
        viewModel.userId.value = viewModel.workspaceProvider.session?.id ?: -1L
        viewModel.configure()
        // Both observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed, even if the fragment itself remains.
        getAccountViewModel().state.observe(viewLifecycleOwner, ToolbarObserver(toolbar, avatar, nameView, emailView, this))
        navigationViewModel.value
                .navigationEvents.observe(viewLifecycleOwner, TypedScrollObserver(recycler, appBarLayout, 1))
    }

    override fun onLogout() {
        // The authentication screen is started first, while the activity is still alive to launch
        // it. finishAffinity then closes this activity and those below it with the same affinity
        // in the task.
        startActivity(AuthenticationActivity.createIntent(requireContext(), "sign_out"))
        val activity = requireActivity()
        activity.finishAffinity()
    }

    class NavigationSeparatorFilter(private val adapter: NavigationAdapter) : Dividers {
        override fun hasDivider(position: Int): Boolean {
            // A divider goes below the "do not disturb" entry and below any entry that is followed by a separator row.
            return when {
                // Out-of-range positions, such as -1 or a position equal to getItemCount(), get no
                // divider. This also keeps the items lookup below in bounds.
                position < 0 || position > adapter.getItemCount() - 1 -> false
                adapter.items[position].id == -13L -> true
                else -> {
                    val nextPosition : Int = position + 1
                    // Example: with view types [1, 4, 3, 4], position 1 gets a divider because
                    // position 2 is type 3. The last position never qualifies here because it has
                    // no next row.
                    nextPosition < adapter.getItemCount() && adapter.getItemViewType(nextPosition) == 3
                }
            }
        }
    }

    /**
     * Returns the lazily created fragment-scoped view model; the first call creates it and later
     * calls return the same instance.
     */
    fun getAccountViewModel(): NavigationViewModel {
        return accountViewModel.value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
                com.zallano.R.layout.fragment_navigation,
                container,
                false)
    }

    companion object {
        /**
         * JvmField exposes TAG to Java callers as a static field instead of a getter on the
         * companion.
         */
        @JvmField
        val TAG: String = NavigationFragment::class.java.getName()
    }

    /**
     * These are Lazy holders read through value. The first is scoped to the parent fragment, the
     * second to the activity, and the third to this fragment.
     */
    private val navigationViewModel = viewModels<MainNavigationViewModel>({ requireParentFragment() })
    private val userViewModel       = activityViewModels<SelectedWorkspaceViewModel>()
    private val accountViewModel    = viewModels          <NavigationViewModel>()
}
