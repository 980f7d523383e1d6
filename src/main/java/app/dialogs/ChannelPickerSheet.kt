/*
 * Shows a bottom sheet that lists the channels of one workspace, filters them through a search
 * bar, and reports the tapped channel to its parent fragment before closing. onViewCreated
 * connects the header views to the shared SearchBarController. The controller's callbacks push
 * each query into PickChannelViewModel and expand or collapse the sheet. It then checks the two id
 * arguments, configures the view model with the workspace id and an item factory, and binds the
 * view model's state LiveData to ChannelListAdapter for the lifetime of the view. The parent
 * fragment must implement OnChannelSelectedListener.
 */
package app.dialogs

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.messages.ChannelItemFactory
import app.conversation.detail.SearchBarController
import app.conversation.detail.SearchFocusListener
import app.conversation.detail.SearchTextListener
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.ui.adapters.ChannelListAdapter
import com.zallano.util.ThemeUtils.getThemeColor
import app.viewmodel.PickChannelConfigureContinuation
import app.viewmodel.PickChannelViewModel
import app.viewmodel.PublicChannelsContinuation
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallano.R
import app.reaction2.ActionClickListener
import com.zallano.ui.fragments.LiveDataObserver
import app.reaction2.CloseClickListener
import kotlinx.coroutines.launch

class ChannelPickerSheet : BottomSheetDialogFragment() {

	companion object {
		private const val DEFAULT_POSITION = 0 // scroll target after each query change
		private const val ARG_CURRENT_USER_ID = "extras.current_user_id"
		private const val ARG_WORKSPACE_ID = "extras.workspace_id"
	}

	/**
	 * The item click handler casts parentFragment to this interface, so a parent that does not
	 * implement it makes a tap throw ClassCastException.
	 */
	interface OnChannelSelectedListener {
		fun onChannelSelected(channelId: Long, title: CharSequence)
	}

	private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
	lateinit var viewFlipper: ViewFlipper
	private lateinit var recyclerView: RecyclerView
	/**
	 * Child positions inside viewFlipper. They stay -1 until onViewCreated looks them up, and
	 * indexOfChild also returns -1 when the view is not a direct child.
	 */
	var recyclerIndex = -1
	var emptyViewIndex = -1

