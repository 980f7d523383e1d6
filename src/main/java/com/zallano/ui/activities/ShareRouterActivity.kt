/*
 * Hosts AddExternalContentFragment for shared content; a later intent replaces the current one
 * before the fragment is started again, so it reads the new share.
 */
package com.zallano.ui.activities

import android.content.Intent
import androidx.fragment.app.Fragment
import app.observers.FragmentHostActivity
import com.zallano.ui.fragments.AddExternalContentFragment

class ShareRouterActivity : FragmentHostActivity() {
  override fun createFragment(): Fragment {
    return AddExternalContentFragment()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Without this, getIntent() would still return the first share intent when the fragment
    // restarts.
    setIntent(intent)
    startFragment()
  }
}
