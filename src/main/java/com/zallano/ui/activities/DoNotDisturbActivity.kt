/*
 * Its createFragment override returns a new SnoozeDndFragment with no arguments, so launching
 * needs no extras.
 */
package com.zallano.ui.activities

import androidx.fragment.app.Fragment
import app.observers.FragmentHostActivity
import com.zallano.ui.fragments.SnoozeDndFragment

class DoNotDisturbActivity : FragmentHostActivity() {
	override fun createFragment(): Fragment {
		return SnoozeDndFragment()
	}
}
