/*
 * Reads the current search query, builds the contact adapter items on the IO dispatcher, then
 * publishes them to the shared MediatorLiveData.
 */
package app.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.ui.adapters.ContactAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactListLoader(
    private val liveData: MediatorLiveData<List<ContactAdapter.AdapterItem>>,
    private val viewModel: ContactViewModel, private val ids: Set<String>, private val limit: Int
) {

    suspend fun loadContacts() {
        val query = viewModel.searchQuery.value
        // The query is read before switching threads, so later edits do not affect this load.
        val items = withContext(Dispatchers.IO) { LoadContactsCoroutine(limit, query, viewModel, ids) }
        liveData.value = items
    }
}
