/*
 * Routes one-off Feedback events from a view model to the inbox screen. A navigation event
 * carrying an ActivityIntent goes through the detail result launcher. One carrying a ChatIntent is
 * turned into an Android intent by the fragment's intentMapper and started directly. A haptic
 * event plays feedback on the stored view, and a message event shows a snackbar when its payload
 * is a SnackbarMessage. The fragment, launcher and view are captured at construction, so every
 * event acts on those same objects.
 */
package com.zallano.ui.fragments;

import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Observer;

import com.melnolor.androist.arch.viewmodel.Feedback;
import app.arch.viewmodel.HapticFeedback;
import app.arch.viewmodel.MessageFeedback;
import app.arch.viewmodel.NavigationFeedback;
import app.arch.viewmodel.SnackbarMessage;
import app.intent.IntentProvider;
import app.intent.IntentSpec;
import com.melnolor.androist.arch.intent.ActivityIntentInterface;
import app.util2.ActivityIntentFactory;
import app.util2.ChatIntent;
import com.zallano.util.ActivityIntent;
import app.util2.ToolbarUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ContentEventObserver implements Observer {
    public final InboxFragment fragment;
    public final ActivityResultLauncher detailLauncher;
    public final View view;

    public ContentEventObserver(InboxFragment inboxFragment, ActivityResultLauncher actResLauncher, View view) {
        this.fragment = inboxFragment;
        this.detailLauncher = actResLauncher;
        this.view = view;
    }

    @Override
    public final void onChanged(Object value) {
        InboxFragment inboxFragment = this.fragment;
        ActivityResultLauncher launcher = this.detailLauncher;
        View view = this.view;
        Feedback feedback = (Feedback) value;
        InboxFragment.Companion companion = InboxFragment.Companion;
        Intrinsics.checkNotNullParameter(inboxFragment, "this$0");
        Intrinsics.checkNotNullParameter(launcher, "$detailLauncher");
        Intrinsics.checkNotNullParameter(view, "$view");
        // Every event is dropped while isAdded() is false; it is not queued for later.
        if (inboxFragment.isAdded()) {
            boolean isNavigation = feedback instanceof NavigationFeedback;
            SnackbarMessage snackbarMessage = null;
            if (isNavigation) {
                NavigationFeedback navigationFeedback = (NavigationFeedback) feedback;
                ActivityIntentInterface intentTarget = navigationFeedback.navigationIntent;
                // ActivityIntent is tested before ChatIntent, and a navigation target of any other
                // type falls through and does nothing.
                if (intentTarget instanceof ActivityIntent) {
                    // Going through the launcher instead of startActivity lets the fragment
                    // receive the started screen's result in the launcher's callback.
                    launcher.launch(intentTarget, null);
                    return;
                } else if (intentTarget instanceof ChatIntent) {
                    IntentProvider<ChatIntent> intentProvider = inboxFragment.intentMapper;
                    // intentMapper is a late-initialised property, so if it is still null the code
                    // below throws UninitializedPropertyAccessException and nothing is started.
                    if (intentProvider != null) {
                        ActivityIntentFactory activityIntentFactory = (ActivityIntentFactory) intentProvider;
                        IntentSpec intentSpec = (IntentSpec) intentTarget;
                        inboxFragment.startActivity(activityIntentFactory.createIntent(intentSpec));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("intentMapper");
                    throw null;
                }
            } else if (feedback instanceof HapticFeedback) {
                // The constant is handed to View.performHapticFeedback unchanged.
                view.performHapticFeedback(((HapticFeedback) feedback).feedbackConstant);
            } else if (feedback instanceof MessageFeedback) {
                Object message = ((MessageFeedback) feedback).message;
                // A message payload of any other type leaves snackbarMessage null, so the event is
                // ignored.
                if (message instanceof SnackbarMessage) {
                    snackbarMessage = (SnackbarMessage) message;
                }
                if (snackbarMessage != null) {
                    // requireView() throws if the fragment has no view at this moment, even though
                    // isAdded() was true.
                    ToolbarUtils.showSnackbar(snackbarMessage, inboxFragment.requireView());
                }
            }
        }
    }
}
