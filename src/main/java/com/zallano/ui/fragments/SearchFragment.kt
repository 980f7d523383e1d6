/*
 * Runs a search screen with three tabs (all, threads and messages), each a SearchResultFragment
 * that receives the user id, workspace id and a search type. Text submitted in the toolbar's
 * SearchView becomes the stored query, which is applied to the current page and applied again
 * whenever the selected page changes. updateEmptyState switches between the illustration and the
 * tabs with the pager, and it also changes the toolbar's scroll behaviour. The query and the
 * banner flag survive recreation through the saved state. The ids must be read in onCreate before
 * any tab page is built, because pages copy them into their arguments.
 */
package com.zallano.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.widgets.IllustrationEmptyView
import com.zallano.util.MetricUtils
import extensions.FragmentExtensions as FragmentKtx
import com.zallano.util.ArgumentUtils
import app.util2.ToolbarUtils
import com.zallano.ui.fragments.SearchResultFragment

class SearchFragment : AbsTabFragment(), SearchResultFragment.OnSearchResultListener {
    // The views its ButterKnife binding (SearchFragment_ViewBinding) sets.
    @JvmField var mEmptyView: IllustrationEmptyView? = null
	/**
	 * -1 means unset, and requireLongArgument rejects it, so both ids hold real values once
	 * onCreate returns.
	 */
	private var currentUserId = -1L
	private var workspaceId = -1L
	/**
	 * The last applied query; null means nothing has been searched, which shows the empty state.
	 */
	private var query: String? = null
	private lateinit var searchView: SearchView
	private lateinit var emptyView: IllustrationEmptyView
	/**
	 * Read only in updateEmptyState, where it must be true together with the "search_1" feature
	 * flag to show the banner.
	 */
	private var emptyAsBanner = false
	private val bannerController = SearchBannerController(this)

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
		currentUserId = requireLongArgument(ARG_CURRENT_USER_ID)
		workspaceId = requireLongArgument(ARG_WORKSPACE_ID)
		// The "all" tab passes a null search type; the other tabs pass "threads" or "messages".
		setTabs(
			listOf(
				SearchTab(requireContext(), R.string.search_tab_all, null),
				SearchTab(requireContext(), R.string.search_tab_threads, "threads"),
				SearchTab(requireContext(), R.string.search_tab_messages, "messages"),
			)
		)

