package app.signin3;

import android.os.Bundle;
import android.view.View;

import app.ui.base2.ToolbarFragment;

import butterknife.ButterKnife;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fragment base that hosts a GoogleSignInDelegate and forwards its lifecycle calls to it.
 */
public abstract class GoogleSignInActivity extends ToolbarFragment implements GoogleSignInDelegate.GoogleSignInHost {
   /**
    * Created as a field initializer, so the delegate exists before any lifecycle callback runs.
    */
   public final GoogleSignInDelegate<GoogleSignInActivity> delegate = new GoogleSignInDelegate<>(this);

   @Override
   public void B0(Bundle bundle) {
      super.B0(bundle);
      // This builds googleApiClient. The null checks in Q0 and R0 throw if this has not run first.
      this.delegate.initialize(bundle);
   }

   @Override
   public void P0(Bundle bundle) {
      Intrinsics.checkNotNullParameter(bundle, "outState");
      // Read back under the same key by GoogleSignInDelegate.initialize.
      bundle.putBoolean("resolving_error", this.delegate.resolvingError);
   }

   @Override
   public void Q0() {
      Z = true;
      n9.c_2 client = this.delegate.googleApiClient;
      if (client == null) {
         Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
         // The Kotlin helper always throws, so this line is never reached.
         throw null;
      }
      client.a();
   }

   @Override
   public void R0() {
      Z = true;
      n9.c_2 client = this.delegate.googleApiClient;
      if (client == null) {
         Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
         throw null;
      }
      client.d();
   }

   @Override
   public void S0(View view, Bundle bundle) {
      this.unbinder = ButterKnife.bind(this, view);
      this.delegate.host.setProgressVisible(false);
   }
}
