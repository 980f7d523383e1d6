/*
 * Shows a full-screen bottom sheet for picking a reaction from a grid grouped by category, with a
 * category bar and a search field. The caller builds the fragment with newInstance, and a tapped
 * reaction is posted as a fragment result together with the caller's request bundle before the
 * sheet dismisses. Callers read that result with getSelectedReaction and getRequestData. The views
 * and behavior are stored in lateinit fields in onViewCreated, and the listeners attached in
 * onStart read them.
 */
package com.melnolor.androist.reactionpicker

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnolor.androist.reactionpicker.adapter.ReactionsAdapter
import com.melnolor.androist.reactionpicker.delegate.PickerSearchDelegate
import com.melnolor.androist.reactionpicker.util.ReactionPickerStrings
import com.melnolor.androist.reactionpicker.viewmodel.ReactionsViewModel
import com.melnolor.androist.reactionpicker.widget.ReactionsCategoriesView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallano.R

class ReactionsBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onViewCreated, which runs before onStart, so the onStart listeners can use these
     * fields.
     */
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var categoryView: ReactionsCategoriesView
    private lateinit var categoryViewWrapper: View
    private lateinit var divider: View
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    private lateinit var bottomSheet: View
    private val reactionsAdapter = ReactionsAdapter()
    private val searchDelegate = PickerSearchDelegate()
    private val viewModel by viewModels<ReactionsViewModel>()

    companion object {
        @JvmStatic
        fun newInstance(strings: ReactionPickerStrings, requestData: Bundle) =
            ReactionsBottomSheetFragment().apply {
                // The "strings" and "request_data" keys are read back in onViewCreated, where a
                // missing key throws through requireNotNull.
                arguments =
                    bundleOf(
                        "strings" to strings,
                        "recent_reactions_limit" to 12,
                        "request_data" to requestData
                    )
            }

        @JvmStatic
        fun getSelectedReaction(resultBundle: Bundle): String {
            // Throws IllegalArgumentException if the bundle lacks the key, so only pass bundles
            // delivered under "reaction_picker_request".
            return requireNotNull(resultBundle.getString("selected_reaction"))
        }

        @JvmStatic
        fun getRequestData(resultBundle: Bundle): Bundle {
            return requireNotNull(resultBundle.getBundle("request_data"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate and
        // not in a later callback.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ReactionPicker_BottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(
        R.layout.reaction_picker_fragment_bottomsheet, container, false)

    override fun onStart() {
        // Ensure bottom sheet always occupies the entire screen.
        super.onStart()
        // design_bottom_sheet is the Material container that holds the inflated layout, and its
        // height is forced to fill the window.
        bottomSheet = requireDialog().findViewById(R.id.design_bottom_sheet)
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Ensure categories view and divider follow the bottom sheet when scrolled.
        bottomSheet.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The offset is the negative of the sheet's top, so with a top of 400 px both
                // views shift up 400 px, and with a top of 0 there is no shift.
                categoryViewWrapper.translationY = -bottomSheet.top.toFloat()
                divider.translationY = -bottomSheet.top.toFloat()
                // Removing itself makes this run once after the first layout, and onSlide keeps
                // the offset current from then on.
                bottomSheet.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        (requireDialog() as BottomSheetDialog).behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                categoryViewWrapper.translationY = -bottomSheet.top.toFloat()
                divider.translationY = -bottomSheet.top.toFloat()
            }
        })
        // Scroll the list so that the clicked category starts at the top.
        categoryView.setOnCategoryClickListener { category ->
            val smoothScroller = SmoothScroller(requireContext())
            // SmoothScroller snaps the target to the top of the list, so the category's first
            // adapter position lands at the top.
            smoothScroller.targetPosition = reactionsAdapter.getCategoryPosition(category)
            gridLayoutManager.startSmoothScroll(smoothScroller)
        }
        // Close the search on back before dismissing the sheet.
        requireDialog().setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && searchDelegate.isSearchShown) {
                searchDelegate.hideSearch()
                true
            } else {
                false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val strings = requireNotNull(requireArguments().getParcelable<ReactionPickerStrings>("strings"))
        val requestData = requireNotNull(requireArguments().getBundle("request_data"))
        // Callers must listen on "reaction_picker_request". The result echoes the request bundle
        // unchanged so the caller can tell which request it answers.
        reactionsAdapter.onItemClickListener = { reaction ->
            setFragmentResult(
                "reaction_picker_request",
                bundleOf("selected_reaction" to reaction, "request_data" to requestData)
            )
            dismiss()
        }
        // Category names by category index.
        reactionsAdapter.categoryNames = mapOf(
            0 to strings.categoryRecentlyUsed,
            1 to strings.categorySmileysAndPeople,
            2 to strings.categoryAnimalsAndNature,
            3 to strings.categoryFoodAndDrink,
            4 to strings.categoryTravelAndPlaces,
            5 to strings.categoryActivities,
            6 to strings.categoryObjects,
            7 to strings.categorySymbols,
            8 to strings.categoryFlags
        )

        // The grid has six columns, and items of viewType 1 span the whole row (span 6) while all
        // others take one cell, so a view type 1 row followed by eight reactions fills one row of
        // six and a second row of two.
        gridLayoutManager = GridLayoutManager(requireContext(), 6).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (reactionsAdapter.items[position].viewType == 1) spanCount else 1
                }
            }
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        recyclerView.apply {
            setHasFixedSize(true)
            adapter = reactionsAdapter
            layoutManager = gridLayoutManager
        }

        categoryView = view.findViewById(R.id.category_view)
        categoryViewWrapper = view.findViewById(R.id.category_view_wrapper)
        divider = view.findViewById(R.id.divider)
        searchDelegate.configure(view, strings.searchViewHint)
        // An empty query shows the category bar and divider again and a non-empty one hides them,
        // and each change scrolls back to the first result.
        searchDelegate.onQueryChanged = { text ->
            viewModel.queryReactions(text)
            categoryViewWrapper.visibility = if (text.isEmpty()) View.VISIBLE else View.GONE
            divider.visibility = if (text.isEmpty()) View.VISIBLE else View.GONE
            recyclerView.scrollToPosition(0)
        }
        // This lambda reads bottomSheetBehavior only when it runs, and the field is assigned just
        // below, after configure has already been called.
        searchDelegate.onSearchVisibilityChanged = { visible ->
            bottomSheetBehavior.state = if (visible) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
        }
        // DialogFragment creates the dialog before onViewCreated, so the cast finds an existing
        // BottomSheetDialog here.
        bottomSheetBehavior = (dialog as BottomSheetDialog).behavior
        bottomSheetBehavior.peekHeight = resources.getDimensionPixelSize(R.dimen.reaction_picker_bottomsheet_peek_height)

        // setItems also replaces the list that the span lookup reads, so spans follow each new
        // result set.
        viewModel.data.observe(viewLifecycleOwner) { items ->
            reactionsAdapter.setItems(items)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // If view state restoration brings back non-empty search text, search is reopened so the
        // visible UI matches the restored query.
        if (searchDelegate.searchView.text.toString().isNotEmpty()) {
            searchDelegate.showSearch()
        }
    }
}
