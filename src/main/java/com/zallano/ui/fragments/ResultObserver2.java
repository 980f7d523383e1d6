/*
 * Serves as one LiveData observer for three screens, picking the behaviour by the kind set at
 * construction and casting the target and the emitted value to match. Kind 0 stores a new title on
 * an email fragment and rebuilds its items. Kind 1 reacts to login results. Kind 2 follows the
 * inbox type of loaded inbox state and rewires swipe handling when that type changes. Any other
 * kind ignores the value.
 */
package com.zallano.ui.fragments;

import android.app.Activity;
import android.widget.EditText;

import com.zallano.viewmodel.InboxViewModel;

import app.ui.common.FeedbackHelper;
import com.zallano.ui.util.SwipeHelper;
import app.conversation.detail.InboxFragmentDelegate;
import app.conversation.detail.SwipeActionListener;
import app.conversation.detail.SwipeActionProvider;
import com.zallano.model.InboxType;
import com.melnolor.androist.auth.SmartLockDelegate;
import app.viewmodel.LoginResult;

public class ResultObserver2 implements androidx.lifecycle.Observer {
    public final int kind;
    public final Object target;

    public ResultObserver2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(Object value) {
        int i = this.kind;
        // Only kind 2 uses this, to hold the inbox state when it is Loaded.
        Object loadedState = null;
        switch (i) {
            case 0:
                WorkspaceEmailFragment fragment = (WorkspaceEmailFragment) this.target;
                CharSequence title = (CharSequence) value;
                int defaultFlags = WorkspaceEmailFragment.DEFAULT_FLAGS;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.title = title;
                fragment.rebuildItems();
                return;
            case 1:
                LoginFragment fragment1 = (LoginFragment) this.target;
                LoginResult result = (LoginResult) value;
                int defaultIndex = LoginFragment.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment1, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, "result");
                // Initial hands the form and the progress bar to the crossfader in one order, and
                // Error hands them over in the opposite order. Completed and any other result
                // change nothing here.
                if (result instanceof LoginResult.Initial) {
                    fragment1.crossfader.b(fragment1.loginFormContainer, fragment1.progressBar);
                } else if (result instanceof LoginResult.Pending) {
                    SmartLockDelegate smartLockDelegate = fragment1.smartLockDelegate;
                    // Pending saves the login email from the fragment arguments together with the
                    // typed password; a missing email argument throws IllegalArgumentException
                    // instead.
                    String email = fragment1.requireArguments().getString("extras.email");
                    if (email != null) {
                        EditText editText = fragment1.passwordEditText;
                        smartLockDelegate.saveCredential(email, editText.getText().toString());
                        return;
                    }
                    throw new IllegalArgumentException("argument for extras.email is null");
                } else {
                    boolean completed = result instanceof LoginResult.Completed;
                    if (!completed && (result instanceof LoginResult.Error)) {
                        Activity activity = fragment1.requireActivity();
                        // On error the fragment returns to the sign-in state and the options menu
                        // is invalidated so it is rebuilt for that state. The error message is
                        // then shown as a toast.
                        fragment1.state = "sign_in";
                        fragment1.crossfader.b(fragment1.progressBar, fragment1.loginFormContainer);
                        activity.invalidateOptionsMenu();
                        FeedbackHelper.showToast(activity, ((LoginResult.Error) result).message);
                    }
                }
                return;
            case 2:
                InboxFragmentDelegate inboxFragmentDelegate = (InboxFragmentDelegate) this.target;
                InboxViewModel.InboxState inboxState = (InboxViewModel.InboxState) value;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inboxFragmentDelegate, "this$0");
                if (inboxState instanceof InboxViewModel.Loaded) {
                    loadedState = inboxState;
                }
                if (loadedState != null) {
                    InboxType type = ((InboxViewModel.Loaded) loadedState).type;
                    // A null type, or the section already shown, leaves swipe handling unchanged,
                    // so repeated Loaded states with the same type do no work.
                    if (type == null || type == inboxFragmentDelegate.section) {
                        return;
                    }
                    // The section is updated even without a swipe controller, so a later repeat of
                    // this type returns early above.
                    inboxFragmentDelegate.section = type;
                    SwipeHelper swipeActionController = inboxFragmentDelegate.swipeController;
                    if (swipeActionController != null) {
                        // A fresh provider and listener are built for the new type, so swipes act
                        // on that inbox section.
                        SwipeActionProvider swipeActionProvider = new SwipeActionProvider(inboxFragmentDelegate, type);
                        SwipeActionListener swipeActionListener = new SwipeActionListener(inboxFragmentDelegate, type);
                        swipeActionController.swipeFactory = swipeActionProvider;
                        swipeActionController.onSwipedListener = swipeActionListener;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
