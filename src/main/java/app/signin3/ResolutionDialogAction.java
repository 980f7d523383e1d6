/*
 * Click action for the positive button of the Play services error dialog. It asks
 * GoogleApiAvailability for the error's resolution PendingIntent and launches its IntentSender
 * through the delegate's resolutionLauncher, so the outcome returns to ResolutionResultCallback.
 * Passing 2 to the Lambda superclass gives it two arguments, the dialog and the clicked button.
 */
package app.signin3;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.IntentSender;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResolutionDialogAction extends Lambda implements Function2 {
   /**
    * apiClient holds the GoogleApiAvailability instance, which is used only to get the resolution
    * PendingIntent.
    */
   public final com.google.android.gms.common.GoogleApiAvailability apiClient;
   public final com.google.android.gms.common.ConnectionResult connectionResult;
   public final FragmentActivity fragmentManager;
   public final GoogleSignInDelegate<?> delegate;

   @Override
   public Object invoke(Object dialog, Object which) {
      DialogInterface dialogInterface = (DialogInterface)dialog;
      ((Number)which).intValue();
      Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
      PendingIntent resolution = this.apiClient.getErrorResolutionPendingIntent(this.fragmentManager, this.connectionResult);
      // When no PendingIntent comes back, the click throws IllegalArgumentException instead of
      // launching.
      if (resolution != null) {
         IntentSender intentSender = resolution.getIntentSender();
         androidx.activity.result.IntentSenderRequest request = new androidx.activity.result.IntentSenderRequest.Builder(intentSender).build();
         this.delegate.resolutionLauncher.launch(request);
         return Unit.INSTANCE;
      } else {
         throw new IllegalArgumentException("Required value was null.".toString());
      }
   }

   public ResolutionDialogAction(com.google.android.gms.common.GoogleApiAvailability apiClient, FragmentActivity fragmentManager, com.google.android.gms.common.ConnectionResult connectionResult, GoogleSignInDelegate<?> delegate) {
      super(2);
      this.apiClient = apiClient;
      // Receives the activity that GoogleSignInDelegate.onConnectionFailed used to build the dialog.
      this.fragmentManager = fragmentManager;
      this.connectionResult = connectionResult;
      this.delegate = delegate;
   }
}