		savedInstanceState?.let {
			query = it.getString(BUNDLE_QUERY)
			emptyAsBanner = it.getBoolean(BUNDLE_EMPTY_AS_BANNER)
		}
	}

	// Reads a required long argument; a missing bundle or the -1 default is rejected.
	private fun requireLongArgument(key: String): Long {
		val args = arguments
		requireNotNull(args) { "bundle is null for $key" }
		// Because -1 is also the fallback, a missing key and a stored -1 are rejected the same
		// way.
		val value = args.getLong(key, -1L)
		require(value != -1L) { "argument for key $key - is invalid (-1)" }
		return value
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_search, container, false)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.search, menu)
	}

	override fun onPrepareOptionsMenu(menu: Menu) {
		// Any visible banner is dismissed each time the menu is prepared.
		bannerController.dismiss()
		val item = menu.findItem(R.id.menu_search)

		searchView = item.actionView as SearchView
		searchView.onActionViewExpanded()
		searchView.setQueryHint("")
		searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH)
		// Setting the maximum width to the display width lets the expanded field span the toolbar.
		searchView.setMaxWidth(MetricUtils.getDisplayWidth(requireActivity()))
		searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
			override fun onQueryTextSubmit(text: String): Boolean {
				// With a stored query of "foo", submitting "foo" only clears focus, "ab" runs a
				// search, and "a" resets the query to null and shows the empty state. With no
				// stored query, "a" does nothing.
				if (text != query) {
					if (text.length >= 2) {
						applySearchQuery(text)
					} else if (query != null) {
						query = null
						updateEmptyState(true)
					}
				}
				searchView.clearFocus()
				return false
			}

			override fun onQueryTextChange(newText: String): Boolean {
				return false
			}
		})

		// Puts back a restored query without submitting it and clears focus.
		val localQuery = query
		if (!localQuery.isNullOrEmpty()) {
			searchView.setQuery(localQuery, false)
			searchView.clearFocus()
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		ToolbarUtils.setTitle(
			FragmentKtx.requireHostActivity(this),
			getString(R.string.menu_search)
		)
		emptyView = view.findViewById(R.id.empty)

		// A newly selected tab gets the current query. applySearchQuery skips the search if that
		// page's view model already holds it.
		mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
			override fun onPageSelected(position: Int) {
				val localQuery = query
				if (!localQuery.isNullOrEmpty()) {
					applySearchQuery(localQuery)
				}
			}
		})
		// A limit of 2 keeps all three pages alive beside the current one.
		mViewPager.setOffscreenPageLimit(2)
		updateEmptyState(query.isNullOrEmpty())
	}

	override fun onSaveInstanceState(outState: Bundle) {
		with(outState) {
			putInt(BUNDLE_TAB_POSITION, currentTabPosition)
			putString(BUNDLE_QUERY, query)
			putBoolean(BUNDLE_EMPTY_AS_BANNER, emptyAsBanner)
		}
	}

	override fun onFabClick() {}

	override fun shouldShowFab(position: Int): Boolean {
		return false
	}

	/**
	 * instantiateItem returns the existing page for the current position, or creates it.
	 */
	private fun applySearchQuery(query: String?) {
		this.query = query
		val adapter = mViewPager.adapter
		val fragment = adapter?.instantiateItem(mViewPager, mViewPager.currentItem) as? SearchResultFragment
		// If there is no adapter or the page is not a SearchResultFragment, the query is still
		// stored but the empty state is left unchanged.
		if (fragment != null) {
			updateEmptyState(false)
			val viewModel = fragment.viewModel
			// Comparing with the view model's current query avoids running the same search twice
			// on a page.
			if (query != null && query != viewModel.currentQuery) {
				fragment.search(query)
			}
		}
	}

	private fun updateEmptyState(empty: Boolean) {
		val authStore = (requireContext().applicationContext as Twist).authStore
		if (empty) {
			mTabLayout.visibility = View.GONE
			mViewPager.visibility = View.INVISIBLE
			emptyView.visibility = View.VISIBLE
			emptyView.setIllustration(R.drawable.img_search_regular)
			emptyView.setBody(null)
		} else {
			// The banner needs both the restored flag and the "search_1" feature flag.
			if (emptyAsBanner && authStore.hasFeatureFlag("search_1")) {
				bannerController.show { }
			}
			mTabLayout.visibility = View.VISIBLE
			mViewPager.visibility = View.VISIBLE
			emptyView.visibility = View.GONE
		}

		// While empty, the flags are 0, so the toolbar stays fixed. Otherwise it scrolls away and
		// comes back on any downward scroll.
		val layoutParams = mToolbar.layoutParams as AppBarLayout.LayoutParams
		layoutParams.scrollFlags = if (empty) {
			0
		} else {
			AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
					AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
		}
		mToolbar.layoutParams = layoutParams
	}

	/**
	 * As an inner class, it reads currentUserId and workspaceId when getFragment runs, not when
	 * the tab is built.
	 */
	inner class SearchTab(context: Context, @StringRes titleRes: Int, private val searchType: String?) :
		TabItem(context, titleRes, DEFAULT_INT) {

		override fun getFragment(): Fragment {
			val fragment = SearchResultFragment()
			ArgumentUtils.withArguments(
				fragment,
				ARG_CURRENT_USER_ID to currentUserId,
				ARG_WORKSPACE_ID to workspaceId,
				ARG_SEARCH_IN_TYPE to searchType,
			)
			return fragment
		}

	}

	companion object {
		private val DEFAULT_INT = 0

		private const val ARG_CURRENT_USER_ID = "extras.current_user_id"
		private const val ARG_WORKSPACE_ID = "extras.workspace_id"
		private const val ARG_SEARCH_IN_TYPE = "extras.search_in_type"

		private const val BUNDLE_TAB_POSITION = "extras.tab_position"
		private const val BUNDLE_QUERY = "extras.query"
		private const val BUNDLE_EMPTY_AS_BANNER = "extras.empty_as_banner"
	}

}
