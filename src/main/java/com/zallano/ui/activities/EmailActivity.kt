/*
 * Its createFragment override returns a new EmailsFragment with no arguments, so launching needs
 * no extras.
 */
package com.zallano.ui.activities

import androidx.fragment.app.Fragment
import app.observers.FragmentHostActivity
import com.zallano.ui.fragments.EmailsFragment

class EmailActivity : FragmentHostActivity() {
	override fun createFragment(): Fragment {
		return EmailsFragment()
	}
}
