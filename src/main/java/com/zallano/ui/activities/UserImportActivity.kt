/*
 * Hosts UserImportFragment and copies five extras from the launching intent into the fragment's
 * arguments under the same keys. Absent extras fall back to -1 for the two ids, null for user_ids
 * and 0 for the two type ints. The up affordance is enabled.
 */
package com.zallano.ui.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.UserImportFragment
import app.observers.FragmentHostActivity

class UserImportActivity : FragmentHostActivity() {

  companion object {
    const val NO_RESULT = 0
  }

  override fun isHomeAsUpEnabled(): Boolean {
    return true
  }

  override fun createFragment(): Fragment {
    // Values pass through unchecked, so the fragment receives -1 when an id extra is absent.
    val workspaceId = intent.getLongExtra("extras.workspace_id", -1L)
    val id = intent.getLongExtra("extras.id", -1L)
    // getLongArrayExtra returns null when the key is absent, and that null is stored in the bundle
    // as is.
    val userIds = intent.getLongArrayExtra("extras.user_ids")
    val usersManagementType = intent.getIntExtra("extras.users_management_type", 0)
    val usersImportType = intent.getIntExtra("extras.users_import_type", 0)
    val bundle = Bundle()
    bundle.putLong("extras.workspace_id", workspaceId)
    bundle.putLong("extras.id", id)
    bundle.putLongArray("extras.user_ids", userIds)
    bundle.putInt("extras.users_management_type", usersManagementType)
    bundle.putInt("extras.users_import_type", usersImportType)
    val fragment: Fragment = UserImportFragment()
    fragment.arguments = bundle
    return fragment
  }
}
