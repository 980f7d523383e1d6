/*
 * Builds the invite-recipient list from the contacts provider, driven by four LiveData inputs:
 * search mode, search query, excluded emails and permission state. searchData turns true once the
 * list should show, requestPermissionData fires when it shows and permission is still 0, and
 * listData rebuilds the rows off the main thread whenever its inputs change. loadContact resolves
 * one picked contact Uri and rejects emails already excluded, reporting that through errorMessage.
 * excludedEmails must be set before listData loads anything or loadContact succeeds.
 */
package com.zallano.viewmodel

import android.app.Application
import android.database.DatabaseUtils
import android.net.Uri
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zallano.R
import com.zallano.model.Contact
import com.zallano.ui.adapters.ContactAdapter.AdapterItem
import com.zallano.ui.fragments.delegates.ContactSearchDelegate
import com.zallano.util.ContactUtils
import com.zallano.util.IdGenerator
import com.zallano.util.ValidationUtils
import com.zallano.viewmodel.factory.ContactAdapterItemFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sorting.AdapterItemComparator

class ContactViewModel(application: Application) : AndroidViewModel(application) {

    private val contactAdapterItemFactory = ContactAdapterItemFactory(application)
    private val contentResolver = application.contentResolver

    val searchMode = MutableLiveData<ContactSearchDelegate.Mode>()
    val searchQuery = MutableLiveData<String>()
    val excludedEmails = MutableLiveData<Set<String>>()
    // 1 once the contacts permission is granted; 0 allows a permission request
    val permissionState = MutableLiveData<Int>(0)

