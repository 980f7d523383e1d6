package app.signin3;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceGroup;

import app.settings.ProgressListFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Preference-list fragment base with the same GoogleSignInDelegate wiring as GoogleSignInActivity.
 */
public abstract class GoogleSignInPreferenceFragment extends ProgressListFragment implements GoogleSignInDelegate.GoogleSignInHost {
   public final GoogleSignInDelegate<GoogleSignInPreferenceFragment> delegate = new GoogleSignInDelegate<>(this);

   @Override
   public void B0(Bundle bundle) {
      super.B0(bundle);
      // Builds googleApiClient. The null checks in Q0 and R0 throw if this has not run first.
      this.delegate.initialize(bundle);
   }

   @Override
   public void P0(Bundle bundle) {
      PreferenceGroup preferenceScreen = this.t0.g;
      // Preference state is saved under "android:preferences" only when a preference screen is
      // set.
      if (preferenceScreen != null) {
         Bundle preferencesState = new Bundle();
         preferenceScreen.m(preferencesState);
         bundle.putBundle("android:preferences", preferencesState);
      }

      Intrinsics.checkNotNullParameter(bundle, "outState");
      // Read back under the same key by GoogleSignInDelegate.initialize.
      bundle.putBoolean("resolving_error", this.delegate.resolvingError);
   }

   @Override
   public void Q0() {
      super.Q0();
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
      androidx.preference.f_2 preferenceManager = this.t0;
      preferenceManager.h = null;
      preferenceManager.i = null;
      n9.c_2 client = this.delegate.googleApiClient;
      if (client == null) {
         Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
         throw null;
      }
      client.d();
   }

   @Override
   public void S0(View view, Bundle bundle) {
      super.S0(view, bundle);
      // Progress starts hidden once the view exists.
      this.delegate.host.setProgressVisible(false);
   }
}
