/*
 * Runs as a coroutine body that looks up one contact. It queries the view model's content resolver
 * for the URI with the contact projection, builds a Contact from the first row, and returns it
 * only if its email passes EmailValidator; otherwise it returns null. The work runs synchronously
 * inside invokeSuspend, and the cursor is closed on both the normal and the failing path.
 */
package app.viewmodel;

import android.database.Cursor;
import android.net.Uri;

import app.util2.ContactsQuery;

import kotlin.coroutines.Continuation;

import functions.Function2;

import java.util.Objects;

import model.Contact;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import util.AppUtils;
import app.files.EmailValidator;

@DebugMetadata(c = "com.zallano.viewmodel.ContactViewModel$loadContact$2", f = "ContactViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadContactTask extends SuspendLambda implements Function2 {
    public final ContactViewModel this$0;
    public final Uri uri;

    public LoadContactTask(ContactViewModel contactViewModel, Uri uri, Continuation<? super LoadContactTask> continuation) {
        this.this$0 = contactViewModel;
        this.uri = uri;
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start of the coroutine gets a fresh copy carrying the same view model and URI; the
        // scope argument is dropped.
        return (Continuation<Unit>) (Continuation) new LoadContactTask(this.this$0, this.uri, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        return new LoadContactTask(this.this$0, this.uri, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the coroutine was resumed with a failure, before any query runs.
        AppUtils.throwIfFailure(obj);
        // A null cursor skips everything below and yields null.
        Cursor query = this.this$0.contentResolver.query(this.uri, ContactsQuery.PROJECTION, null, null, null);
        Contact contact = null;
        if (query != null) {
            ContactViewModel contactViewModel = this.this$0;
            try {
                Cursor cursor;
                // An empty result leaves cursor null, which also yields null; only the first row
                // is ever read.
                if (query.moveToFirst()) {
                    cursor = query;
                } else {
                    cursor = null;
                }
                if (cursor != null) {
                    Objects.requireNonNull(contactViewModel);
                    contact = new Contact(cursor);
                    // A row whose email fails validation is discarded, so the caller gets null
                    // rather than a partial contact.
                    if (!EmailValidator.isValid(contact.email)) {
                        contact = null;
                    }
                } else {
                    contact = null;
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // Closes the cursor, handing it the caught error, before that error
                    // propagates.
                    EmailValidator.closeFinally(query, th);
                }
            }
            EmailValidator.closeFinally(query, null);
        }
        return contact;
    }
}
