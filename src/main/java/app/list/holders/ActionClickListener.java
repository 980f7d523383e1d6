/*
 * Runs one of seven click actions, chosen by the actionId fixed at construction, on a target that
 * is cast to the type that branch expects. A mismatched id and target therefore fails with
 * ClassCastException on the first click. Ids 0 to 5 handle a recipient list row, Apple sign-in,
 * toggling a day off in a snooze schedule, opening post or conversation creation from home, adding
 * recipients, and submitting a delete-account password. Any other id expands a comment composer.
 * Each branch reads state from its target and calls back into that target's view model, dialogs or
 * callbacks. The listener itself keeps only its two final fields.
 */
package app.list.holders;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentKt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zallano.R;
import com.zallano.Twist;
import com.zallano.ui.activities.AddConversationActivity;
import com.zallano.ui.activities.ManageRecipientsActivity;
import com.zallano.ui.activities.PostCreateActivity;
import com.zallano.ui.fragments.AuthenticationFragment;
import com.zallano.ui.fragments.HomeFragment;
import com.zallano.ui.fragments.ManageRecipientsFragment;
import com.zallano.ui.fragments.ResetFlagAction;
import com.zallano.ui.fragments.SnoozeDndFragment;
import com.zallano.ui.util.composer.CommentComposer;

import app.dialogs.DeleteAccountPasswordDialog;
import app.model.Channel;
import app.observers.EditMode;
import app.util2.IntentExtras;
import app.viewmodel.ChannelSelection;
import app.viewmodel.LoginProvider;
import app.viewmodel.MainNavigationViewModel;
import app.viewmodel.SignInViewModel;

import com.melnolor.androist.auth.apple.view.AppleAuthenticationDialogFragment;
import com.melnolor.androist.auth.apple.AppleAuthenticationAttempt;
import weblogin.WebLoginHelper;
import callbacks.LoginObserver;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import java.util.Objects;
import java.util.UUID;

/**
 * Click handler shared by several screens; {@code actionId} selects the action to run on {@code target}.
 */
public final class ActionClickListener implements View.OnClickListener {
  /**
   * The object the selected action works on. Its runtime type must match the cast in the branch
   * that actionId picks.
   */
  public final Object target;
  /**
   * Picks the switch branch in onClick. Every value outside 0 to 5 takes the default composer
   * branch.
   */
  public final int actionId;

