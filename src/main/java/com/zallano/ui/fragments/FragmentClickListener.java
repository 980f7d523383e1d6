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
import credentials.CredentialsHelper;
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
public final class FragmentClickListener implements View.OnClickListener {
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
	public final void onClick(View view) {
		int i = kind;
		Object obj = null;
		Credential credential = null;
		switch (i) {
			case 0: {
				AuthenticationFragment this$0 = (AuthenticationFragment) owner;
				int i2 = AuthenticationFragment.DEFAULT_ARG;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
				BaseInviteInfo baseInviteIntent = Twist.getCache().inviteIntent;
				BaseUser baseUser2;
				String str;
				// An invite that carries an e-mail skips the credential lookup entirely and goes
				// straight to checkEmail.
				if (baseInviteIntent != null && (baseUser2 = baseInviteIntent.user) != null) {
					str = baseUser2.email;
				} else {
					str = null;
				}
				if (str != null) {
					this$0.getViewModel().checkEmail(str);
				} else {
					// No invite e-mail: use a saved credential or let the user pick an e-mail hint.
					CredentialsHelper credentialsHelper = this$0.googleSignInHelper;
					// isRequesting blocks overlapping requests, so a second tap during a request
					// only re-posts the e-mail provider below.
					if (credentialsHelper != null && !credentialsHelper.isRequesting) {
						credentialsHelper.isRequesting = true;
						credentialsHelper.requestStartedAt = System.currentTimeMillis();
						Task<i9.b_2> task = credentialsHelper.resultTask;
						// With no resultTask, nothing is launched but finishRequest still runs.
						if (task != null) {
							// On this branch a missing credential throws rather than falling back
							// to the hint picker.
							if (task.isSuccessful()) {
								i9.b_2 result2 = task.getResult();
								if (result2 != null) {
									credential = ((i9.c_2) result2.a).j();
									obj = credential;
								}
								if (obj == null) {
									throw new IllegalStateException("Required value was null.".toString());
								}
								credentialsHelper.onCredentialRetrieved(credential);
							} else {
								Exception exception = task.getException();
								// A resolvable failure launches its resolution; any other
								// ApiException falls back to the e-mail hint picker; any other
								// exception launches nothing.
								if (exception instanceof ResolvableApiException) {
									ApiException resolvableApiException = (ResolvableApiException) exception;
									if (resolvableApiException.getStatus().Y()) {
										PendingIntent pendingIntent = resolvableApiException.getStatus().d;
										if (pendingIntent != null) {
											IntentSender intentSender = pendingIntent.getIntentSender();
											kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(intentSender, "requireNotNull(e.status.resolution).intentSender");
											IntentSenderRequest intentSenderRequest = new IntentSenderRequest(intentSender, (Intent) null, 0, 0);
											try {
												((ActivityResultLauncher) credentialsHelper.resolveLauncher.getValue()).launch(intentSenderRequest, (ActivityOptionsCompat) null);
											} catch (ActivityNotFoundException e) {
												// A missing resolution activity is reported through
												// handleError instead of crashing the click.
												credentialsHelper.handleError(e);
											}
										} else {
											throw new IllegalArgumentException("Required value was null.".toString());
										}
									}
								} else if (exception instanceof ApiException) {
									new CredentialPickerConfig(2, false, true, false, 1);
									CredentialPickerConfig credentialPickerConfig = new CredentialPickerConfig(2, false, true, false, 1);
									HintRequest hintRequest = new HintRequest(2, credentialPickerConfig, true, false, new String[0], false, (String) null, (String) null);
									n9.b_2 credentialsClient = credentialsHelper.picker;
									Context context = credentialsClient.a;
									String sessionId = ((h9.a_2.a_3) credentialsClient.d).b;
									p9.n_2.j(context, "context must not be null");
									// An empty or null session id is replaced with ba.c_2.a(), so
									// the picker intent always carries a logSessionId.
									if (TextUtils.isEmpty(sessionId)) {
										sessionId = ba.c_2.a();
									} else {
										Objects.requireNonNull(sessionId, "null reference");
									}
									Intent intent = new Intent("com.google.android.gms.auth.api.credentials.PICKER").putExtra("claimedCallingPackage", (String) null);
									intent.putExtra("logSessionId", sessionId);
									// The HintRequest travels as marshalled Parcel bytes; the
									// Parcel is recycled only after marshall() has returned them.
									Parcel obtain = Parcel.obtain();
									hintRequest.writeToParcel(obtain, 0);
									byte[] marshall = obtain.marshall();
									obtain.recycle();
									intent.putExtra("com.google.android.gms.credentials.HintRequest", marshall);
									PendingIntent activity = PendingIntent.getActivity(context, 2000, intent, ba.d_2.a | 134217728);
									kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "credentialsClient.getHintPickerIntent(hintRequest)");
									IntentSender intentSender2 = activity.getIntentSender();
									IntentSenderRequest intentSenderRequest2 = new IntentSenderRequest(intentSender2, (Intent) null, 0, 0);
									try {
										((ActivityResultLauncher) credentialsHelper.hintLauncher.getValue()).launch(intentSenderRequest2, (ActivityOptionsCompat) null);
									} catch (ActivityNotFoundException e2) {
										credentialsHelper.handleError(e2);
									}
								}
							}
						}
						// Reached on every path through the request that does not throw.
						credentialsHelper.finishRequest();
					}
				}
				// The e-mail provider is posted on every click, whichever lookup path ran above.
				SignInViewModel viewModel = this$0.getViewModel();
				LoginProvider.EmailProvider emailProvider = LoginProvider.EmailProvider.INSTANCE;
				viewModel.selectedProvider.post(emailProvider);
				return;
			}
			case 1: {
				Fragment this$02 = (SnoozeDndFragment) owner;
				int i3 = SnoozeDndFragment.DEFAULT_VALUE;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
				new SnoozeDialog().show(this$02.getChildFragmentManager(), (String) null);
				return;
			}
			case 2: {
				LoginFragment this$03 = (LoginFragment) owner;
				int i4 = LoginFragment.DEFAULT_INDEX;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$03, "this$0");
				LoginFragment.OnLoginListener onLoginListener = this$03.onLoginListener;
				if (onLoginListener != null) {
					onLoginListener.onLoggedIn();
					return;
				} else {
					// onLoginListener must be set before this button can be clicked.
					kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("onLoginListener");
					throw null;
				}
			}
			case 3: {
				ChannelRecipientsFragment this$04 = (ChannelRecipientsFragment) owner;
				int i5 = ChannelRecipientsFragment.NO_FLAGS;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$04, "this$0");
				Context context = this$04.requireContext();
				long j = this$04.getViewModel().channelId;
				Bundle bundle = this$04.B;
				// Both the management mode argument and a loaded channel are required; either one
				// missing throws instead of opening the screen.
				if (bundle != null) {
					obj = bundle.getSerializable("extras.channel_management_mode");
				}
				if (bundle == null) {
					throw new IllegalArgumentException(kotlin.jvm.internal.Intrinsics.stringPlus("bundle is null for ", "extras.channel_management_mode"));
				}
				if (obj == null) {
					throw new IllegalArgumentException("argument for extras.channel_management_mode is null");
				}
				EditMode editMode = (EditMode) obj;
				ManageRecipientsFragment.RecipientsMode recipientsMode = ManageRecipientsFragment.RecipientsMode.REMOVE;
				Channel channel = this$04.getViewModel().getChannel();
				if (channel == null) {
					throw new IllegalArgumentException("Required value was null.".toString());
				}
				this$04.startActivityForResult(ManageRecipientsActivity.createIntent(context, j, editMode, recipientsMode, channel), 1);
				return;
			}
			case 4: {
				Fragment this$05 = (TeamGroupsFragment) owner;
				int i6 = TeamGroupsFragment.DEFAULT_VALUE;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$05, "this$0");
				new AddEditGroupDialog().show(this$05.getChildFragmentManager(), (String) null);
				return;
			}
			case 5: {
				TimeOffFragment this$06 = (TimeOffFragment) owner;
				int i7 = TimeOffFragment.DEFAULT_CODE;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$06, "this$0");
				this$06.timeOffEditLauncher.launch(TimeOffEditActivity.createIntent(this$06.requireContext()), (ActivityOptionsCompat) null);
				return;
			}
			case 6: {
				ConfirmationDialog this$07 = (ConfirmationDialog) owner;
				int i8 = ConfirmationDialog.NO_ACTION;
				// A target fragment, when set, receives the cancel; otherwise the host from a1()
				// must implement ConfirmationListener.
				Fragment fragment = this$07.getParentFragment();
				if (fragment != null) {
					((ConfirmationDialog.ConfirmationListener) fragment).onCancelled(this$07.mConfirmationType);
				} else {
					((ConfirmationDialog.ConfirmationListener) this$07.requireActivity()).onCancelled(this$07.mConfirmationType);
				}
				// The dialog is dismissed only after the listener has been notified.
				this$07.dismiss();
				return;
			}
			case 7: {
				UserTypeConfirmationDialog this$08 = (UserTypeConfirmationDialog) owner;
				int i9 = UserTypeConfirmationDialog.DEFAULT_ACTION;
				((UserTypeConfirmationDialog.ConfirmListener) this$08.getParentFragment()).onConfirm();
				this$08.dismiss();
				return;
			}
			case 8: {
				CommentComposer this$09 = (CommentComposer) owner;
				KProperty<Object>[] properties = CommentComposer.delegatedProperties;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$09, "this$0");
				this$09.onActionClick();
				return;
			}
			case 9: {
				RecipientComposer this$010 = (RecipientComposer) owner;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$010, "this$0");
				Draft draft = this$010.draftHolder.getDraft();
				// Without a draft the click is ignored; otherwise waitForRecipients is already
				// true when the action runs.
				if (draft != null) {
					this$010.waitForRecipients = true;
					Function1 function1 = this$010.onRecipientsRequestAction;
					if (function1 != null) {
						function1.invoke(draft);
					} else {
						kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("onRecipientsRequestAction");
						throw null;
					}
				}
				return;
			}
			// Every kind outside 0 to 9 belongs to DeleteAccountPreference.
			default: {
				DeleteAccountPreference this$011 = (DeleteAccountPreference) owner;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$011, "this$0");
				this$011.clickAction.perform();
				return;
			}
		}
	}
}
