/*
 * Handles a click by kind. Kind 0, on the sign-in screen, starts the email path. If the cached
 * invite carries a user email, that email is checked at once. Otherwise the credentials helper
 * tries a stored credential, a resolution or a hint picker. Unless a check throws, the email
 * provider is then posted as selected. Kind 3 opens the recipients screen in REMOVE mode for the
 * view model's channel. Any other kind goes to FragmentClickListener.
 */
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

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.zallano.Twist;
import com.zallano.ui.activities.ManageRecipientsActivity;

import app.base.BaseInviteInfo;
import app.base.BaseUser;
import app.model.Channel;
import app.observers.EditMode;
import credentials.CredentialsHelper;
import app.viewmodel.LoginProvider;
import app.viewmodel.SignInViewModel;

import java.util.Objects;
import com.google.android.gms.tasks.Task;

/**
 * The branches of FragmentClickListener that nothing in the program creates and that stand on other libraries'
 * internals under scrambled names: kind 0 (AuthenticationFragment's e-mail button, which sets its own listener; Google
 * Play services' credential internals) and kind 3 (a channel recipients screen's "remove" button; Fragment's own
 * arguments field `B`; the built ChannelRecipientsFragment opens that screen through its view model). Kept here
 * unchanged and left out of the build (build/excluded.txt, README).
 */
public class FragmentClickListenerLeftOut extends FragmentClickListener {

	/**
	 * owner and kind are kept by FragmentClickListener; onClick casts owner according to kind.
	 */
	public FragmentClickListenerLeftOut(Object owner, int kind) {
		super(owner, kind);
	}

	@Override
	public void onClick(View view) {
		int i = kind;
		// obj and credential start null, so the later null checks catch a task result that carried
		// no credential.
		Object obj = null;
		Credential credential = null;
		switch (i) {
			case 0: {
				AuthenticationFragment this$0 = (AuthenticationFragment) owner;
				int i2 = AuthenticationFragment.DEFAULT_ARG;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
				// The invite's user email, or null when no invite is cached or it has no user.
				BaseInviteInfo baseInviteIntent = Twist.getCache().inviteIntent;
				BaseUser baseUser2;
				String str;
				if (baseInviteIntent != null && (baseUser2 = baseInviteIntent.user) != null) {
					str = baseUser2.email;
				} else {
					str = null;
				}
				// A known email goes straight to the view model's check, and the credentials
				// helper is not touched.
				if (str != null) {
					this$0.getViewModel().checkEmail(str);
				} else {
					// No invite e-mail: use a saved credential or let the user pick an e-mail hint.
					CredentialsHelper credentialsHelper = this$0.googleSignInHelper;
					// isRequesting is set before any work and is only passed when false, so a
					// second tap during a running request skips the helper.
					if (credentialsHelper != null && !credentialsHelper.isRequesting) {
						credentialsHelper.isRequesting = true;
						credentialsHelper.requestStartedAt = System.currentTimeMillis();
						Task<i9.b_2> task = credentialsHelper.resultTask;
						// With no result task, nothing is launched, but finishRequest still runs
						// below.
						if (task != null) {
							// A successful task hands its credential to onCredentialRetrieved; a
							// result without one throws IllegalStateException.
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
								// A resolvable failure whose status check passes launches the
								// resolution's IntentSender through resolveLauncher. A missing
								// PendingIntent throws IllegalArgumentException.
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
												// No activity to handle the resolution goes to the
												// helper's error handling instead of crashing the
												// click.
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
									// An empty session id is replaced by a newly generated one;
									// otherwise it must be non-null.
									if (TextUtils.isEmpty(sessionId)) {
										sessionId = ba.c_2.a();
									} else {
										Objects.requireNonNull(sessionId, "null reference");
									}
									Intent intent = new Intent("com.google.android.gms.auth.api.credentials.PICKER").putExtra("claimedCallingPackage", (String) null);
									intent.putExtra("logSessionId", sessionId);
									// The HintRequest travels in the intent as marshalled Parcel
									// bytes, and the parcel is recycled once the bytes are taken.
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
						// finishRequest ends every request this branch started, whichever outcome
						// the task had.
						credentialsHelper.finishRequest();
					}
				}
				// This runs for both the invite email and the credential path, so the screen
				// always moves to the email provider.
				SignInViewModel viewModel = this$0.getViewModel();
				LoginProvider.EmailProvider emailProvider = LoginProvider.EmailProvider.INSTANCE;
				viewModel.selectedProvider.post(emailProvider);
				return;
			}
			// Kind 3 opens the channel's recipients screen to remove members, expecting a result.
			case 3: {
				ChannelRecipientsFragment this$04 = (ChannelRecipientsFragment) owner;
				int i5 = ChannelRecipientsFragment.NO_FLAGS;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$04, "this$0");
				Context context = this$04.requireContext();
				long j = this$04.getViewModel().channelId;
				// B holds the fragment's arguments. A missing bundle or a missing mode throws
				// IllegalArgumentException before anything opens.
				Bundle bundle = this$04.B;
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
				// The view model must already hold the channel; otherwise the click throws and
				// nothing opens.
				if (channel == null) {
					throw new IllegalArgumentException("Required value was null.".toString());
				}
				// The result comes back under request code 1.
				this$04.startActivityForResult(ManageRecipientsActivity.createIntent(context, j, editMode, recipientsMode, channel), 1);
				return;
			}
			default:
				// Any other kind is handled by FragmentClickListener.
				super.onClick(view);
		}
	}
}