  public ActionClickListener(Object target, int actionId) {
    this.actionId = actionId;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (actionId) {
      case 0:
        RecipientViewHolder holder = (RecipientViewHolder) target;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        int position = holder.getAdapterPosition();
        // The value from getAdapterPosition() is checked against NO_POSITION, so a holder without a position never
        // reaches the listener.
        if (position != RecyclerView.NO_POSITION) {
          // Position, view type and stable item id are forwarded, so the listener can identify the
          // row without keeping a reference to the holder.
          holder.listener.onItemClick(position, holder.getItemViewType(), holder.getItemId());
        }
        return;
      case 1: AuthenticationFragment authFragment = (AuthenticationFragment) target;
        int DEFAULT_ARG = AuthenticationFragment.DEFAULT_ARG;
        Intrinsics.checkNotNullParameter(authFragment, "this$0");
        WebLoginHelper helper = authFragment.webLoginHelper;
        // Without a web login helper no dialog is shown. The provider below is still set to Apple
        // either way.
        if (helper != null) {
          FragmentActivity activity = authFragment.requireActivity();
          // A new random UUID is made on each click, so each authentication attempt gets its own
          // third constructor argument.
          String uuid = UUID.randomUUID().toString();
          Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
          // The redirect address is the server base read from the zallano.server system property,
          // or its built-in fallback, with /apple_redirect appended.
          AppleAuthenticationAttempt request = new AppleAuthenticationAttempt("APPLE_SERVICE_ID", System.getProperty("zallano.server", "https://api.service.example") + "/apple_redirect", uuid);
          AppleAuthenticationDialogFragment dialog = new AppleAuthenticationDialogFragment();
          // The attempt is placed in the dialog's arguments under the key authentication_attempt,
          // which the dialog reads from its bundle.
          dialog.setArguments(BundleKt.bundleOf(new Pair<>("authentication_attempt", request)));
          // The activity is the lifecycle owner, so the result observer is removed when the
          // activity is destroyed. Results go to a LoginObserver that wraps the helper.
          dialog.getResultLiveData().observe(activity, new LoginObserver(helper, 1));
          dialog.show(activity.getSupportFragmentManager(), "AppleAuthenticationDialogFragment");
        }

        SignInViewModel signInViewModel = authFragment.getViewModel();
        LoginProvider.AppleProvider provider = LoginProvider.AppleProvider.INSTANCE;
        // Marks Apple as the current provider on the sign-in view model. This also runs when the
        // helper was null.
        signInViewModel.loginProvider.setValue(provider);
        return;
      case 2: SnoozeDndFragment snoozeFragment = (SnoozeDndFragment) target;
        int id = SnoozeDndFragment.DEFAULT_VALUE;
        Objects.requireNonNull(snoozeFragment);
        // Maps the clicked view's id to a day value, so every day button can share this one
        // listener.
        int day = snoozeFragment.dayForViewId(view.getId());
        // Works as a toggle. A day already in offDays is removed and its view deselected;
        // otherwise it is added and selected. The selected state therefore mirrors membership in
        // the set.
        if (snoozeFragment.offDays.contains(day)) {
          // Boxing with Integer.valueOf makes this a remove by value. If offDays is a List,
          // remove(int) would remove by index instead, e.g. day 3 would drop the fourth entry.
          snoozeFragment.offDays.remove(Integer.valueOf(day));
          view.setSelected(false);
        } else {
          snoozeFragment.offDays.add(day);
          view.setSelected(true);
        }
        // The flag is raised before updateDayOff receives the complete offDays collection and a
        // ResetFlagAction bound to this fragment.
        snoozeFragment.hasPendingReset = true;
        snoozeFragment.getViewModel().updateDayOff(snoozeFragment.offDays, false, new ResetFlagAction(snoozeFragment));
        return;
      case 3: HomeFragment homeFragment = (HomeFragment) target;
        int ZERO = HomeFragment.ZERO;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        MainNavigationViewModel navigationViewModel = homeFragment.getViewModel();
        Intent createIntent = null;
        // The current navigation state decides which screen the create button opens.
        ChannelSelection selection = navigationViewModel.navigationState.getValue();
        if (selection instanceof ChannelSelection.Channel) {
          // The post id takes its default while the channel id is passed.
          createIntent = PostCreateActivity.createIntent(navigationViewModel.application, navigationViewModel.currentUserId, navigationViewModel.workspaceId, ((ChannelSelection.Channel) selection).channelId);
          // pending is set on both post-creation paths but not on the conversation path below.
          navigationViewModel.pending = true;
        } else if (selection instanceof ChannelSelection.Idle ? true : selection instanceof ChannelSelection.Empty) {
          // Both the channel id and the post id take their defaults, so no channel is
          // preselected.
          createIntent = PostCreateActivity.createIntent(navigationViewModel.application, navigationViewModel.currentUserId, navigationViewModel.workspaceId);
          navigationViewModel.pending = true;
        } else if (selection instanceof ChannelSelection.Hidden) {
          Application application = navigationViewModel.application;
          long currentUserId = navigationViewModel.currentUserId;
          long workspaceId = navigationViewModel.workspaceId;
          Intrinsics.checkNotNullParameter(application, "context");
          createIntent = new Intent(application, AddConversationActivity.class);
          IntentExtras.withExtras(createIntent, new Pair<>("extras.current_user_id", currentUserId), new Pair<>("extras.workspace_id", workspaceId));
        }
        homeFragment.startActivity(createIntent);
        return;
      case 4: ManageRecipientsFragment recipientsFragment = (ManageRecipientsFragment) target;
        int DEFAULT_INDEX = ManageRecipientsFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(recipientsFragment, "this$0");
        Context context = recipientsFragment.requireContext();
        // The workspace id from the view model is the value passed as the second createIntent
        // argument.
        long userId = recipientsFragment.getViewModel().getWorkspaceId();
        EditMode editMode = recipientsFragment.getViewModel().getChannelManagementMode();
        ManageRecipientsFragment.RecipientsMode recipientsMode = ManageRecipientsFragment.RecipientsMode.ADD;
        Channel channel = recipientsFragment.getViewModel().getChannel();
        // A channel is required. Without one, the click throws IllegalArgumentException and the
        // recipients screen is not opened.
        if (channel == null) {
          throw new IllegalArgumentException("Required value was null.".toString());
        }
        Intent intent = ManageRecipientsActivity.Companion.createIntent(context, userId, editMode, recipientsMode, channel);
        // Request code 2 lets the fragment recognise this screen's result when it comes back.
        recipientsFragment.startActivityForResult(intent, 2);
        return;
      case 5: DeleteAccountPasswordDialog passwordDialog = (DeleteAccountPasswordDialog) target;
        DeleteAccountPasswordDialog.Companion companion = DeleteAccountPasswordDialog.Companion;
        Intrinsics.checkNotNullParameter(passwordDialog, "this$0");
        Context dialogContext = passwordDialog.requireContext();
        Twist twist = Twist.instance;
        // The online check goes through the application context, which must be a Twist instance or
        // the cast throws.
        if (!((Twist) dialogContext.getApplicationContext()).appComponent.isOnline()) {
          TextInputLayout layout = passwordDialog.editTextLayout;
          if (layout != null) {
            // When offline, the error is shown on the input layout and the dialog stays open so
            // the user can retry.
            layout.setError(passwordDialog.getString(R.string.form_no_internet_connection));
            return;
          } else {
            // Reached only if editTextLayout was never assigned. The helper throws, and the throw
            // null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("editTextLayout");
            throw null;
          }
        } else {
          String requestKey = DeleteAccountPasswordDialog.TAG;
          EditText editText = passwordDialog.editText;
          if (editText != null) {
            // When online, the typed password is sent as a fragment result under the TAG request
            // key with the key result:password, and then the dialog closes.
            FragmentKt.setFragmentResult(passwordDialog, requestKey, BundleKt.bundleOf(new Pair<>("result:password", editText.getText().toString())));
            passwordDialog.dismiss();
            return;
          } else {
            Intrinsics.throwUninitializedPropertyAccessException("editText");
            throw null;
          }
        }
      default: CommentComposer composer = (CommentComposer) target;
        KProperty<Object>[] properties = CommentComposer.delegates;
        Intrinsics.checkNotNullParameter(composer, "this$0");
        // The expand callback is optional. With none set, the click does nothing.
        Function0<Unit> onExpandClick = composer.getOnExpandClick();
        if (onExpandClick != null) {
          onExpandClick.invoke();
          return;
        }

    }
  }
}
