/*
 * Hosts TimeOffFragment through FragmentHostActivity, which asks createFragment for the screen's
 * content.
 */
package com.zallano.ui.activities

import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.TimeOffFragment
import app.observers.FragmentHostActivity

class TimeOffActivity : FragmentHostActivity() {
  override fun createFragment(): Fragment {
    return TimeOffFragment()
  }
}
