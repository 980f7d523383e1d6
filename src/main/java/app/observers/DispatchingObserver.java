/*
 * Routes a LiveData value to one of several screen update bodies, chosen by caseId, with receiver
 * cast to the screen that owns the views. Case 0 shows the authentication state, 1 acts on a
 * router mode, 2 toggles a menu item, 3 fills the do-not-disturb and time-off views and 6 fills
 * the notification settings. Every other value runs receiver as a no-argument function. Each body
 * casts both receiver and the value to its own types, so the caseId passed to the constructor must
 * match the receiver's class.
 */
package app.observers;

import app.model.WorkspaceProfile;

import app.settings.NotificationsSettingsFragment;

import android.content.Context;
import android.content.Intent;
import android.text.SpannedString;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;
import androidx.preference.Preference;

import app.util2.IntentExtras;
import app.util2.SnoozeUtils;
import app.util2.ToolbarUtils;

import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.AuthenticationActivity;
import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.activities.RouterActivity;
import com.zallano.ui.activities.preference.SettingsActivity;
import com.zallano.ui.fragments.BrowseChannelsFragment2;
import com.zallano.ui.fragments.SnoozeDndFragment;

import app.viewmodel.BrowseChannelsViewModel;
import app.viewmodel.DoNotDisturbViewModel;
import com.zallano.viewmodel.RouterViewModel;


import app.model.AwayMode;

import app.util4.CommonUtils;

import app.spans.IntentLinkSpan;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import androidx.core.app.TaskStackBuilder;
import kotlin.jvm.functions.Function0;
import kotlin.Pair;
import com.squareup.phrase.Phrase;

public class DispatchingObserver implements Observer {
    // Selects which observer body below handles the value.
    public final int caseId;
    /**
     * Holds the screen or function that the selected case acts on; its runtime type must match
     * caseId.
     */
    public final Object receiver;

    public DispatchingObserver(Object receiver, int caseId) {
        this.caseId = caseId;
        this.receiver = receiver;
    }

