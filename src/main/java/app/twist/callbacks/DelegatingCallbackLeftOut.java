package app.twist.callbacks;

import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.FragmentResultListener;
import com.zallano.R;
import com.zallano.ui.fragments.PostDetailFragment;
import com.zallano.ui.fragments.TimeOffEditFragment;
import kotlin.collections.ArraysKt;
import app.datepicker.DatePickerListener;
import app.model.AwayMode;
import app.ui.ReactionPickerFragment;
import app.ui.common.FeedbackHelper;
import app.util6.AppUtils;
import io.melnolor.datetimepicker.date.DatePicker;
import java.util.Calendar;
import java.util.Date;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The role of DelegatingCallback that nothing in the program creates it for: the event store's metadata reader
 * (Firebase's transport runtime's SQLiteEventStore internals under scrambled names, EventStore.Function/Metadata).
 * Also the date listener of the away-mode twin (AwayModeFragment, which stays out; TimeOffEditFragment sets its dates
 * itself) and a reaction-picker result listener that nothing registers.
 * Kept here unchanged and left out of the build (build/excluded.txt, README).
 */
public class DelegatingCallbackLeftOut extends DelegatingCallback implements EventStore.Function, FragmentResultListener, DatePickerListener {

    public DelegatingCallbackLeftOut(Object object) {
        super(object);
    }

    @Override
    public Object apply(Object o) {
        Map metadataByEvent = (Map) apply;
        Cursor cursor = (Cursor) o;
        // This drains the whole cursor. Column 0 is the event id, and columns 1 and 2 become one
        // Metadata entry. The map is filled in place, keyed by boxed Long.
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            Set set = (Set) metadataByEvent.get(eventId);
            if (set == null) {
                set = new HashSet<>();
                metadataByEvent.put(eventId, set);
            }
            set.add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2), null));
        }
        return null;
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
