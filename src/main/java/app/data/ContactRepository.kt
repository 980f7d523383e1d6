/*
 * Builds the rows of a contact picker. First comes a row for the typed text, which carries a
 * contact only when the text is a valid email that is not already selected. Next, when permission
 * is granted, come the device email contacts that match the text. Before Android Q a
 * choose-contacts entry ends the list. loadContact reads a single picked contact by URI.
 */
package app.data

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import app.model.Contact
import app.ui.adapters.ContactAdapter.AdapterItem
import com.zallano.R
import com.zallano.util.ContactUtils
import com.zallano.util.IdGenerator
import com.zallano.util.ValidationUtils

/**
 * Contact suggestions and picked contacts for the app ContactViewModel: the same rows as the com
 * ContactViewModel's list (typed address, device contacts, choose-contacts entry).
 * permissionState: 1 = contacts permission granted.
 */
class ContactRepository(private val context: Context) {

    fun getSuggestions(query: String?, selectedEmails: Set<String>, permissionState: Int): List<AdapterItem> {
        val items = ArrayList<AdapterItem>()
        // A null query yields an empty list.
        if (query == null) return items
        if (query.isNotEmpty()) {
            // The typed address gets a negative id from the elapsed nanos; it is null for an
            // invalid or already selected address, and the row's flag below follows that.
            val contact = query.takeIf { ValidationUtils.isValidEmail(it) && it !in selectedEmails }
                ?.let { Contact(-IdGenerator.elapsedNanos(), -1L, it, it, null) }
            items += AdapterItem(-2L, 1, context.getString(R.string.invite_user_add_recipient), query, contact != null, contact)
            if (permissionState == 1) {
                val selection = StringBuilder("mimetype='vnd.android.cursor.item/email_v2' AND data1 like ?")
                // One placeholder per selected email, bound in the order of args: two selected
                // emails give three arguments, the like pattern then both emails.
                selectedEmails.forEach { selection.append(" AND data1 != ?") }
                val args = arrayOf("%$query%") + selectedEmails
                context.contentResolver.query(ContactUtils.CONTENT_URI, ContactUtils.PROJECTION, selection.toString(), args, null)?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // Device rows whose email fails validation are skipped.
                        Contact(cursor).takeIf { ValidationUtils.isValidEmail(it.email) }
                            ?.let { items += AdapterItem(it.rowId, 0, it.displayName, it.email, true, it) }
                    }
                }
            }
        }
        // This entry is added for an empty query too; only a null query returns before it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            items += AdapterItem(-3L, 2, context.getString(R.string.invite_user_choose_contacts), null, true, null)
        }
        return items
    }

    /** Null when there is no row or its email is invalid. */
    fun loadContact(contentResolver: ContentResolver, uri: Uri): Contact? =
        contentResolver.query(uri, ContactUtils.PROJECTION, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) Contact(cursor).takeIf { ValidationUtils.isValidEmail(it.email) } else null
        }
}
