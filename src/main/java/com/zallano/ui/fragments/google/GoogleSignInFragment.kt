/*
 * Hooks a Google sign-in delegate into an engine fragment's lifecycle: the delegate builds its
 * client in onCreate, connects in onStart, disconnects in onStop and saves its resolving flag,
 * while subclasses supply the Callback methods.
 */
package com.zallano.ui.fragments.google

import android.os.Bundle
import android.view.View
import com.zallano.ui.fragments.engine.EngineFragment

abstract class GoogleSignInFragment : EngineFragment(), GoogleSignInFragmentDelegate.Callback {

  /**
   * Built as a field initializer so the delegate's init can register its result launchers before
   * the fragment reaches the created state, which registerForActivityResult requires.
   */
  private val signInDelegate =
      GoogleSignInFragmentDelegate<GoogleSignInFragment>(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    signInDelegate.buildClient(savedInstanceState)
  }

  override fun onSaveInstanceState(outState: Bundle) {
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
