/*
 * Keeps a contact chip search field inside a fragment in step with a fragment-scoped
 * ContactViewModel, which holds the selected emails, the search query and the filter mode. The
 * constructor seeds that state from a saved bundle or the initial emails, and onSaveInstanceState
 * writes it back under the same keys. attachViews wires the chip view's listeners, the suggestion
 * list and LiveData observers, and canSubmit drives updateVisibility. Contacts picked from the
 * system picker return through onActivityResult on a coroutine scope. onDestroyView cancels that
 * scope and drops every view reference, after which attachViews returns without doing anything.
 */
package app.conversation.detail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.provider.ContactsContract
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.model.Contact
import app.viewmodel.ContactViewModel
import app.ui.adapters.ContactAdapter
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.observers.UiUpdateObserver
import app.twist.callbacks.DelegatingCallback
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.ui.fragments.ObserverDispatcher
import com.zallano.ui.widgets.chips.ContactChipsView
import com.zallano.ui.widgets.chips.core.AbstractChipsView

class ContactSearchDelegate(
    fragment: Fragment,
    bundle: Bundle?,
    @JvmField val mode: Mode,
    initialEmails: Array<String>?
) {
    enum class Mode {
        SEARCH,
        FILTER
    }
    /**
     * Runs on the main dispatcher so launched blocks can touch views; its Job is cancelled in
     * onDestroyView and is not recreated afterwards.
     */
    private val scope: CoroutineScope = DelegateScope()
    /**
     * The view model is created lazily and scoped to the fragment; it is first read in init.
     */
    private val viewModelLazy: Lazy<ContactViewModel> = fragment.viewModels()

    /**
     * Nullable so onDestroyView can release the fragment; attachViews checks it before wiring
     * anything.
     */
    @JvmField var fragment: Fragment? = fragment

    val emails: Set<String>
        get() = viewModel.currentEmails()

    val viewModel: ContactViewModel
        get() = viewModelLazy.value

    var chipView: ContactChipsView? = null
    var dismissCallback: (() -> Unit)? = null

    /**
     * Pixel dimensions are read once in init and kept as floats for the elevation setters.
     */
    private val toolbarElevation: Float
    private val chipElevation: Float

    init {
        toolbarElevation = fragment.resources.getDimensionPixelSize(R.dimen.toolbar_elevation).toFloat()
        chipElevation = fragment.resources.getDimensionPixelSize(R.dimen.chip_search_elevation).toFloat()

        this.fragment = fragment

        val viewModel = viewModel

        with(viewModel) {
            val modeValue = mode
            filterState.value = modeValue
            // Order of precedence is saved bundle, then initialEmails, then an empty set; for
            // example, a bundle holding ["a@x"] wins over any initialEmails.
            selectedEmails.value = bundle?.getStringArray("extras.emails")?.toSet()
                ?: initialEmails?.toSet() ?: emptySet()
            this.searchQuery.value = bundle?.getString("extras.query", null)
            // The query is reset in FILTER mode, and in SEARCH mode only when a query was restored
            // from the bundle.
            if (this.filterState.value == Mode.FILTER || this.searchQuery.value != null) {
                resetSearchQuery()
            }
        }
    }

    fun updateSearchViews(dividerView: View, recyclerView: RecyclerView, chipView: ContactChipsView, hidden: Boolean) = updateVisibility(dividerView, recyclerView, chipView, hidden)

    /**
     * When hidden is true the divider is GONE and the list is VISIBLE; when false the divider
     * shows and the list is INVISIBLE, so it keeps its layout space.
     */
    private fun updateVisibility(dividerView: View, recyclerView: RecyclerView, chipView: ContactChipsView, hidden: Boolean) {
        val divVisibility = if (hidden) View.GONE else View.VISIBLE
        val listVisibility = if (hidden) View.VISIBLE else View.INVISIBLE

        // FILTER always uses the toolbar elevation; SEARCH lifts the chips only while hidden is
        // true and flattens them to 0 otherwise.
        val chipElevation = if (mode == Mode.FILTER) toolbarElevation else if (hidden) this.chipElevation else 0f

        dividerView.visibility = divVisibility
        recyclerView.visibility = listVisibility
        chipView.elevation = chipElevation
    }

    fun onSaveInstanceState(outState: Bundle) {
        val viewModel = viewModel
        // The keys must match those read in init; a null selection is stored as a null array, so
        // restoring falls back to initialEmails.
        outState.putStringArray("extras.emails", viewModel.selectedEmails.value?.toTypedArray())
        outState.putString("extras.query", viewModel.searchQuery.value)
    }

    fun onDestroyView() {
        // Cancelling here stops any contact resolution still pending from onActivityResult, so it
        // cannot add chips to a destroyed view.
        scope.cancel()

        // Detaching the search listener stops the chip view from writing into the view model after
        // the view is gone.
        chipView?.setOnSearchListener(null)
        chipView = null
        dismissCallback = null
        fragment = null
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        scope.launch {
            // A missing Intent or a missing data Uri ends the coroutine without doing anything.
            val dataUri = data?.data ?: return@launch

            // 302 is the request code used by SuggestionClickListener when it opens the system
            // contact picker.
            if (requestCode == 302 && resultCode == Activity.RESULT_OK) {
                val viewModel = viewModel

                val resolved: Contact? = viewModel.resolveContact(dataUri)

                if (resolved != null) {
                    val view = chipView

                    if (view != null) {
                        view.addChip(resolved)

                        // Restore focus to the view
                        if (!view.hasFocus()) {
                            view.requestFocus()
                        }
                    }
                }
            }
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != 401) return

        // Takes the grant result at the same index as READ_CONTACTS; if that permission is absent,
        // nothing changes. For example, [CAMERA, READ_CONTACTS] with grants [0, -1] gives -1.
        val result = permissions
            .mapIndexedNotNull { idx, permission ->
                if (permission == Manifest.permission.READ_CONTACTS) grantResults[idx] else null
            }
            .firstOrNull()
            ?: return

        // Only PERMISSION_GRANTED maps to 1; any other result maps to -1.
        val state = if (result == PackageManager.PERMISSION_GRANTED) 1 else -1
        with(viewModel) {
            selectedCount.value = state
            resetSearchQuery()
        }
    }

    fun attachViews(chipView: ContactChipsView, dividerView: View, recyclerView: RecyclerView) {
        val fragment = fragment ?: return

        chipView.setOnChipListener(object : AbstractChipsView.ChipListener<Contact> {
            override fun onChipAdded(item: Contact) {
                val contact = item as Contact
                // A null selection is left untouched, but dismissCallback still runs. A new set is
                // assigned each time, so observers receive the change.
                val selected = viewModel.selectedEmails.value
                if (selected != null) {
                    viewModel.selectedEmails.value = selected + contact.email
                }
                dismissCallback?.invoke()
            }

            override fun onChipRemoved(item: Contact) {
                val contact = item as Contact
                val selected = viewModel.selectedEmails.value
                if (selected != null) {
                    viewModel.selectedEmails.value = selected - contact.email
                }
                dismissCallback?.invoke()
            }
        })

        @Suppress("UNCHECKED_CAST") chipView.setOnDataOpenListener(DelegatingCallback(fragment) as AbstractChipsView.DataOpenListener<Contact>)
        chipView.setOnSearchListener(object : AbstractChipsView.SearchListener {
            override fun onSearchQueryChanged(query: String) {
                viewModel.searchQuery.value = query
            }

            // Null is assigned only when a query exists, so clearing twice does not emit again.
            override fun onSearchCleared() {
                viewModel.searchQuery.run {
                    if (this.value != null) {
                        this.value = null
                    }
                }
            }

            override fun onSearchFocused() {
                viewModel.resetSearchQuery()
            }
        })

        // This matches the elevation updateVisibility gives in FILTER mode, so the chips look the
        // same before the first update.
        if (mode == Mode.FILTER) {
            chipView.elevation = toolbarElevation
        }

        // Stored so onActivityResult can add picked contacts and onDestroyView can detach the
        // listener.
        this.chipView = chipView

        val requestManager = Glide.with(fragment)
        val adapter = ContactAdapter(requestManager)
        adapter.clickListener = SuggestionClickListener(chipView, adapter, fragment)
        recyclerView.setLayoutManager(LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.VERTICAL, false))
        recyclerView.setAdapter(adapter)

        // In FILTER mode the list lies flat; in SEARCH mode it sits at chip elevation.
        val listElevation = if (mode == Mode.FILTER) 0f else chipElevation
        ViewCompat.setElevation(recyclerView, listElevation)

        // Sets the first state before canSubmit emits: FILTER shows the list, and SEARCH shows the
        // divider instead.
        updateVisibility(dividerView, recyclerView, chipView, mode == Mode.FILTER)

        // Every observer is bound to viewLifecycleOwner, so all of them stop when the fragment's
        // view is destroyed.
        viewModel.canSubmit.observe(fragment.viewLifecycleOwner) { canSubmit ->
            updateVisibility(dividerView, recyclerView, chipView, canSubmit)
        }

        viewModel.suggestions.observe(fragment.viewLifecycleOwner) { suggestions ->
            adapter.replaceItems(suggestions)
            // The list jumps back to the top after each new batch of suggestions.
            recyclerView.scrollToPosition(0)
        }

        viewModel.readyEvent.observe(fragment.viewLifecycleOwner, UiUpdateObserver(this, 5))

        viewModel.errorMessages.observe(fragment.viewLifecycleOwner, ObserverDispatcher(fragment, 2))
    }

    /**
     * A what of 0 or 1 adds the adapter item at position as a chip, 2 opens the system contact
     * picker, and any other value is ignored.
     */
    private class SuggestionClickListener(private val chipView: ContactChipsView, private val adapter: ContactAdapter, private val fragment: Fragment) : ItemClickListener {
        override fun onItemClick(position: Int, what: Int, index: Long) {
            when (what) {
                0, 1 -> {
                    val item = (this.adapter.items[position]).contact
                    chipView.addChip(item)
                }
                2 -> {
                    chipView.run {
                        // The search field loses focus before the picker opens.
                        this.mSearchView.clearFocus()
                    }

                    // Browse all Contacts in the system
                    val intent = Intent(Intent.ACTION_PICK).apply {
                        // Limits the picker to email entries; the chosen Uri comes back to
                        // onActivityResult under code 302.
                        setDataAndType(ContactsContract.Contacts.CONTENT_URI, ContactsContract.CommonDataKinds.Email.CONTENT_TYPE)
                    }
                    fragment.startActivityForResult(intent, 302)
                }
                else -> {
                }
            }
        }
    }

    private class DelegateScope : CoroutineScope {
        override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()
    }
}
