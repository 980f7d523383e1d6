/*
 * Acts as one lifecycle Observer class whose type code decides which screen it updates and how the
 * emitted value is cast. The cases cover the reaction picker view state, the registration result
 * on the authentication screen, workspace setup progress, conversation list state, register form
 * progress, the inbox filter, and a bare loader function. The target and payload must match the
 * chosen case or the casts throw ClassCastException, and each case ends in return, so none falls
 * through.
 */
package app.ui;

import app.conversation.menu.InboxPostMenu;
import com.melnolor.androist.reactionpicker.adapter.ReactionsAdapter;
import com.melnolor.androist.auth.SmartLockDelegate;
import app.ui.common.FeedbackHelper;
import app.viewmodel.AuthResult;
import app.viewmodel.ConversationListViewModel;
import app.viewmodel.WorkspaceInitViewModel;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewCrossfader;

import com.melnolor.androist.reactionpicker.viewmodel.ReactionsViewModel;
import com.zallano.R;
import com.zallano.ui.activities.AuthenticationActivity;
import com.zallano.ui.activities.SignupActivity;
import com.zallano.ui.fragments.ConversationListFragment;
import com.zallano.ui.fragments.RegisterFragment;
import com.zallano.viewmodel.InboxViewModel;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class ChangeObserver implements Observer {
  public final int type;
  public final Object target;

  public ChangeObserver(final Object target, final int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onChanged(Object obj) {
    // Codes 0 to 5 have their own branches; any other code, negative ones included, reaches
    // default.
    switch (this.type) {
      case 0:
        final ReactionPickerFragment fragment = (ReactionPickerFragment) this.target;
        ReactionsViewModel.ViewState viewState = (ReactionsViewModel.ViewState) obj;
        ReactionPickerFragment.Companion companion = ReactionPickerFragment.Companion;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Only Loaded and Empty states change the screen; any other state leaves the flipper as it
        // is.
        if (viewState instanceof ReactionsViewModel.Loaded) {
          Intrinsics.checkNotNullExpressionValue(viewState, "it");
          ReactionsViewModel.Loaded loaded = (ReactionsViewModel.Loaded) viewState;
          ViewFlipper viewFlipper = fragment.viewFlipper;
          if (viewFlipper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewFlipper");
            throw null;
          }
          // Switching only when the child differs avoids a redundant setDisplayedChild call on
          // every emission.
          if (viewFlipper.getDisplayedChild() != fragment.recyclerIndex) {
            ViewFlipper viewFlipper1 = fragment.viewFlipper;
            if (viewFlipper1 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("viewFlipper");
              throw null;
            }
            viewFlipper1.setDisplayedChild(fragment.recyclerIndex);
          }
          ReactionsAdapter adapter = fragment.adapter;
          List<ReactionsAdapter.AdapterItem> items = loaded.getItems();
          Objects.requireNonNull(adapter);
          Intrinsics.checkNotNullParameter(items, "value");
          // The adapter's list is replaced wholesale, not merged, before adapter.notifyDataSetChanged() runs.
          adapter.setItems(items);
          adapter.notifyDataSetChanged();
        } else if (Intrinsics.areEqual(viewState, ReactionsViewModel.Empty.INSTANCE)) {
          ViewFlipper viewFlipper = fragment.viewFlipper;
          if (viewFlipper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewFlipper");
            throw null;
          }
          if (viewFlipper.getDisplayedChild() != fragment.emptyViewIndex) {
            ViewFlipper viewFlipper3 = fragment.viewFlipper;
            if (viewFlipper3 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("viewFlipper");
              throw null;
            }
            viewFlipper3.setDisplayedChild(fragment.emptyViewIndex);
          }
        }
        return;
      case 1:
        final AuthenticationActivity activity = (AuthenticationActivity) this.target;
        AuthResult result = (AuthResult) obj;
        int i = AuthenticationActivity.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A completed registration first saves the email and password through the smart lock
        // delegate. It then shows the "confirm_email" state with that email, or continues straight
        // on, depending on whether the view model requires confirmation for the current
        // inviteMode.
        if (result instanceof AuthResult.Completed) {
          SmartLockDelegate delegate = activity.smartLockDelegate;
          if (delegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("smartLockDelegate");
            throw null;
          }
          AuthResult.Completed completed = (AuthResult.Completed) result;
          delegate.saveCredential(completed.email, completed.password);
          if (activity.getAuthViewModel().requiresEmailConfirmation(activity.inviteMode)) {
              AuthenticationActivity.showAuthState(activity,
                      "confirm_email",
                      true,
                      completed.email,
                      null,
                      8);
          } else {
            activity.continueAfterAuth(true);
          }
        } else if (result instanceof AuthResult.Error) {
          // An error only shows a toast with the could-not-register string.
          String message = activity.getString(R.string.error_could_not_register);
          Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.error_could_not_register)");
          FeedbackHelper.showToast(activity, message);
        } else {
          Intrinsics.areEqual(result, AuthResult.Idle.INSTANCE);
        }
        return;
      case 2:
        SignupActivity activity2 = (SignupActivity) this.target;
        WorkspaceInitViewModel.WorkspaceInitState state = (WorkspaceInitViewModel.WorkspaceInitState) obj;
        int i2 = SignupActivity.NO_RESULT;
        Intrinsics.checkNotNullParameter(activity2, "this$0");
        // Only the Initiated state moves onboarding on, to "create_channel"; other workspace
        // states are ignored.
        if (state instanceof WorkspaceInitViewModel.WorkspaceInitState.Initiated) {
          activity2.showOnboardingState("create_channel");
        }
        return;
      case 3:
        ConversationListFragment fragment2 = (ConversationListFragment) this.target;
        ConversationListViewModel.State state2 = (ConversationListViewModel.State) obj;
        ConversationListFragment.Companion conversationListFragment = ConversationListFragment.Companion;
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        // The state value is not read; every emission just invalidates the activity's options menu
        // so it is prepared again.
        fragment2.requireActivity().invalidateOptionsMenu();
        return;
      case 4:
        RegisterFragment registerFragment = (RegisterFragment) this.target;
        AuthResult authResult = (AuthResult) obj;
        int i3 = RegisterFragment.DEFAULT_ARG;
        Intrinsics.checkNotNullParameter(registerFragment, "this$0");
        // Idle passes the form container and then the progress bar to b, while Error passes the
        // same two views in reverse order; any other result returns without touching either view.
        if (authResult instanceof AuthResult.Idle) {
          ViewCrossfader visibilityController = registerFragment.visibilityController;
          View view = registerFragment.registerFormContainer;
          if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("registerFormContainer");
            throw null;
          }
          ProgressBar progressBar = registerFragment.progressBar;
          if (progressBar != null) {
            visibilityController.b(view, progressBar);
            return;
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
          }
        } else if (authResult instanceof AuthResult.Error) {
          ViewCrossfader visibilityController = registerFragment.visibilityController;
          ProgressBar progressBar = registerFragment.progressBar;
          // Here progressBar is checked before registerFormContainer, the reverse of the Idle
          // branch, so with both unset the exception names progressBar.
          if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
          }
          View view = registerFragment.registerFormContainer;
          if (view != null) {
            visibilityController.b(progressBar, view);
            return;
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("registerFormContainer");
            throw null;
          }
        } else {
          return;
        }
      case 5:
        InboxPostMenu menu = (InboxPostMenu) this.target;
        InboxViewModel.InboxState inboxState = (InboxViewModel.InboxState) obj;
        Intrinsics.checkNotNullParameter(menu, "this$0");
        // Maps the loaded type onto app.model.InboxSection by constant name, so a type named X
        // becomes InboxSection.X. Enum.valueOf throws IllegalArgumentException if InboxSection has
        // no such constant, and any state that is not Loaded clears the filter to null.
        menu.inboxFilter = inboxState instanceof InboxViewModel.Loaded ? app.model.InboxSection.valueOf(((InboxViewModel.Loaded) inboxState).type.name()) : null;
        return;
      // Covers every remaining type value. The target must be a Function0, and the String payload is
      // not read.
      default:
        Function0 loader = (Function0) this.target;
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(loader, "$loader");
        // Runs the loader once for each emitted value.
        loader.invoke();
        return;
    }
  }
}
