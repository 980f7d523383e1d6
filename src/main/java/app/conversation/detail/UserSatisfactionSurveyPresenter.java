/*
 * Runs a chain of survey dialogs for a fragment: the satisfaction survey leads to a rating survey
 * on its positive button and to a feedback survey on its negative one. bindDialog attaches the
 * button and dismiss callbacks, and each dialog is shown under one tag so the constructor can find
 * and rebind a dialog the child fragment manager restored. Accepting rating or feedback sets
 * surveyEnabled to false, emits to the fragment's helper and clears currentDialog. Declining or
 * dismissing instead writes a future postpone time to shared preferences.
 */
package app.conversation.detail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.messaging.ActionRunnable;

import app.ui.base2.ToolbarFragment;

import app.utils.LayoutInflaterHelper;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import app.util5.AppUtils;

import app.util2.LongPrefDelegate;
import com.zallano.util.HandlerUtilsKt;

import com.zallano.util.WebUtils;

public final class UserSatisfactionSurveyPresenter {
    /**
     * Property metadata for postponeToTime, handed to LongPrefDelegate on every get and set; index
     * 0 is its only entry.
     */
    public static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(UserSatisfactionSurveyPresenter.class, "postponeToTime", "getPostponeToTime()J", 0))};
    /**
     * Starts null, changes through setIsEligible, and becomes false once a rating or feedback is
     * accepted.
     */
    public Boolean surveyEnabled;
    public final ToolbarFragment fragment;
    public final Intent rateIntent;
    public final Handler handler;
    public final Runnable showSurveyRunnable;
    /**
     * Backed by the postpone_time key of the user_satisfaction_survey preferences with default 0,
     * so a time never written reads as 0.
     */
    public final ReadWriteProperty postponeToTime;
    public SurveyDialogFragment currentDialog;

    public UserSatisfactionSurveyPresenter(ToolbarFragment toolbarFragment) {
        this.fragment = toolbarFragment;
        // Opens the app's store listing when the rating survey's positive button is pressed.
        this.rateIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.zallano"));
        SurveyDialogFragment restoredDialog = null;
        this.handler = HandlerUtilsKt.createMainHandler(null);
        this.showSurveyRunnable = new ActionRunnable(this, 2);
        SharedPreferences preferences = AppUtils.getPrefs(toolbarFragment.requireContext(), "user_satisfaction_survey");
        this.postponeToTime = new LongPrefDelegate(preferences, "postpone_time", 0L);
        FragmentManager manager = toolbarFragment.getChildFragmentManager();
        // A dialog the child fragment manager recreated loses the callbacks set on its fields, so
        // it is found by the shared tag, bound again and kept as the pending survey.
        Fragment existing = manager.findFragmentByTag("UserSatisfactionSurveyDialog");
        SurveyDialogFragment surveyDialogFragment = existing instanceof SurveyDialogFragment ? (SurveyDialogFragment) existing : null;
        if (surveyDialogFragment != null) {
            bindDialog(surveyDialogFragment);
            restoredDialog = surveyDialogFragment;
        }
        this.currentDialog = restoredDialog;
    }

    // The names PostDetailFragment (the survey's host) reads them by.
    public SurveyDialogFragment getPendingSurvey() { return currentDialog; }
    public Boolean getIsEligible() { return surveyEnabled; }
    public void setIsEligible(Boolean eligible) { surveyEnabled = eligible; }
    public Intent getIntent() { return rateIntent; }
    /**
     * Unboxes the stored time, which is 0 until the first postpone.
     */
    public long getNextSurveyTime() { return (Long) postponeToTime.getValue(this, delegatedProperties[0]); }
    public Runnable getShowSurvey() { return showSurveyRunnable; }
    public SurveyDialogFragment setUpDialog(SurveyDialogFragment dialog) { return bindDialog(dialog); }

    // Hides the survey for the next 728 hours.
    public static final void postpone(UserSatisfactionSurveyPresenter presenter) {
        // For a current time T the stored value is T + 2,620,800,000 ms, about 30.3 days later.
        long postponeTime = System.currentTimeMillis() + 2620800000L;
        presenter.postponeToTime.setValue(presenter, delegatedProperties[0], postponeTime);
        // Clearing currentDialog makes getPendingSurvey return null afterwards.
        presenter.currentDialog = null;
    }

    /**
     * Each branch sets three callbacks on the given dialog and returns the same instance. A
     * subclass other than the three shown throws NoWhenBranchMatchedException.
     */
    public final SurveyDialogFragment bindDialog(SurveyDialogFragment surveyDialogFragment) {
        if (surveyDialogFragment instanceof SurveyDialogFragment.SatisfactionSurvey) {
            SurveyDialogFragment satisfactionSurvey = (SurveyDialogFragment.SatisfactionSurvey) surveyDialogFragment;
            // The next dialog is bound before show and stored as currentDialog, so it is wired and
            // pending when it appears, and it reuses the tag so the constructor can find it after
            // recreation.
            satisfactionSurvey.onPositiveClick = () -> {
                SurveyDialogFragment.RateSurvey rateSurvey = new SurveyDialogFragment.RateSurvey();
                bindDialog(rateSurvey);
                this.currentDialog = rateSurvey;
                rateSurvey.show(this.fragment.getChildFragmentManager(), "UserSatisfactionSurveyDialog");
                return Unit.INSTANCE;
            };
            satisfactionSurvey.onNegativeClick = () -> {
                SurveyDialogFragment.FeedbackSurvey feedbackSurvey = new SurveyDialogFragment.FeedbackSurvey();
                bindDialog(feedbackSurvey);
                this.currentDialog = feedbackSurvey;
                feedbackSurvey.show(this.fragment.getChildFragmentManager(), "UserSatisfactionSurveyDialog");
                return Unit.INSTANCE;
            };
            satisfactionSurvey.onDismissed = () -> {
                postpone(this);
                return Unit.INSTANCE;
            };
        } else if (surveyDialogFragment instanceof SurveyDialogFragment.FeedbackSurvey) {
            SurveyDialogFragment feedbackSurvey = (SurveyDialogFragment.FeedbackSurvey) surveyDialogFragment;
            feedbackSurvey.onPositiveClick = () -> {
                // Accepting feedback opens the support form in a custom tab, and currentDialog is
                // cleared without writing a postpone time.
                WebUtils.INSTANCE.openInCustomTab(this.fragment.requireContext(), "https://support.example/hc/en-us/requests/new");
                this.surveyEnabled = Boolean.FALSE;
                this.fragment.helper.emit(LayoutInflaterHelper.INSTANCE);
                this.currentDialog = null;
                return Unit.INSTANCE;
            };
            feedbackSurvey.onNegativeClick = () -> {
                postpone(this);
                return Unit.INSTANCE;
            };
            feedbackSurvey.onDismissed = () -> {
                postpone(this);
                return Unit.INSTANCE;
            };
        } else {
            if (!(surveyDialogFragment instanceof SurveyDialogFragment.RateSurvey)) {
                throw new NoWhenBranchMatchedException();
            }
            SurveyDialogFragment rateSurvey = (SurveyDialogFragment.RateSurvey) surveyDialogFragment;
            rateSurvey.onPositiveClick = () -> {
                // startActivity throws ActivityNotFoundException when nothing handles the store
                // intent, and the steps after it then don't run.
                this.fragment.startActivity(this.rateIntent);
                this.surveyEnabled = Boolean.FALSE;
                this.fragment.helper.emit(LayoutInflaterHelper.INSTANCE);
                this.currentDialog = null;
                return Unit.INSTANCE;
            };
            rateSurvey.onNegativeClick = () -> {
                postpone(this);
                return Unit.INSTANCE;
            };
            rateSurvey.onDismissed = () -> {
                postpone(this);
                return Unit.INSTANCE;
            };
        }
        return surveyDialogFragment;
    }
}
