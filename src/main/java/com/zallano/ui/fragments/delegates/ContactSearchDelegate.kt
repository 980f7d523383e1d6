package com.zallano.ui.fragments.delegates

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.provider.ContactsContract
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.FragmentDataOpenListener
import callbacks.FragmentFlagObserver
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.model.Contact
import com.zallano.ui.adapters.ContactAdapter
import com.zallano.ui.adapters.holders.OnItemClickListener
import com.zallano.viewmodel.ChannelStateObserver
import com.zallano.ui.fragments.ContactListObserver
import com.zallano.ui.widgets.chips.ContactChipsView
import com.zallano.ui.widgets.chips.core.AbstractChipsView
import com.zallano.viewmodel.ContactViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import observers.AttachmentUrlObserver

/**
 * A delegate for implementing contact search functionality using a [ContactChipsView] widget.
 *
 * @param savedInstanceState may contain the saved state of the search view, see [saveState]:
 *        - "extras.query": the current search query [String]
 *        - "extras.emails": the current search filter value [Array<String>?]
 * @param initialEmails initial search filter value to use in case [savedInstanceState] doesn't
 *        have the "extras.emails" value. An empty array is used when it is null.
 */
class ContactSearchDelegate(
    fragment: Fragment,
    savedInstanceState: Bundle?,
    private val mode: Mode,
    initialEmails: Array<String>?
) {

    enum class Mode {
        SEARCH, FILTER
    }

    /**
     * Coroutines run on the main thread so the chips view is touched on the UI thread; release()
     * cancels them, so a contact loaded after release is dropped.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())
    private val viewModel by fragment.viewModels<ContactViewModel>()

    private var fragment: Fragment? = fragment
    private var chipsView: ContactChipsView? = null

    private val toolbarElevation: Float =
        fragment.resources.getDimensionPixelSize(R.dimen.toolbar_elevation).toFloat()
    private val chipElevation: Float =
        fragment.resources.getDimensionPixelSize(R.dimen.chip_search_elevation).toFloat()

    var onSelectionChanged: (() -> Unit)? = null

    val emails: Set<String>
        get() = viewModel.emails

    init {
        // The mode is set first because the check below reads it to decide whether to start a
        // search immediately.
        viewModel.searchMode.value = mode

        // Restored state takes priority over initialEmails, and a null for both gives an empty
        // set, so excludedEmails always holds a set after construction.
        val emails = savedInstanceState?.getStringArray("extras.emails") ?: initialEmails ?: arrayOf()

        viewModel.excludedEmails.value = emails.toSet()
        viewModel.searchQuery.value = savedInstanceState?.getString("extras.query", null)

        // If there is already a search state, show it.
        if (viewModel.searchMode.value == Mode.FILTER || viewModel.searchQuery.value != null) {
            viewModel.initSearchQuery()
        }
    }

    /**
     * When focused, the suggestion list is shown and the divider hidden. The list becomes
     * invisible rather than gone, so it keeps its layout space.
     */
    fun applyChipsState(divider: View, list: RecyclerView, chipsView: ContactChipsView, focused: Boolean) {
        divider.isVisible = !focused
        list.isInvisible = !focused

        if (mode == Mode.FILTER) {
            chipsView.elevation = toolbarElevation
        } else if (focused) {
            chipsView.elevation = chipElevation
        } else {
            chipsView.elevation = 0f
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        scope.launch {
            // Without a result URI there is nothing to load, so the chips stay unchanged.
            if (data == null || data.data == null) return@launch

            when (requestCode) {
                // User has picked a contact from the system app.
                302 -> if (resultCode == Activity.RESULT_OK) {
                    // loadContact may return null, in which case no chip is added.
                    viewModel.loadContact(data.data!!)?.let { contact ->
                        chipsView?.apply {
                            addContact(contact)
                            if (!hasFocus()) {
                                requestFocus()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops the fragment, view and callback references so the delegate keeps nothing alive after
     * the view is destroyed.
     */
    fun release() {
        scope.cancel()
        chipsView?.setOnSearchListener(null)
        chipsView = null
        onSelectionChanged = null
        fragment = null
    }

    /**
     * Only request 401 is handled, and only the first READ_CONTACTS entry counts. permissionState
     * becomes 1 when granted and -1 when denied, then the search is started again.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 401 is the request code of the contacts permission request.
        permissions.takeIf { requestCode == 401 }?.let { permissions ->
            permissions.mapIndexed { index, permission -> if (permission == Manifest.permission.READ_CONTACTS) grantResults[index] else null }
                .filterNotNull()
                .firstOrNull()
                ?.let { grantResult ->
                    viewModel.permissionState.value = if (grantResult == PackageManager.PERMISSION_GRANTED) 1 else -1
                    viewModel.initSearchQuery()
                }
        }
    }

    /**
     * A null excludedEmails saves a null array, so restoring falls back to initialEmails.
     */
    fun saveState(outState: Bundle) {
        // Save search query and filtered emails.
        outState.putStringArray("extras.emails", viewModel.excludedEmails.value?.toTypedArray())
        outState.putString("extras.query", viewModel.searchQuery.value)
    }

    /**
     * Injects the provided views and sets up their listeners and observers.
     *
     * @param chipsView the view displaying the currently selected chips
     * @param chipsDivider the divider shown when the user is not editing the current selected
     *        chips
     * @param suggestionList the suggestions list view for the contact search. This view will be
     *        hidden when the current chip selection isn't being modified.
     */
    fun setup(
        chipsView: ContactChipsView,
        chipsDivider: View,
        suggestionList: RecyclerView
    ) {
        // After release() the fragment is null and setup does nothing.
        val fragment = this.fragment ?: return

        // Prepare chips, load initially filtered contacts.
        chipsView.setOnChipListener(object : AbstractChipsView.OnChipListener {
            override fun onChipAdded(item: Parcelable) {
                val contact = item as Contact
                // A new set is assigned instead of mutating the old one, so observers get a new
                // value. Adding an email that is already present leaves the contents unchanged.
                val emails = viewModel.excludedEmails.value
                if (emails != null) {
                    viewModel.excludedEmails.value = emails + contact.email
                }
                onSelectionChanged?.invoke()
            }

            override fun onChipRemoved(item: Parcelable) {
                val contact = item as Contact
                // If excludedEmails is null, the chip is still removed from the view but the
                // filter is left as it is.
                val emails = viewModel.excludedEmails.value
                if (emails != null) {
                    viewModel.excludedEmails.value = emails - contact.email
                }
                onSelectionChanged?.invoke()
            }
        })
        chipsView.setOnDataOpenListener(FragmentDataOpenListener(fragment, 0))

        chipsView.setOnSearchListener(object : AbstractChipsView.OnSearchListener {

            override fun onSearchQueryChanged(query: String) {
                viewModel.searchQuery.value = query
            }

            override fun onSearchCleared() {
                // Clearing only when a query exists avoids notifying observers again for an
                // already empty query.
                if (viewModel.searchQuery.value != null) {
                    viewModel.searchQuery.value = null
                }
            }

            override fun onSearchRequested() {
                viewModel.initSearchQuery()
            }
        })
        // In FILTER mode the chips sit at toolbar height and the suggestion list stays flat, since
        // the list is always shown there.
        if (mode == Mode.FILTER) {
            chipsView.elevation = toolbarElevation
        }
        this.chipsView = chipsView

        // Prepare RecyclerView that shows contact suggestions.
        val adapter = ContactAdapter(Glide.with(fragment)).apply {
            onItemClickListener = object : OnItemClickListener {
                override fun onItemClick(position: Int, action: Int, id: Long) {
                    when (action) {
                        // Actions 0 and 1 add the tapped contact. Action 2 opens the system email
                        // picker with request code 302, which onActivityResult handles.
                        0, 1 -> chipsView.addContact(items[position].contact)
                        2 -> {
                            // Let the user pick a contact email from the system app.
                            chipsView.mSearchView.clearFocus()
                            val intent = Intent(Intent.ACTION_PICK).apply {
                                setDataAndType(ContactsContract.Contacts.CONTENT_URI, "vnd.android.cursor.dir/email_v2")
                            }
                            fragment.startActivityForResult(intent, 302)
                        }
                    }
                }
            }
        }
        suggestionList.layoutManager = LinearLayoutManager(fragment.requireContext())
        suggestionList.adapter = adapter
        suggestionList.elevation = if (mode == Mode.FILTER) 0f else chipElevation

        // Apply the default state for the chips.
        applyChipsState(chipsDivider, suggestionList, chipsView, mode == Mode.FILTER)

        // Set up observers.
        viewModel.searchData.observe(fragment.viewLifecycleOwner, ChannelStateObserver(chipsView, this, chipsDivider, suggestionList))
        viewModel.listData.observe(fragment.viewLifecycleOwner, ContactListObserver(adapter, suggestionList))
        viewModel.requestPermissionData.observe(fragment.viewLifecycleOwner, AttachmentUrlObserver(this))
        viewModel.errorMessage.observe(fragment.viewLifecycleOwner, FragmentFlagObserver(fragment, 0))
    }

}
