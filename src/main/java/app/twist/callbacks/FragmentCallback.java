/*
 * Merges three fragment callbacks that each cast the held apply object to a different fragment
 * type. An activity result refreshes the time-off screen and shows a confirmation toast when the
 * result is OK. A tapped recipient chip opens either a user's detail screen or a group's member
 * list. A reaction-picker result is forwarded as an event to the conversation screen's view model,
 * unless that reaction was already selected.
 */
package app.twist.callbacks;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import kotlin.collections.ArraysKt;
import app.model.Recipient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import app.ui.ReactionPickerFragment;
import app.ui.bottomsheet.OnMenuItemSelectedListener;
import app.ui.common.FeedbackHelper;

import com.zallano.R;
import com.zallano.ui.activities.UserDetailActivity;
import com.zallano.ui.fragments.AbsRecipientsFragment;
import com.zallano.ui.fragments.ConversationDetailFragment;
import com.zallano.ui.fragments.TimeOffFragment;
import com.zallano.ui.widgets.chips.core.AbstractChipsView;
import com.zallano.viewmodel.ConversationDetailViewModel;

import java.io.File;
import java.util.Objects;

public class FragmentCallback implements AbstractChipsView.DataOpenListener,
        FragmentResultListener, ActivityResultCallback {
    /**
     * Target fragment; its required type depends on which callback method is invoked.
     */
    public final Object apply;

    public FragmentCallback(Object object) {
        this.apply = object;
    }

    @Override
    public void onActivityResult(Object o) {
        TimeOffFragment fragment = (TimeOffFragment) apply;
        ActivityResult result = (ActivityResult) o;
        // -1 is Activity.RESULT_OK; a cancelled or other result leaves the screen unchanged.
        if (result.getResultCode() == -1) {
            fragment.refreshViews();
            FeedbackHelper.showFragmentToastResWithDuration(fragment, R.string.time_off_set, -1);
        }
    }

    @Override
    public void onChipOpened(Parcelable parcelable) {
        AbsRecipientsFragment fragment = (AbsRecipientsFragment) apply;
        Recipient recipient = (Recipient) parcelable;
        // Fails fast with a NullPointerException if the listener was built without a fragment.
        Objects.requireNonNull(fragment);
        int type = recipient.type;
        // Type 4 is a single user; other types open their member list
        if (type == 4) {
            long userId = recipient.modelId;
            fragment.startActivity(UserDetailActivity.createIntent(fragment.requireContext(), fragment.getCurrentUserId(),
                    fragment.getWorkspaceId(), userId));
        } else {
            // The recipient's type is passed along so the fragment can choose which member list to
            // open for the id.
            fragment.openGroupMembers(type, recipient.modelId, recipient.name);
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        ConversationDetailFragment fragment = (ConversationDetailFragment) apply;
        ReactionPickerFragment.Companion companion = ReactionPickerFragment.Companion;
        Bundle requestData = companion.getRequestData(result);
        String[] selectedReactions = requestData.getStringArray("extras.selected_reactions");
        // The picker must return the currently selected reactions; a missing array is treated as a
        // programming error.
        if (selectedReactions == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        String reaction = companion.getSelectedReaction(result);
        // Choosing a reaction that is already selected sends nothing, e.g. selected {"smile"} with
        // pick "smile" is ignored, while pick "heart" sends an event.
        if (!ArraysKt.toSet(selectedReactions).contains(reaction)) {
            // The message id travels in the same request data that was given to the picker.
            long messageId = requestData.getLong("extras.message_id_for_reaction");
            // The fragment's own view model: its store and the default key, as the screen's ViewModelLazy creates it.
            new androidx.lifecycle.ViewModelProvider(fragment).get(ConversationDetailViewModel.class).sendEvent(new ConversationDetailViewModel.ReactionSelectedEvent(messageId, reaction));
        }
    }
}
