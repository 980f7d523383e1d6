/*
 * Base fragment that hosts Google sign-in on a toolbar screen through a GoogleSignInDelegate.
 * onCreate builds the delegate's client, onStart connects it and onStop disconnects it, so the
 * connection follows the started state of the fragment. Subclasses supply the GoogleSignInHost
 * callbacks the delegate calls.
 */
package app.signin3;

import android.os.Bundle;
import android.view.View;

import app.ui.base2.ToolbarFragment;

import butterknife.ButterKnife;

import kotlin.jvm.internal.Intrinsics;

public abstract class GoogleSignInActivity extends ToolbarFragment implements GoogleSignInDelegate.GoogleSignInHost {
   /**
    * Created with the fragment, before onCreate, because the delegate's constructor registers
    * activity result launchers, and the Activity Result API requires that registration before the
    * fragment is created.
    */
   public final GoogleSignInDelegate<GoogleSignInActivity> delegate = new GoogleSignInDelegate<>(this);

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // This builds googleApiClient. The null checks in onStart and onStop throw if this has not run first.
      this.delegate.initialize(bundle);
   }

   @Override
   public void onSaveInstanceState(Bundle bundle) {
      Intrinsics.checkNotNullParameter(bundle, "outState");
      // Stored under the key that initialize reads back on recreation, so a resolution already
      // running is not launched a second time.
      bundle.putBoolean("resolving_error", this.delegate.resolvingError);
   }

   @Override
   public void onStart() {
      super.onStart();
      com.google.android.gms.common.api.GoogleApiClient client = this.delegate.googleApiClient;
      if (client == null) {
         Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
         throw null;
      }
      client.connect();
   }

   @Override
   public void onStop() {
      super.onStop();
      com.google.android.gms.common.api.GoogleApiClient client = this.delegate.googleApiClient;
      if (client == null) {
         Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
         throw null;
      }
      client.disconnect();
   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      this.unbinder = ButterKnife.bind(this, view);
      // Progress starts hidden once the views are bound, and onConnected shows it again.
      this.delegate.host.setProgressVisible(false);
   }
}
