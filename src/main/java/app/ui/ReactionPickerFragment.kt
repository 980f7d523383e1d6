/*
 * Shows a bottom-sheet reaction picker. It displays a grid of reactions grouped under category
 * headers, fed by a view model's state, and returns the tapped reaction as a fragment result.
 * onViewCreated reads the strings, theme and request bundle that newInstance stored. It also wires
 * the adapter, grid, search bar and state observer. onStart then attaches dialog-level listeners
 * that use the views set up there. Search text either restores the loaded state or starts a
 * background search, and an empty list switches the flipper to the empty view.
 */
package app.ui

import kotlinx.coroutines.Dispatchers
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reaction.ReactionPickerStrings
import app.reaction.ReactionPickerTheme
import app.reaction2.ActionClickListener
import app.reaction2.CloseClickListener
import app.conversation.detail.SearchBarController
import app.conversation.detail.SearchFocusListener
import app.conversation.detail.SearchTextListener
import androidx.core.widget.doOnTextChanged
import com.melnolor.androist.reactionpicker.adapter.ReactionsAdapter
import com.melnolor.androist.reactionpicker.adapter.OnItemClickListener
import com.melnolor.androist.reactionpicker.viewmodel.ReactionsViewModel
import com.melnolor.androist.reactionpicker.widget.ReactionsCategoriesView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallano.R
import kotlinx.coroutines.launch

class ReactionPickerFragment : BottomSheetDialogFragment() {
    /**
     * Child positions inside viewFlipper for the grid and the empty view. They stay NO_POSITION
     * until onViewCreated looks them up, and the state observer compares displayedChild against
     * them.
     */
    @JvmField var recyclerIndex = RecyclerView.NO_POSITION
    @JvmField var emptyViewIndex = RecyclerView.NO_POSITION

