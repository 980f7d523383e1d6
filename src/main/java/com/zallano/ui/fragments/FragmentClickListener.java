package com.zallano.ui.fragments;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.zallano.Twist;
import com.zallano.ui.activities.ManageRecipientsActivity;
import com.zallano.ui.activities.TimeOffEditActivity;
import com.zallano.ui.fragments.dialogs.AddEditGroupDialog;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import com.zallano.ui.fragments.dialogs.SnoozeDialog;
import com.zallano.ui.fragments.dialogs.UserTypeConfirmationDialog;
import com.zallano.ui.util.composer.CommentComposer;
import com.zallano.ui.util.composer.core.RecipientComposer;
import com.zallano.ui.widgets.preference.DeleteAccountPreference;

import app.base.BaseInviteInfo;
import app.base.BaseUser;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;
import app.model.Channel;
import com.zallano.model.Draft;
import app.observers.EditMode;
import app.viewmodel.LoginProvider;
import app.viewmodel.SignInViewModel;

import java.util.Objects;
import com.google.android.gms.tasks.Task;

/**
 * Click listener shared by several screens; {@code kind} selects which screen's handler runs.
 */
public class FragmentClickListener implements View.OnClickListener {
	/**
	 * kind picks the branch: 0 to 9 each expect a specific owner type, and any other value treats
	 * owner as a DeleteAccountPreference.
	 */
	public final int kind;
	public final Object owner;

	public FragmentClickListener(Object owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	/**
	 * Each branch casts owner to the type its kind expects, so a mismatched owner and kind pair
	 * fails with ClassCastException only when clicked.
	 */
	@Override
	public void onClick(View view) {
		int i = kind;
		Object obj = null;
		Credential credential = null;
		switch (i) {
			case 1: {
				Fragment snoozeFragment = (SnoozeDndFragment) owner;
				int defaultValue = SnoozeDndFragment.DEFAULT_VALUE;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(snoozeFragment, "this$0");
				new SnoozeDialog().show(snoozeFragment.getChildFragmentManager(), (String) null);
				return;
			}
			case 2: {
				LoginFragment loginFragment = (LoginFragment) owner;
				int defaultIndex = LoginFragment.DEFAULT_INDEX;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginFragment, "this$0");
				LoginFragment.OnLoginListener onLoginListener = loginFragment.onLoginListener;
				if (onLoginListener != null) {
					onLoginListener.onLoggedIn();
					return;
				} else {
					// onLoginListener must be set before this button can be clicked.
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("onLoginListener");
					throw null;
				}
			}
			case 4: {
				Fragment groupsFragment = (TeamGroupsFragment) owner;
				int defaultValue = TeamGroupsFragment.DEFAULT_VALUE;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(groupsFragment, "this$0");
				new AddEditGroupDialog().show(groupsFragment.getChildFragmentManager(), (String) null);
				return;
			}
			case 5: {
				TimeOffFragment timeOffFragment = (TimeOffFragment) owner;
				int defaultCode = TimeOffFragment.DEFAULT_CODE;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(timeOffFragment, "this$0");
				timeOffFragment.timeOffEditLauncher.launch(TimeOffEditActivity.Companion.createIntent(timeOffFragment.requireContext()), (ActivityOptionsCompat) null);
				return;
			}
			case 6: {
				ConfirmationDialog dialog = (ConfirmationDialog) owner;
				int noAction = ConfirmationDialog.NO_ACTION;
				// A target fragment, when set, receives the cancel; otherwise the host from
				// requireActivity() must implement ConfirmationListener.
				Fragment fragment = dialog.getParentFragment();
				if (fragment != null) {
					((ConfirmationDialog.ConfirmationListener) fragment).onCancelled(dialog.mConfirmationType);
				} else {
					((ConfirmationDialog.ConfirmationListener) dialog.requireActivity()).onCancelled(dialog.mConfirmationType);
				}
				// The dialog is dismissed only after the listener has been notified.
				dialog.dismiss();
				return;
			}
			case 7: {
				UserTypeConfirmationDialog dialog = (UserTypeConfirmationDialog) owner;
				int defaultAction = UserTypeConfirmationDialog.DEFAULT_ACTION;
				((UserTypeConfirmationDialog.ConfirmListener) dialog.getParentFragment()).onConfirm();
				dialog.dismiss();
				return;
			}
			case 8: {
				CommentComposer composer = (CommentComposer) owner;
				KProperty<Object>[] properties = CommentComposer.delegates;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(composer, "this$0");
				composer.onActionClick();
				return;
			}
			case 9: {
				RecipientComposer composer = (RecipientComposer) owner;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(composer, "this$0");
				Draft draft = composer.getDraftHolder().getDraft();
				// Without a draft the click is ignored; otherwise waitForRecipients is already
				// true when the action runs.
				if (draft != null) {
					composer.setWaitForRecipients(true);
					Function1 requestAction = composer.getOnRecipientsRequestAction();
					if (requestAction != null) {
						requestAction.invoke(draft);
					} else {
						kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("onRecipientsRequestAction");
						throw null;
					}
				}
				return;
			}
			// Every kind outside 0 to 9 belongs to DeleteAccountPreference.
			default: {
				DeleteAccountPreference preference = (DeleteAccountPreference) owner;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(preference, "this$0");
				preference.getClickAction().invoke();
				return;
			}
		}
	}
}
