package com.zallano.ui.activities

import androidx.fragment.app.Fragment
import app.observers.FragmentHostActivity
import com.zallano.ui.fragments.ErrorsFragment

/**
 * Hosts an ErrorsFragment with no arguments; intent extras are ignored.
 */
class ErrorsActivity : FragmentHostActivity() {
	override fun createFragment(): Fragment {
		return ErrorsFragment()
	}
}
