/*
 * Gives a progress-capable preference fragment the same Google sign-in delegate lifecycle wiring
 * as the engine fragment variant. The one difference is that saving state also stores the
 * preference hierarchy under the "android:preferences" key, alongside the delegate's resolving
 * flag.
 */
package com.zallano.ui.fragments.google

import android.os.Bundle
import android.view.View
import com.zallano.ui.fragments.preference.ProgressPreferenceFragment

abstract class GoogleSignInPreferenceFragment :
    ProgressPreferenceFragment(), GoogleSignInFragmentDelegate.Callback {

  /**
   * Created at construction so the delegate can register its result launchers before this fragment
   * is created.
   */
  private val signInDelegate =
      GoogleSignInFragmentDelegate<GoogleSignInPreferenceFragment>(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    signInDelegate.buildClient(savedInstanceState)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // preferenceScreen can be null before any preferences are set, in which case only the delegate
    // flag is saved.
    if (preferenceScreen != null) {
      val container = Bundle()
      preferenceScreen!!.saveHierarchyState(container)
      outState.putBundle("android:preferences", container)
    }
    signInDelegate.onSaveInstanceState(outState)
  }

  override fun onStart() {
    super.onStart()
    signInDelegate.onStart()
  }

  override fun onStop() {
    super.onStop()
    signInDelegate.onStop()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setLoading(false)
  }
}