	/**
	 * This single controller instance holds the header views and callbacks, and every search,
	 * focus and click listener below receives it.
	 */
	@JvmField val state = SearchBarController()
	private val viewModel by viewModels<PickChannelViewModel>()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_bottomsheet_picker_channel, container, false)
	}

	override fun onStart() {
		super.onStart()
		// The dialog exists by onStart. Stretching the bottom-sheet container to MATCH_PARENT lets
		// an expanded sheet fill the screen instead of wrapping its content.
		with(requireDialog()) {
			findViewById<View>(R.id.design_bottom_sheet).layoutParams.height =
				ViewGroup.LayoutParams.MATCH_PARENT

		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		recyclerView = view.findViewById(R.id.recycler)
		viewFlipper = view.findViewById(R.id.view_flipper)
		recyclerIndex = viewFlipper.indexOfChild(recyclerView)
		@Suppress("UsePropertyAccessSyntax")
		emptyViewIndex = viewFlipper.indexOfChild(viewFlipper.findViewById(R.id.empty_view))
		val emptyViewIcon = view.findViewById<ImageView>(R.id.empty_view_icon)
		emptyViewIcon.imageTintList = ColorStateList.valueOf(
			getThemeColor(requireContext().theme, android.R.attr.textColorPrimary)
		)

		// The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog. The peek
		// height sets how tall the sheet is while collapsed.
		bottomSheetBehavior =
			(dialog as BottomSheetDialog).behavior.also {
				it.peekHeight = resources.getDimensionPixelSize(
					R.dimen.composer_actions_bottom_sheet_peek_height
				)
				it.isGestureInsetBottomIgnored = true
			}

		// The views are assigned before the listeners are attached, because each listener gets the
		// controller and reads these views from it.
		state.actionView = view.findViewById(R.id.action_view)
		state.searchView = view.findViewById(R.id.search_view)
		state.closeView = view.findViewById(R.id.close_view)

		state.searchView.onFocusChangeListener = SearchFocusListener(state)
		state.searchView.doOnTextChanged(SearchTextListener(state))
		state.actionView.setOnClickListener(ActionClickListener(state))
		state.closeView.setOnClickListener(CloseClickListener(state))

		// On every query change, the list is scrolled back to its first row, so new results show
		// from the top instead of at the old scroll offset.
		state.onQueryChanged = {

			viewModel.query.value = it
			recyclerView.scrollToPosition(DEFAULT_POSITION)
		}
		// true expands the sheet and false collapses it, so the sheet follows the visibility of
		// the search bar.
		state.onVisibilityChanged = {
			bottomSheetBehavior.state = if (it) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
		}

		with(view.findViewById<EditText>(R.id.search_view)) {
			// The watcher writes each non-null text straight into the view model's query.
			doOnTextChanged { queryText: CharSequence?, start: Int, before: Int, count: Int ->
				queryText?.let {
					viewModel.query.value = it
				}
			}
		}

		// both ids must be present in the arguments and must not be -1
		val currentUserIdArgs = arguments
		// getLong falls back to -1 when the key is absent, so the checks below reject a missing
		// key the same way as an explicit -1.
		val currentUserId = currentUserIdArgs?.getLong(ARG_CURRENT_USER_ID, -1L)
		requireNotNull(currentUserIdArgs) { "bundle is null for $ARG_CURRENT_USER_ID" }
		requireNotNull(currentUserId) { "argument for $ARG_CURRENT_USER_ID is null" }
		require(currentUserId != -1L) { "argument for key $ARG_CURRENT_USER_ID - is invalid (-1)" }

		val workspaceIdArgs = arguments
		val workspaceId = workspaceIdArgs?.getLong(ARG_WORKSPACE_ID, -1L)
		requireNotNull(workspaceIdArgs) { "bundle is null for $ARG_WORKSPACE_ID" }
		requireNotNull(workspaceId) { "argument for $ARG_WORKSPACE_ID is null" }
		require(workspaceId != -1L) { "argument for key $ARG_WORKSPACE_ID - is invalid (-1)" }

		val activityTheme = requireActivity().theme
		viewModel.apply {
			this.workspaceId = workspaceId
			factory = ChannelItemFactory(getApplication(), activityTheme)
			viewModelScope.launch { PublicChannelsContinuation() }
			// Both launches run in viewModelScope, so they are tied to the view model and not to
			// this view. The configure step gets this view model and the checked workspace id.
			viewModelScope.launch { PickChannelConfigureContinuation(this@apply, workspaceId, null).invokeSuspend(Unit) }
		}

		val adapter = ChannelListAdapter().apply {
			itemClickListener = object : ItemClickListener {

				override fun onItemClick(position: Int, viewType: Int, itemId: Long) {

					// The row is looked up by adapter position in the current state. If the state
					// or its channel list is null, nothing happens and the sheet stays open.
					viewModel.state.value?.channelList?.get(position)?.let { recipient ->
						(parentFragment as OnChannelSelectedListener).onChannelSelected(
							channelId = recipient.id, title = recipient.title
						)
						// The sheet is dismissed only after the parent has been notified.
						dismiss()
					}
				}
			}
		}

		with(recyclerView) {
			layoutManager = LinearLayoutManager(activity)
			this.adapter = adapter
		}

		// The observer is tied to this view's lifecycle.
		viewModel.state.observe(viewLifecycleOwner, LiveDataObserver(this, adapter, 3))

		requireDialog().setOnKeyListener(SearchKeyListener(this))
	}

	/**
	 * After restoration, a non-empty search text means a query was active, so the controller is
	 * expanded again to match it.
	 */
	override fun onViewStateRestored(savedInstanceState: Bundle?) {
		super.onViewStateRestored(savedInstanceState)

		with(state) {
			if (searchView.text.toString().isNotEmpty())
				expand()
		}
	}

	override fun getTheme(): Int = R.style.Widget_Twist_Composer_BottomSheet
}