    @Override
    public void onChanged(Object p0) {
        // Starts true and is cleared only in the router Open branch, when the container view is
        // missing or not visible.
        boolean containerVisible = true;
        // Case 3 sets it to VISIBLE only when do-not-disturb is enabled.
        int endVisibility = View.GONE;
        switch (this.caseId) {
            case 0:
                AuthenticationActivity authenticationActivity = (AuthenticationActivity) this.receiver;
                // The observed value is ignored; every change shows the same authenticate state.
                AuthenticationActivity.showAuthState(authenticationActivity, "authenticate", false, null, null, 12);
                return;
            case 1:
                RouterActivity routerActivity = (RouterActivity) this.receiver;
                RouterViewModel.Mode routerDestination = (RouterViewModel.Mode) p0;
                RouterActivity.RouterViews routerViews = routerActivity.views;
                // When the activity's views are null, no mode is acted on, not even a navigation.
                if (routerViews != null) {
                    // An Unknown mode falls back to the home screen with a null navigation
                    // destination, then finishes the router.
                    if (Objects.equals(routerDestination, RouterViewModel.Mode.Unknown.INSTANCE)) {
                        Context context = Twist.getContext();
                        Intent createIntent = new Intent(context, HomeActivity.class);
                        IntentExtras.putExtras(createIntent, new Pair<>("extras.navigation_destination", null));
                        routerActivity.startActivity(createIntent);
                        routerActivity.finish();
                    } else if (routerDestination instanceof RouterViewModel.Mode.Open) {
                        RouterViewModel.Mode.Open activityDestination = (RouterViewModel.Mode.Open) routerDestination;
                        // A direct intent takes priority and the task stack builder is used only
                        // when the intent is null; if both are null, nothing starts but the router
                        // still finishes.
                        Intent intent = activityDestination.getIntent();
                        if (intent != null) {
                            routerActivity.startActivity(intent);
                        } else {
                            TaskStackBuilder pendingAction = activityDestination.getTaskStackBuilder();
                            if (pendingAction != null) {
                                pendingAction.startActivities();
                            }
                        }
                        RouterActivity.RouterViews currentViews = routerActivity.views;
                        View containerView;
                        if (currentViews == null || (containerView = currentViews.containerView) == null || containerView.getVisibility() != View.VISIBLE) {
                            containerVisible = false;
                        }
                        // Animations are turned off with zero resource ids only when the container
                        // was visible; otherwise the default transition plays.
                        if (containerVisible) {
                            routerActivity.overridePendingTransition(0, 0);
                        }
                        routerActivity.finish();
                    } else if (routerDestination instanceof RouterViewModel.Mode.Error) {
                        routerViews.containerView.setVisibility(View.VISIBLE);
                        routerViews.progressView.setVisibility(View.GONE);
                        routerViews.emptyView.setVisibility(View.VISIBLE);
                        routerViews.emptyView.setTitle(((RouterViewModel.Mode.Error) routerDestination).getTitle());
                        routerViews.emptyView.setBody(((RouterViewModel.Mode.Error) routerDestination).getBody());
                        routerViews.emptyView.setIllustration(((RouterViewModel.Mode.Error) routerDestination).getIllustration());
                        ToolbarUtils.showError(routerActivity, ((RouterViewModel.Mode.Error) routerDestination).getToolbarTitle());
                    }
                }
                return;
            case 2:
                BrowseChannelsFragment2 browseChannelsFragment2 = (BrowseChannelsFragment2) this.receiver;
                BrowseChannelsViewModel.MemberStateChange memberStateChange = (BrowseChannelsViewModel.MemberStateChange) p0;
                // When createChannelItem is null the value is ignored, so the item's visibility is
                // set only once the item exists.
                MenuItem createChannelItem = browseChannelsFragment2.createChannelItem;
                if (createChannelItem != null) {
                    // Only the exact user type GUEST hides the item; any other type, including
                    // null, shows it.
                    createChannelItem.setVisible(!"GUEST".equals(memberStateChange.userType));
                    return;
                }
                return;
            case 3:
                SnoozeDndFragment snoozeDndFragment = (SnoozeDndFragment) this.receiver;
                DoNotDisturbViewModel.ViewState viewState = (DoNotDisturbViewModel.ViewState) p0;
                snoozeDndFragment.updateSnoozeText(viewState.userId);
                // The view state's userName and avatarUrl fields are read as the start and end
                // times; do-not-disturb counts as enabled only when both are non-empty.
                String startTime = viewState.userName;
                String endTime = viewState.avatarUrl;
                snoozeDndFragment.dndEnabled = !(startTime == null || startTime.length() == 0) && !(endTime == null || endTime.length() == 0);
                // An empty time falls back to the last saved pref, then to a fixed default. For
                // example, userName "22:00" with an empty avatarUrl gives dndEnabled false, start
                // "22:00", and an end taken from last_end_time or else "9:00".
                String startText = !(startTime == null || startTime.length() == 0) ? startTime : null;
                if (startText == null) {
                    startText = snoozeDndFragment.getPrefs().getString("last_start_time", "18:00");
                    if (startText == null) startText = "18:00";
                }
                String endText = !(endTime == null || endTime.length() == 0) ? endTime : null;
                if (endText == null) {
                    endText = snoozeDndFragment.getPrefs().getString("last_end_time", "9:00");
                    if (endText == null) endText = "9:00";
                }
                Calendar startCalendar = snoozeDndFragment.startCalendar;
                // If parseSnoozeTime returns null for a time string, an IllegalArgumentException
                // is thrown and the rest of the screen is left unchanged.
                Date startDate = SnoozeUtils.parseSnoozeTime(startText);
                if (startDate == null) {
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
                startCalendar.setTime(startDate);
                Calendar endCalendar = snoozeDndFragment.endCalendar;
                Date endDate = SnoozeUtils.parseSnoozeTime(endText);
                if (endDate == null) {
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
                endCalendar.setTime(endDate);
                // The switch, both layouts and both time views all follow dndEnabled, so the time
                // controls are hidden and disabled whenever it is off.
                SwitchCompat enableSwitchView = snoozeDndFragment.enableSwitchView;
                enableSwitchView.setChecked(snoozeDndFragment.dndEnabled);
                View startTimeLayout = snoozeDndFragment.startLayout;
                startTimeLayout.setVisibility(snoozeDndFragment.dndEnabled ? View.VISIBLE : View.GONE);
                View endTimeLayout = snoozeDndFragment.endLayout;
                if (snoozeDndFragment.dndEnabled) endVisibility = View.VISIBLE;
                endTimeLayout.setVisibility(endVisibility);
                TextView startTimeView = snoozeDndFragment.startTimeView;
                startTimeView.setEnabled(snoozeDndFragment.dndEnabled);
                TextView endTimeView = snoozeDndFragment.endTimeView;
                endTimeView.setEnabled(snoozeDndFragment.dndEnabled);
                // The calendars are set from the parsed times above before updateTimeText reads
                // them, so the labels show the new values.
                Calendar startCalendarValue = snoozeDndFragment.startCalendar;
                TextView startTimeTextView = snoozeDndFragment.startTimeView;
                snoozeDndFragment.updateTimeText(startCalendarValue, startTimeTextView);
                Calendar endCalendarValue = snoozeDndFragment.endCalendar;
                TextView endTimeTextView = snoozeDndFragment.endTimeView;
                snoozeDndFragment.updateTimeText(endCalendarValue, endTimeTextView);
                AwayMode awayMode = viewState.workspace;
                CharSequence subtitle;
                // An active time off shows when it ends, with untilDate formatted into the date
                // placeholder. Otherwise a non-null awayMode gets the scheduled subtitle and a
                // null one gets the general subtitle.
                if (CommonUtils.isTimeOffActive(awayMode, viewState.timeZone)) {
                    Phrase phrase = Phrase.from(snoozeDndFragment.getContext(), R.string.navigation_subtitle_back_on);
                    Context formatContext = snoozeDndFragment.requireContext();
                    Date untilDate = awayMode.untilDate;
                    String formatDateTime = DateUtils.formatDateTime(formatContext, untilDate.getTime(), 26);
                    phrase.put("date", formatDateTime);
                    subtitle = phrase.format();
                } else {
                    subtitle = awayMode != null ? snoozeDndFragment.getString(R.string.navigation_subtitle_time_off_scheduled) : snoozeDndFragment.getString(R.string.time_off_subtitle);
                }
                TextView timeOffSubtitleView = snoozeDndFragment.timeOffSubtitleView;
                timeOffSubtitleView.setText(subtitle);
                return;
            case 6:
                // The email summary is rebuilt only when both the profile and the preference are
                // present, but preferences are updated and the list is shown on every change, a
                // null profile included.
                NotificationsSettingsFragment notificationSettingsFragment = (NotificationsSettingsFragment) this.receiver;
                WorkspaceProfile workspaceProfile = (WorkspaceProfile) p0;
                if (workspaceProfile != null) {
                    Preference preference = notificationSettingsFragment.getEmailDescriptionPreference();
                    if (preference != null) {
                        String email = workspaceProfile.email;
                        String profileTitle = notificationSettingsFragment.getString(R.string.navigation_profile);
                        // The screen_name placeholder is filled with the profile title as a link
                        // span whose intent opens the settings profile screen for the current user
                        // and workspace.
                        SpannedString screenName = IntentLinkSpan.create(profileTitle, SettingsActivity.Companion.createIntent(notificationSettingsFragment.requireContext(), "profile", notificationSettingsFragment.getCurrentUserId(), notificationSettingsFragment.getWorkspaceId()));
                        CharSequence descriptionText = notificationSettingsFragment.requireContext().getResources().getText(R.string.pref_notification_email_description_long);
                        Phrase phrase = Phrase.from(descriptionText);
                        phrase.put("email_address", email);
                        phrase.put("screen_name", screenName);
                        CharSequence formatSpanned = phrase.format();
                        preference.setSummary(formatSpanned);
                    }
                }
                notificationSettingsFragment.updatePreferences();
                notificationSettingsFragment.showList();
                return;
            // Cases 4 and 5, and any value other than 0 to 3 and 6, come here; the observed value
            // is ignored and the receiver, which must be a Function0, is invoked.
            default:
                Function0 loader = (Function0) this.receiver;
                loader.invoke();
                return;
        }
    }
}