    lateinit var bottomSheet: View
    lateinit var viewFlipper: ViewFlipper
    /**
     * A single adapter instance shared by the grid, the span lookup and the category click
     * handler, all of which read its items list.
     */
    @JvmField val adapter = ReactionsAdapter()
    lateinit private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    private lateinit var categoryView: ReactionsCategoriesView
    private val viewModel: ReactionsViewModel by viewModels()
    lateinit var categoryViewWrapper: View
    lateinit var divider: View
    private lateinit var gridlayoutManager: GridLayoutManager
    /**
     * Kept so that a repeated onStart removes the earlier callback before adding a new one,
     * leaving one hide listener on the behavior.
     */
    private var hideCallback: BottomSheetBehavior.BottomSheetCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the picker's bottom sheet style; onCreateDialog passes the resulting theme on to
        // ReactionPickerDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ReactionPicker_BottomSheetDialog)
    }

    override fun onStart() {
        super.onStart()

        // design_bottom_sheet is the frame the Material bottom sheet dialog wraps the content in;
        // making it MATCH_PARENT lets the sheet grow to full height when expanded.
        bottomSheet = requireDialog().findViewById(R.id.design_bottom_sheet)
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // A one-shot listener: after the first layout of the resized sheet it removes itself and
        // asks categoryView to lay out again.
        bottomSheet.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                bottomSheet.viewTreeObserver.removeOnGlobalLayoutListener(this)
                categoryView.requestLayout()
            }
        })
        hideCallback?.let { (requireDialog() as BottomSheetDialog).behavior.removeBottomSheetCallback(it) }
        hideCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(view: View, slideOffset: Float) {
            }
            override fun onStateChanged(view: View, newState: Int) {
                // Dragging the sheet fully down hides it, and dismissing here also closes the
                // dialog and the fragment.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }
        }.also { (requireDialog() as BottomSheetDialog).behavior.addBottomSheetCallback(it) }

        categoryView.onCategoryClickListener = object : ReactionsCategoriesView.OnCategoryClickListener {
            override fun onCategoryClicked(index: Int) {
                // Finds the header row (adapterType 1) for the clicked category and scrolls it to
                // the top. If no header matches, for example while a search shows no headers,
                // indexOfFirst gives -1 and coerceAtLeast turns it into 0, the first row.
                val screenIndex = adapter.items.indexOfFirst { it.adapterType == 1 && it.categoryId == index }.coerceAtLeast(0)
                gridlayoutManager.scrollToPositionWithOffset(screenIndex, 0)
            }
        }

        // While search is active, a back key press collapses the search instead of closing the
        // dialog. Returning false otherwise lets the dialog handle back as usual.
        requireDialog().setOnKeyListener(DialogInterface.OnKeyListener { _: DialogInterface, _: Int, event: KeyEvent ->
            if (searchController.active) {
                if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
                    searchController.collapse(true)
                    return@OnKeyListener true
                }
            }
            return@OnKeyListener false
        })
    }

    /**
     * Runs before onStart, so categoryView, gridlayoutManager and the search controller's views
     * are assigned by the time onStart uses them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // requireNotNull throws if the arguments lack these entries, which newInstance always
        // supplies.
        val strings = requireNotNull(args.getParcelable<ReactionPickerStrings>("strings"))
        val theme = requireNotNull(args.getParcelable<ReactionPickerTheme>("theme"))
        val requestData = requireNotNull(requireArguments().getBundle("request_data"))

        view.findViewById<TextView>(R.id.empty_view_text).text = strings.emptySearch
        view.findViewById<ImageView>(R.id.empty_view_icon).imageTintList = ColorStateList.valueOf(theme.colorEmptyTint)

        adapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(reaction: String) {
                // The result is posted under TAG and carries the reaction plus the caller's
                // request bundle unchanged, so the caller can match it to its request.
                setFragmentResult(TAG, bundleOf(
                        "selected_reaction" to reaction,
                        "request_data" to requestData))
                this@ReactionPickerFragment.dismiss()
            }
        }
        // Keys are the category ids the adapter maps to header titles; the same ids arrive in
        // onCategoryClicked.
        adapter.categoryNames = mapOf(
            0 to strings.categoryRecentlyUsed,
            1 to strings.categorySmileysAndPeople,
            2 to strings.categoryAnimalsAndNature,
            3 to strings.categoryFoodAndDrink,
            4 to strings.categoryTravelAndPlaces,
            5 to strings.categoryActivities,
            6 to strings.categoryObjects,
            7 to strings.categorySymbols,
            8 to strings.categoryFlags)

        // Six columns per row. For example, a header at position 0 gets span 6 and fills row one,
        // then six following reactions with span 1 each share the next row.
        gridlayoutManager = GridLayoutManager(requireContext(), 6).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Headers take the whole row, reactions a single cell.
                    return if (adapter.items[position].adapterType == 1) spanCount else 1
                }
            }
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler).apply {
            setHasFixedSize(true)
            adapter = this@ReactionPickerFragment.adapter
            layoutManager = gridlayoutManager
        }
        viewFlipper = view.findViewById(R.id.view_flipper)
        categoryView = view.findViewById(R.id.category_view)
        categoryViewWrapper = view.findViewById(R.id.category_view_wrapper)
        divider = view.findViewById(R.id.divider)
        // indexOfChild returns -1 if the view is not a direct child of the flipper.
        recyclerIndex = viewFlipper.indexOfChild(recyclerView)
        emptyViewIndex = viewFlipper.indexOfChild(viewFlipper.findViewById<View>(R.id.empty_view))

        // Setup SearchView
        val searchViewHint = strings.searchHint
        searchController.actionView = view.findViewById(R.id.action_view)
        searchController.searchView = view.findViewById(R.id.search_view)
        searchController.closeView = view.findViewById(R.id.close_view)
        searchController.searchView.apply {
            hint = searchViewHint
            onFocusChangeListener = SearchFocusListener(searchController)
            doOnTextChanged(SearchTextListener(searchController))
        }
        searchController.actionView.setOnClickListener(ActionClickListener(searchController))
        searchController.closeView.setOnClickListener(CloseClickListener(searchController))

        // An empty query puts the cached loadedState straight back. A non-empty one cancels any
        // search still running and launches a new one on the default dispatcher, so only the
        // latest query's search continues. The category bar and divider are hidden while a query
        // is present, and the list jumps back to the top either way.
        searchController.onQueryChanged = { query: CharSequence ->
            if (query.isEmpty()) {
                viewModel.mutableState.value = viewModel.loadedState
            } else {
                viewModel.pendingLoad?.takeIf { it.isActive }?.cancel(null)
                viewModel.pendingLoad = viewModel.viewModelScope.launch(Dispatchers.Default) { viewModel.searchReactions(query) }
            }

            categoryViewWrapper.visibility = if (query.isEmpty()) View.VISIBLE else View.GONE
            divider.visibility = if (query.isEmpty()) View.VISIBLE else View.GONE
            recyclerView.scrollToPosition(0)
        }
        // Opening the search expands the sheet fully; closing it returns the sheet to the peek
        // height set below.
        searchController.onVisibilityChanged = { active: Boolean ->
            bottomSheetBehavior.state = if(active) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
        }

        // The dialog is the ReactionPickerDialog from onCreateDialog, a BottomSheetDialog
        // subclass, so the cast holds.
        bottomSheetBehavior = (dialog as BottomSheetDialog).behavior
        bottomSheetBehavior.setPeekHeight(
                resources.getDimensionPixelSize(R.dimen.reaction_picker_bottomsheet_peek_height))

        viewModel.state.observe(viewLifecycleOwner, Observer {
            // Any state other than Loaded is treated as an empty list, which shows the empty view.
            val reactions = (it as? ReactionsViewModel.Loaded)?.items.orEmpty()
            // Replaces the whole list and redraws it. The flipper switches only when the wanted
            // child is not already displayed.
            adapter.apply { items = reactions; notifyDataSetChanged() }.run {
                with(viewFlipper) {
                    if (reactions.isEmpty()) {
                        if (displayedChild != emptyViewIndex) {
                            displayedChild = emptyViewIndex
                        }
                    } else {
                        if (displayedChild != recyclerIndex) {
                            displayedChild = recyclerIndex
                        }
                    }
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the search field still holds text, for example after the view is restored, the search
        // bar is reopened to match it.
        if(searchController.searchView.text.toString().isNotEmpty()) {
            searchController.expand()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            ReactionPickerDialog(requireContext(), theme)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.reaction_picker_fragment_bottomsheet, container, false)

    private val searchController = SearchBarController()

    /**
     * A bottom sheet dialog that turns off its behavior's shape animations once created. The call
     * is a restricted Material API, hence the lint suppression.
     */
    class ReactionPickerDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
        @SuppressLint("RestrictedApi")
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            behavior.disableShapeAnimations()
        }
    }

    companion object {
        /**
         * Builds the fragment with every argument onViewCreated requires; requestData comes back
         * untouched inside the result.
         */
        @JvmStatic
        fun newInstance(strings: ReactionPickerStrings, theme: ReactionPickerTheme, requestData: Bundle): ReactionPickerFragment =
                ReactionPickerFragment().apply {
                    arguments = bundleOf(
                        "strings" to strings,
                        "theme" to theme,
                        "recent_reactions_limit" to 12,
                        "request_data" to requestData)
                }

        @JvmStatic
        fun Bundle.getSelectedReaction(): String = requireNotNull(getString("selected_reaction"))

        @JvmStatic
        fun Bundle.getRequestData(): Bundle = requireNotNull(getBundle("request_data"))

        /**
         * The class's simple name; onItemClick posts its result under this key.
         */
        val TAG: String = ReactionPickerFragment::class.java.simpleName

        /** The key the picked reaction is set under as a fragment result (TAG). */
        @JvmField
        val REQUEST_KEY: String = TAG
    }
}
