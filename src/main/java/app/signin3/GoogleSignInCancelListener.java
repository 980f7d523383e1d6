/*
 * Cancel listener for the Play services error dialog built in
 * GoogleSignInDelegate.onConnectionFailed. Cancelling ends the resolution state and hides
 * progress.
 */
package app.signin3;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class GoogleSignInCancelListener implements DialogInterface.OnCancelListener {
   public final GoogleSignInDelegate delegate;

   public GoogleSignInCancelListener(GoogleSignInDelegate delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      GoogleSignInDelegate delegate = this.delegate;
      Intrinsics.checkNotNullParameter(delegate, "this$0");
      // Clearing the flag lets the next connection failure be resolved again.
      delegate.resolvingError = false;
      ((GoogleSignInDelegate.GoogleSignInHost)delegate.host).setProgressVisible(false);
   }
}
