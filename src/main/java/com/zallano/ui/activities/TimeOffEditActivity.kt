/*
 * Hosts TimeOffEditFragment. createIntent returns a plain explicit intent with no extras, so
 * nothing here passes arguments to the fragment.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.TimeOffEditFragment
import app.observers.FragmentHostActivity

class TimeOffEditActivity : FragmentHostActivity() {

  companion object {
    fun createIntent(context: Context): Intent {
      return Intent(context, TimeOffEditActivity::class.java)
    }
  }

  override fun createFragment(): Fragment {
    return TimeOffEditFragment()
  }
}
