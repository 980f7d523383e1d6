/*
 * Coroutine body that builds the contact picker's rows as an ArrayList of
 * ContactAdapter.AdapterItem. For a non-null query, l first adds an add-recipient row when the
 * query is non-empty. In mode 1 it then adds email rows from the contacts provider, then a
 * choose-contacts row below API level 29, and finally sorts the list when filtering with an empty
 * query. f and W each build a fresh copy with the same mode, query, view model and excluded set; W
 * runs that copy's l at once with Unit.
 */
package app.viewmodel;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;

import app.chat.messages.ContextHolder;
import app.files.AppUtils;
import app.files.EmailValidator;
import app.model.Contact;
import app.ui.adapters.ContactAdapter;
import app.util2.ClockUtils;
import app.util2.ContactsQuery;

import collections.ArrayUtils2;

import com.zallano.R;

import filter.ContactFilter;

import java.util.ArrayList;
import java.util.Set;

import sorting.ContactItemComparator;

/**
 * Builds the contact list items for ContactViewModel.loadContacts.
 */
@ek.e_2(
        c = "com.zallano.viewmodel.ContactViewModel$loadContacts$2",
        f = "ContactViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class LoadContactsCoroutine extends ek.i_2
        implements kk.p_2 {
    public LoadContactsCoroutine(int mode, String query, ContactViewModel viewModel, Set<String> excluded, kotlin.coroutines.Continuation<? super LoadContactsCoroutine> completion) {
        super(2, (kotlin.coroutines.Continuation) completion);
        this.mode = mode;
        this.query = query;
        this.viewModel = viewModel;
        this.excluded = excluded;
    }

    @Override
    public final kotlin.coroutines.Continuation<yj.o_2> f(Object value, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation<yj.o_2>) (kotlin.coroutines.Continuation) new LoadContactsCoroutine(this.mode, this.query, this.viewModel, this.excluded, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public Object W(Object scope, Object completion) {
        return new LoadContactsCoroutine(this.mode, this.query, this.viewModel, this.excluded, (kotlin.coroutines.Continuation) completion).l(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object l(Object result) {
        AppUtils.throwIfFailure(result);
        ArrayList items = new ArrayList();
        boolean byEmail = this.mode == 1;
        boolean emptyQuery = this.query == null || this.query.length() == 0;
        // filterCaller holds whether viewModel.filterState.d() returns ContactFilter.Mode.FILTER;
        // it lets the provider search run on an empty query and triggers the final sort.
        boolean filterCaller = this.viewModel.filterState.d() == ContactFilter.Mode.FILTER;
        String query;
        // A null query skips every step, so the result is an empty list.
        if ((query = this.query) != null) {
            if (!emptyQuery) {
                ContextHolder contactRepository = this.viewModel.contactRepository;
                Set<String> excluded = this.excluded;
                Contact suggestion;
                // A query that passes EmailValidator.isEmail and is not in the excluded set
                // becomes a suggested Contact with a negative id taken from
                // ClockUtils.monotonicNanos(). For example, "ann" gives no suggestion, and the row
                // is then built with false.
                if (EmailValidator.isEmail(query) && !excluded.contains(query)) {
                    suggestion = new Contact(-ClockUtils.monotonicNanos(), -1L, query, query, (String) null);
                } else {
                    suggestion = null;
                }

                // Fixed rows use ids -2 and -3 and types 1 and 2, which keeps them apart from
                // provider rows of type 0.
                items.add(new ContactAdapter.AdapterItem(-2L, 1, contactRepository.context.getString(R.string.invite_user_add_recipient), query, suggestion != null, suggestion));
            }

            // With an empty query this runs only when filterCaller is set, and the pattern %% then
            // matches every email.
            if (byEmail && (filterCaller || !emptyQuery)) {
                ContentResolver contentResolver = this.viewModel.contentResolver;
                String search = this.query;
                Set<String> excluded = this.excluded;
                Uri uri = ContactsQuery.dataUri;
                StringBuilder selection = new StringBuilder();
                selection.append("mimetype='vnd.android.cursor.item/email_v2'");
                selection.append(" AND data1 like ");
                // sqlEscapeString wraps each value in single quotes and doubles any quote inside
                // it.
                selection.append(DatabaseUtils.sqlEscapeString("%" + search + "%"));

                // Each excluded email adds one inequality clause, so exact matches of excluded
                // addresses are left out of the cursor.
                for (String excludedItem : excluded) {
                    selection.append(" AND data1 != ");
                    selection.append(DatabaseUtils.sqlEscapeString(excludedItem));
                }

                // Ordering by the boolean data1 like 'q%' descending puts emails that start with
                // the query before those that only contain it.
                String order = "data1 like " + DatabaseUtils.sqlEscapeString(search + "%") + " desc";
                Cursor cursor = contentResolver.query(ContactsQuery.dataUri, ContactsQuery.projection, selection.toString(), (String[]) null, order);
                Throwable failure = null;
                ArrayList contacts = new ArrayList();

                try {
                    if (cursor != null) {
                        cursor.moveToFirst();
                    }

                    while (cursor != null && !cursor.isAfterLast()) {
                        Contact contact = new Contact(cursor);
                        // Rows whose email fails isEmail are added as null and then dropped by
                        // filterNotNull.
                        if (!EmailValidator.isEmail(contact.email)) {
                            contact = null;
                        }
                        ContactAdapter.AdapterItem item;
                        if (contact == null) {
                            item = null;
                        } else {
                            item = new ContactAdapter.AdapterItem(contact.id, 0, contact.name, contact.email, true, contact);
                        }

                        contacts.add(item);
                        cursor.moveToNext();
                    }
                } catch (Throwable e) {
                    // The throwable is recorded and rethrown so that EmailValidator.closeFinally
                    // receives it together with the cursor.
                    failure = e;
                    throw e;
                } finally {
                    if (cursor != null) {
                        EmailValidator.closeFinally(cursor, failure);
                    }
                }

                items.addAll(ArrayUtils2.filterNotNull(contacts));
            }

            // The choose-contacts row is left out when mode 1 is combined with filterCaller, and
            // on every API level from 29 up.
            if ((!byEmail || !filterCaller) && Build.VERSION.SDK_INT < 29) {
                ContextHolder contactRepository = this.viewModel.contactRepository;
                items.add(new ContactAdapter.AdapterItem(-3L, 2, contactRepository.context.getString(R.string.invite_user_choose_contacts), (String) null, true, (Contact) null));
            }

            if (filterCaller && emptyQuery) {
                // Sorting with ContactItemComparator happens only for a filtered empty query,
                // where the list never holds the add-recipient row.
                ArrayUtils2.sortWith(items, ContactItemComparator.INSTANCE);
            }
        }

        return items;
    }

    public final int mode;
    public final String query;
    public final ContactViewModel viewModel;
    public final Set<String> excluded;
}