    private val errorMessageId = MutableLiveData<Int>()
    val errorMessage: LiveData<Int> = errorMessageId
    /**
     * True in filter mode or once searchQuery holds any value, even an empty one. It only assigns
     * on change, so observers are not notified twice for the same state. Example: mode not FILTER
     * and query null gives false; initSearchQuery then setting "" gives true.
     */
    val searchData: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val loader = {
            val isFilterMode = searchMode.value == ContactSearchDelegate.Mode.FILTER
            val available = isFilterMode || searchQuery.value != null
            if (available != value) {
                value = available
            }
        }
        addSource(searchMode) { loader() }
        addSource(searchQuery) { loader() }
    }
    /**
     * Emits Unit each time either source changes while search is available and permissionState is
     * still 0. It never resets to another value.
     */
    val requestPermissionData: LiveData<Unit> = MediatorLiveData<Unit>().apply {
        val loader = {
            val searchData = searchData.value ?: false
            val permissionState = permissionState.value ?: 0
            if (searchData && permissionState == 0) {
                value = Unit
            }
        }
        addSource(searchData) { loader() }
        addSource(permissionState) { loader() }
    }
    val listData: LiveData<List<AdapterItem>> = MediatorLiveData<List<AdapterItem>>().apply {
        // Kept in the closure so each new trigger cancels the load still running, and only the
        // latest result is assigned.
        var loadJob: Job? = null
        val loader = {
            val excludedEmails = excludedEmails.value
            val permissionState = permissionState.value
            if (excludedEmails != null && permissionState != null) {
                loadJob?.cancel()
                loadJob = viewModelScope.launch {
                    // Read on the main thread before switching to IO. searchMode is read during
                    // the build too, but only the three sources below start a reload.
                    val query = searchQuery.value
                    value = withContext(Dispatchers.IO) {
                        buildList {
                            val grantedPermission = permissionState == 1
                            val emptyQuery = query.isNullOrEmpty()
                            val filterMode = searchMode.value == ContactSearchDelegate.Mode.FILTER
                            // A null query, meaning search was never initialised, yields an empty
                            // list.
                            if (query != null) {
                                if (!emptyQuery) {
                                    // A row for the typed text is added for any non-empty query,
                                    // but it is enabled and carries a Contact (with a negated
                                    // generated id) only when the text is a valid email that is
                                    // not already excluded.
                                    val contact = query.takeIf { ValidationUtils.isValidEmail(it) && it !in excludedEmails }
                                        ?.let { Contact(-IdGenerator.generate(), -1L, it, it, null) }
                                    add(
                                        AdapterItem(
                                            -2L, 1,
                                            contactAdapterItemFactory.context.getString(R.string.invite_user_add_recipient),
                                            query, contact != null, contact
                                        )
                                    )
                                }
                                // In filter mode an empty query still runs the query, and the
                                // pattern "%%" then matches every email row.
                                if (grantedPermission && (filterMode || !emptyQuery)) {
                                    val selection = buildString {
                                        // Every value goes through sqlEscapeString. Example: the
                                        // query ann becomes data1 like '%ann%', followed by one !=
                                        // clause per excluded email.
                                        append("mimetype='vnd.android.cursor.item/email_v2' AND data1 like ${DatabaseUtils.sqlEscapeString("%$query%")}")
                                        excludedEmails.forEach { append(" AND data1 != ${DatabaseUtils.sqlEscapeString(it)}") }
                                    }
                                    // The like expression evaluates to 1 or 0, so desc puts emails
                                    // that start with the query ahead of those that only contain
                                    // it.
                                    val sortOrder = "data1 like ${DatabaseUtils.sqlEscapeString("$query%")} desc"
                                    val contacts = contentResolver.query(ContactUtils.CONTENT_URI, ContactUtils.PROJECTION, selection, null, sortOrder)!!
                                        .use { cursor ->
                                            mutableListOf<AdapterItem?>().apply {
                                                // Rows whose email fails validation become null and
                                                // are dropped by filterNotNull.
                                                cursor.moveToFirst()
                                                while (!cursor.isAfterLast) {
                                                    add(Contact(cursor).takeIf { ValidationUtils.isValidEmail(it.email) }?.let { AdapterItem(it.id, 0, it.name, it.email, true, it) })
                                                    cursor.moveToNext()
                                                }
                                            }.filterNotNull()
                                        }
                                    addAll(contacts)
                                }
                                // Below Android Q a "choose contacts" row is appended unless
                                // permission is granted in filter mode.
                                if ((!grantedPermission || !filterMode) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    add(
                                        AdapterItem(
                                            -3L, 2,
                                            contactAdapterItemFactory.context.getString(R.string.invite_user_choose_contacts),
                                            null, true, null
                                        )
                                    )
                                }
                                // With an empty filter query there is no prefix order to keep, so
                                // the whole list is sorted with AdapterItemComparator instead.
                                if (filterMode && emptyQuery) {
                                    sortWith(AdapterItemComparator)
                                }
                            }
                        }
                    }
                }
            }
        }
        addSource(searchQuery) { loader() }
        addSource(excludedEmails) { loader() }
        addSource(permissionState) { loader() }
    }

    /**
     * Throws IllegalArgumentException while excludedEmails has no value.
     */
    fun requireExcludedEmails(): Set<String> = requireNotNull(excludedEmails.value)

    /**
     * Reads only the first row of the Uri on IO, and returns null for a null or empty cursor or an
     * invalid email. It sets errorMessageId.value, so it must resume on the main thread.
     */
    suspend fun loadContact(uri: Uri): Contact? {
        val contact = withContext(Dispatchers.IO) {
            contentResolver.query(uri, ContactUtils.PROJECTION, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    Contact(cursor).takeIf { ValidationUtils.isValidEmail(it.email) }
                } else null
            }
        } ?: return null
        if (contact.email in requireExcludedEmails()) {
            errorMessageId.value = R.string.invite_user_error_email_already_added
            return null
        }
        return contact
    }

    /**
     * Leaves an existing query untouched. Going from null to "" turns searchData true and lets
     * listData build rows.
     */
    fun initSearchQuery() {
        if (searchQuery.value == null) {
            searchQuery.value = ""
        }
    }
}
