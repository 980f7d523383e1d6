/*
 * Adapts one held object to two callback roles, picking the role by which interface method is
 * called. As a task continuation, it copies a finished task's result or exception into the
 * TaskCompletionSource held in apply. As a chip-open listener, it treats apply as a Fragment and
 * opens the tapped contact in the system contacts app. Each method casts apply to its own type, so
 * an instance works only for the role that matches the object it was built with.
 */
package app.twist.callbacks;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import com.zallano.R;
import com.zallano.ui.fragments.PostDetailFragment;
import com.zallano.ui.fragments.TimeOffEditFragment;
import com.zallano.ui.widgets.chips.core.AbstractChipsView;

import kotlin.collections.ArraysKt;
import app.datepicker.DatePickerListener;
import app.model.AwayMode;
import app.model.Contact;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import app.ui.ReactionPickerFragment;
import app.ui.common.FeedbackHelper;
import app.util6.AppUtils;

import io.melnolor.datetimepicker.date.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class DelegatingCallback implements Continuation, AbstractChipsView.DataOpenListener {
    public final Object apply;

    public DelegatingCallback(Object object) {
        this.apply = object;
    }

    @Override
    public Object then(Task task) {
        TaskCompletionSource source = (TaskCompletionSource) apply;
        if (task.isSuccessful()) {
            source.setResult(task.getResult());
        } else {
            Exception exception = task.getException();
            // A failed task with no exception throws a NullPointerException here instead of
            // passing null to setException.
            Objects.requireNonNull(exception);
            source.setException(exception);
        }
        // The completion travels through the source, so the continuation's own result is unused.
        return null;
    }

    @Override
    public void onChipOpened(Parcelable parcelable) {
        Fragment fragment = (Fragment) apply;
        Contact contact = (Contact) parcelable;
        long contactId = contact.contactId;
        // A contact id of -1 suppresses the launch: the fragment is cleared so the block below is
        // skipped.
        if (contactId == -1L) {
            fragment = null;
        }
        if (fragment != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // Builds the contact's content URI by appending the id, e.g. id 42 gives the contacts
            // URI followed by "/42".
            intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId)));
            fragment.startActivity(intent);
        }
    }
}
