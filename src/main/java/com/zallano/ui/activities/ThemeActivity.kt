/*
 * Shows ThemeFragment inside the shared fragment host, with no extras or setup of its own.
 */
package com.zallano.ui.activities

import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.ThemeFragment
import app.observers.FragmentHostActivity

class ThemeActivity : FragmentHostActivity() {

  override fun createFragment(): Fragment {
    return ThemeFragment()
  }
}
