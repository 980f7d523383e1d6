/*
 * Result callback passed to signOut by GoogleSignInDelegate.connect. It forwards each returned
 * Status to the host's onSignInError, whether or not that status reports success.
 */
package app.signin3;

import com.google.android.gms.common.api.Status;

import kotlin.jvm.internal.Intrinsics;

public final class SignInErrorCallback implements com.google.android.gms.common.api.ResultCallback<Status> {
   public final GoogleSignInDelegate delegate;

   public SignInErrorCallback(GoogleSignInDelegate delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void onResult(Status result) {
      GoogleSignInDelegate delegate = this.delegate;
      Status status = (Status)result;
      Intrinsics.checkNotNullParameter(delegate, "this$0");
      ((GoogleSignInDelegate.GoogleSignInHost)delegate.host).onSignInError(status);
   }
}
