package app.signin3;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.IntentSender;

import androidx.fragment.app.r_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Positive-button action for the Play services error dialog. It starts the resolution through the
 * delegate's resolutionLauncher.
 */
public final class ResolutionDialogAction extends Lambda implements Function2 {
   public final m9.e_2 apiClient;
   public final m9.b_2 connectionResult;
   public final r_2 fragmentManager;
   public final GoogleSignInDelegate<?> delegate;

   @Override
   public Object invoke(Object dialog, Object which) {
      DialogInterface dialogInterface = (DialogInterface)dialog;
      ((Number)which).intValue();
      Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
      PendingIntent resolution = this.apiClient.e(this.fragmentManager, this.connectionResult);
      // If no resolution PendingIntent is returned, this throws IllegalArgumentException instead
      // of launching anything.
      if (resolution != null) {
         IntentSender intentSender = resolution.getIntentSender();
         androidx.activity.result.e_2 request = new androidx.activity.result.e_2(intentSender, null, 0, 0);
         this.delegate.resolutionLauncher.a(request, null);
         return Unit.INSTANCE;
      } else {
         throw new IllegalArgumentException("Required value was null.".toString());
      }
   }

   public ResolutionDialogAction(m9.e_2 apiClient, r_2 fragmentManager, m9.b_2 connectionResult, GoogleSignInDelegate<?> delegate) {
      // Arity 2 matches Function2: the dialog and the button index.
      super(2);
      this.apiClient = apiClient;
      // Receives the activity that GoogleSignInDelegate.k used to build the dialog.
      this.fragmentManager = fragmentManager;
      this.connectionResult = connectionResult;
      this.delegate = delegate;
   }
}
