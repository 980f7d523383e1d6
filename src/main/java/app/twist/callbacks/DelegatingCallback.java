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

/**
 * The meaning of the held object depends on which interface method is called.
 */
public class DelegatingCallback implements Continuation, FragmentResultListener, DatePickerListener, AbstractChipsView.DataOpenListener {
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
            // A failed task is expected to carry an exception. Without one, this throws instead of
            // leaving the source incomplete.
            Objects.requireNonNull(exception);
            source.setException(exception);
        }
        return null;
    }

    @Override
    public void onChipOpened(Parcelable parcelable) {
        Fragment fragment = (Fragment) apply;
        Contact contact = (Contact) parcelable;
        long contactId = contact.contactId;
        // A contact id of -1 has no contact to open, so nothing starts.
        if (contactId == -1L) {
            fragment = null;
        }
        if (fragment != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId)));
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        TimeOffEditFragment fragment = (TimeOffEditFragment) apply;
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based. Time fields are cleared afterwards so dates compare by
        // day only.
        calendar.set(year, month, dayOfMonth);
        AppUtils.clearTimeFields(calendar);
        // A start date before the fragment's reference calendar is rejected with a toast and
        // changes nothing.
        if (calendar.before(fragment.calendar)) {
            FeedbackHelper.showFragmentToastRes(fragment, R.string.time_off_error_from_date);
        } else {
            fragment.startCalendar.setTime(calendar.getTime());
            // The last argument marks which values are kept from the current away mode
            fragment.awayMode = AwayMode.copyWithDefaults(fragment.awayMode, null, calendar.getTime(), null, 5);
            // When the end is not strictly after the new start, it moves to the day after. Setting
            // the start to the 10th with the end on the 10th makes the end the 11th.
            if (!fragment.endCalendar.after(fragment.startCalendar)) {
                calendar.add(Calendar.DATE, 1);
                fragment.endCalendar.setTime(calendar.getTime());
                Date time = calendar.getTime();
                fragment.awayMode = AwayMode.copyWithDefaults(fragment.awayMode, null, null, time, 3);
            }
            fragment.updateDateLabels();
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        PostDetailFragment fragment = (PostDetailFragment) apply;
        ReactionPickerFragment.Companion companion = ReactionPickerFragment.Companion;
        String reaction = companion.getSelectedReaction(result);
        Bundle requestData = companion.getRequestData(result);
        String[] selectedReactions = requestData.getStringArray("extras.selected_reactions");
        // The request data must carry the selected reactions, or this throws.
        if (selectedReactions == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // Picking a reaction that is already selected sends nothing.
        if (!ArraysKt.contains(selectedReactions, reaction)) {
            long commentId = requestData.getLong("extras.next_reaction_comment_id");
            fragment.actionHolder.sendReaction(commentId, reaction);
        }
    }
}
