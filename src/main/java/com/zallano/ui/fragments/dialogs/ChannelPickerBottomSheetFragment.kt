/*
 * Shows a workspace's channels in a bottom sheet and hands the picked channel to the parent
 * fragment. Search text from the search delegate and from the search field is posted to the view
 * model's query, and the channel list in the view model's state is fed to the adapter. The
 * arguments must carry a current user id and a workspace id, and both are checked before the view
 * model is configured. Tapping a row notifies the parent and closes the sheet, and opening search
 * expands the sheet.
 */
package com.zallano.ui.fragments.dialogs

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallano.R
import com.zallano.ui.adapters.ChannelListAdapter
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.ui.fragments.delegates.PickerSearchDelegate
import com.zallano.util.addTextWatcher
import com.zallano.viewmodel.PickChannelViewModel

class ChannelPickerBottomSheetFragment : BottomSheetDialogFragment() {
    private val viewModel by viewModels<PickChannelViewModel>()
    private val searchDelegate = PickerSearchDelegate()

    /**
     * Assigned at the start of onViewCreated and read later by the search state callback.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottomsheet_picker_channel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assumes the dialog is a BottomSheetDialog, so the sheet can be expanded when search
        // opens.
        bottomSheetBehavior = (dialog as BottomSheetDialog).behavior

        /* Configure search */

        searchDelegate.configure(view)

        searchDelegate.apply {
            // Each new query also scrolls the list back to DEFAULT_INDEX, so results start at the
            // top.
            onQueryChanged = {
                viewModel.query.postValue(it)
                recyclerView.scrollToPosition(DEFAULT_INDEX)
            }
            // Only opening search changes the sheet; closing it leaves the sheet where it is.
            onSearchStateChanged = { state ->
                if (state) bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        /* Channel search */

        recyclerView = view.findViewById(R.id.recycler)

        val searchView = view.findViewById<EditText>(R.id.search_view)
        // Every non-null text change also posts to the same query LiveData as the delegate.
        searchView.addTextWatcher(onTextChanged = { s, _, _, _ ->
            s?.let { viewModel.query.postValue(it) }
        })

        /* Configure picker */

        // The current user id is only validated here.
        val userArguments = arguments
        // -1L means the key is absent, so a missing id fails the require below with
        // IllegalArgumentException.
        val currentUserId = userArguments?.getLong(EXTRA_CURRENT_USER_ID, -1L)
        requireNotNull(userArguments) { "bundle is null for $EXTRA_CURRENT_USER_ID" }
        requireNotNull(currentUserId) { "argument for $EXTRA_CURRENT_USER_ID is null" }
        require(currentUserId != -1L) { "argument for key $EXTRA_CURRENT_USER_ID - is invalid (-1)" }

        val workspaceArguments = arguments
        val workspaceId = workspaceArguments?.getLong(EXTRA_WORKSPACE_ID, -1L)
        requireNotNull(workspaceArguments) { "bundle is null for $EXTRA_WORKSPACE_ID" }
        requireNotNull(workspaceId) { "argument for $EXTRA_WORKSPACE_ID is null" }
        require(workspaceId != -1L) { "argument for key $EXTRA_WORKSPACE_ID - is invalid (-1)" }

        // Only the workspace id and the activity theme go to the view model.
        viewModel.configure(workspaceId, requireActivity().theme)

        val adapter = ChannelListAdapter()
        // The position indexes the channel list of the current state; if the state or the list is
        // null, the click is ignored.
        adapter.setOnItemClickListener(OnItemClickListener { position, itemType, view ->
            viewModel.state.value?.channelList?.get(position)?.let {
                (parentFragment as OnChannelSelectedListener).onChannelSelected(it.id, it.title)
                // The parent must implement OnChannelSelectedListener, because the cast above
                // fails otherwise; the sheet closes only after the parent is notified.
                dismiss()
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter

        // Observing with viewLifecycleOwner ties the observer to this view's lifetime.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            adapter.submitList(state.channelList)
        })

        /* Configure key listeners */

        requireDialog().setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Only the back key's release is consumed and closes the sheet; the press itself
                // returns false.
                dismiss()
                true
            } else {
                false
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.Widget_Twist_Composer_BottomSheet
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Reopens the search UI when the field already has text, such as text restored on
        // recreation; relies on configure having run in onViewCreated.
        if (searchDelegate.searchView.text.toString().isNotEmpty()) {
            searchDelegate.openSearch()
        }
    }

    interface OnChannelSelectedListener {
        fun onChannelSelected(channelId: Long, channelTitle: CharSequence)
    }

    companion object {
        /**
         * Scroll target used whenever the query changes.
         */
        const val DEFAULT_INDEX = 0
        const val EXTRA_CURRENT_USER_ID = "extras.current_user_id"
        const val EXTRA_WORKSPACE_ID = "extras.workspace_id"
    }
}
