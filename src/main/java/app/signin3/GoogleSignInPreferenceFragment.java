/*
 * Gives a ProgressListFragment preference screen the same Google sign-in wiring as
 * GoogleSignInActivity. onCreate builds the delegate's client, onStart connects it and onStop
 * disconnects it. The resolution flag is saved with the instance state.
 */
package app.signin3;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceGroup;

import app.settings.ProgressListFragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class GoogleSignInPreferenceFragment extends ProgressListFragment implements GoogleSignInDelegate.GoogleSignInHost {
   /**
    * Built with the fragment so that the delegate's result launchers are registered before
    * onCreate, as the Activity Result API requires.
    */
   public final GoogleSignInDelegate<GoogleSignInPreferenceFragment> delegate = new GoogleSignInDelegate<>(this);

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Builds googleApiClient. The null checks in onStart and onStop throw if this has not run first.
      this.delegate.initialize(bundle);
   }

   @Override
   public void onSaveInstanceState(Bundle bundle) {
      // The preference screen's state is saved by the superclass under "android:preferences".
      super.onSaveInstanceState(bundle);

      Intrinsics.checkNotNullParameter(bundle, "outState");
      // initialize reads this key back on recreation, which keeps a running resolution from being
      // launched again.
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
      super.onViewCreated(view, bundle);
      // Progress starts hidden once the view exists, and the delegate's onConnected shows it.
      this.delegate.host.setProgressVisible(false);
   }
}
