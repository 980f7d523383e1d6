/*
 * Holds a contact picker's inputs: a filter mode, a search query and the already chosen emails.
 * The init block turns these into three derived LiveData values: a submit flag, a one-way ready
 * signal and a suggestion list that is reloaded on the IO dispatcher. resolve loads a picked
 * contact and rejects it if its email is already chosen, reporting that through errorMessage.
 * selectedEmails must hold a value before getSelection, currentEmails or resolve is called.
 */
package app.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.conversation.detail.ContactSearchDelegate.Mode
import app.data.ContactRepository
import app.model.Contact
import app.ui.adapters.ContactAdapter.AdapterItem
import com.zallano.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactViewModel(application: Application) : AndroidViewModel(application) {

    val contactRepository = ContactRepository(application)
    val contentResolver = application.contentResolver

    val filterState = MutableLiveData<Mode>()
    val searchQuery = MutableLiveData<String?>()

    val selectedEmails = MutableLiveData<Set<String>>()
    val selectedCount = MutableLiveData(0)

    val canSubmit: LiveData<Boolean>
    val readyEvent: LiveData<Unit>
    val suggestions: LiveData<List<AdapterItem>>

    val errorMessage = MutableLiveData<Int>()
    val errorMessages = errorMessage as LiveData<Int?>

    /**
     * Throws IllegalArgumentException while selectedEmails has never been given a value.
     */
    fun getSelection() = requireNotNull(selectedEmails.value)

    /** The names the contact search delegate reads. */
    fun currentEmails() = getSelection()

    suspend fun resolveContact(uri: Uri) = resolve(uri)

    init {
        // Submittable in filter mode or once a search query is set
        canSubmit = MediatorLiveData<Boolean>().also { liveData ->

            val update = {
                val hasFilter = filterState.value == Mode.FILTER
                val hasQuery = searchQuery.value != null

                val result = hasFilter || hasQuery
                if (result != liveData.value) {
                    // A value is set only when the flag actually flips, so readyEvent's update is
                    // not re-run by repeats of the same result.
                    liveData.value = result
                }
            }

            liveData.addSource(filterState) { update() }
            liveData.addSource(searchQuery) { update() }
        }

        // Signals that submission is possible while nothing is selected, for example filter mode
        // with selectedCount at 0.
        readyEvent = MediatorLiveData<Unit>().also { liveData ->

            val update = {
                val canSubmit = canSubmit.value ?: false
                val count = selectedCount.value ?: 0

                if (canSubmit && count == 0) {
                    // Nothing resets this event, so it fires again on every later change of either
                    // source while the condition still holds.
                    liveData.value = Unit
                }
            }

            liveData.addSource(canSubmit) { update() }
            liveData.addSource(selectedCount) { update() }
        }

        suggestions = MediatorLiveData<List<AdapterItem>>().also { liveData ->

            var loadJob: Job? = null
            // Runs only once both selectedEmails and selectedCount have values; selectedCount
            // starts at 0, so in practice the first load waits for selectedEmails.
            val loader = {
                val selectedEmails = selectedEmails.value
                val excludeCount = selectedCount.value

                if (selectedEmails != null && excludeCount != null) {
                    // Cancelling the previous load stops an older, slower query from overwriting
                    // the result of a newer one.
                    loadJob?.cancel()
                    loadJob = viewModelScope.launch {
                        // The query is read when the coroutine starts, not when loader was called,
                        // and may be null.
                        val query = searchQuery.value
                        liveData.value = withContext(Dispatchers.IO) {
                            contactRepository.getSuggestions(query, selectedEmails, excludeCount)
                        }
                    }
                }

                Unit
            }

            liveData.addSource(searchQuery) { loader() }
            liveData.addSource(selectedEmails) { loader() }
            liveData.addSource(selectedCount) { loader() }
        }
    }

    /**
     * Returns null for a missing contact or an email already in the selection. The duplicate check
     * runs on the caller's dispatcher after the IO load, and errorMessage is set with setValue, so
     * callers must be on the main thread.
     */
    suspend fun resolve(uri: Uri): Contact? {
        return withContext(Dispatchers.IO) { contactRepository.loadContact(contentResolver, uri) }?.takeIf {
            val added = it.email !in getSelection()

            if (!added) {
                errorMessage.value = R.string.invite_user_error_email_already_added
            }

            added
        }
    }

    /**
     * Turning a null query into an empty one makes canSubmit true and reloads suggestions; an
     * existing query is left unchanged.
     */
    fun resetSearchQuery() {
        if (searchQuery.value == null) {
            searchQuery.value = ""
        }
    }
}
