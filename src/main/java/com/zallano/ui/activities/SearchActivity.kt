/*
 * Opens search by forwarding the current user and workspace ids into a SearchFragment. No id is
 * validated here, so a missing extra reaches the fragment as -1.
 */
package com.zallano.ui.activities

import androidx.fragment.app.Fragment
import app.observers.FragmentHostActivity
import app.util2.IntentExtras
import com.zallano.ui.fragments.SearchFragment

class SearchActivity : FragmentHostActivity() {
  override fun createFragment(): Fragment {
    val currentUserId = intent.getLongExtra("extras.current_user_id", -1L)
    val workspaceId = intent.getLongExtra("extras.workspace_id", -1L)

    val fragment = SearchFragment()
    IntentExtras.putArguments(fragment,
                              "extras.current_user_id" to currentUserId,
                              "extras.workspace_id" to workspaceId)
    return fragment
  }
}
