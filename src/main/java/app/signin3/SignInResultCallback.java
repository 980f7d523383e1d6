/*
 * Result callback for GoogleSignInDelegate.revokeAccess. It forwards the revoke Status to the
 * host's onRevokeAccessComplete unless the request was silent.
 */
package app.signin3;

import com.google.android.gms.common.api.Status;

import kotlin.jvm.internal.Intrinsics;

public final class SignInResultCallback implements com.google.android.gms.common.api.ResultCallback<Status> {
   public final GoogleSignInDelegate delegate;
   /**
    * Holds the silent argument of revokeAccess despite its name, and true suppresses the host
    * call.
    */
   public final boolean revokeAccess;

   public SignInResultCallback(boolean revokeAccess, GoogleSignInDelegate delegate) {
      this.revokeAccess = revokeAccess;
      this.delegate = delegate;
   }

   @Override
   public final void onResult(Status result) {
      boolean revokeAccess = this.revokeAccess;
      GoogleSignInDelegate delegate = this.delegate;
      Status status = (Status)result;
      Intrinsics.checkNotNullParameter(delegate, "this$0");
      if (!revokeAccess) {
         ((GoogleSignInDelegate.GoogleSignInHost)delegate.host).onRevokeAccessComplete(status);
      }

   }
}
