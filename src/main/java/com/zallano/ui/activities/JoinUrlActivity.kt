/*
 * Hosts a single fragment that gets a workspace id and current user id from the launching intent.
 * createIntent writes both ids under file-private keys, and createFragment reads them back and
 * copies them into the fragment's arguments.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.zallano.util.putArguments as withExtras
import com.zallano.ui.fragments.JoinUrlFragment
import app.observers.FragmentHostActivity

class JoinUrlActivity : FragmentHostActivity() {
    /**
     * Both ids must be present and not -1, or this throws before any fragment is made.
     */
    override fun createFragment(): Fragment {
        val workspaceId = intent.getMandatoryLongExtra(EXTRAS_WORKSPACE_ID)
        val currentUserId = intent.getMandatoryLongExtra(EXTRAS_CURRENT_USER_ID)

        val arguments = Bundle()
        arguments.putLong(EXTRAS_WORKSPACE_ID, workspaceId)
        arguments.putLong(EXTRAS_CURRENT_USER_ID, currentUserId)
        val fragment = JoinUrlFragment()
        fragment.arguments = arguments
        return fragment
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object IntentBuilder {
        @JvmStatic
        fun createIntent(context: Context, workspaceId: Long, currentUserId: Long): Intent {
            return Intent(context, JoinUrlActivity::class.java).withExtras(
                EXTRAS_WORKSPACE_ID to workspaceId,
                EXTRAS_CURRENT_USER_ID to currentUserId
            )
        }
    }
}

// Reads a required long extra; -1 counts as missing.
private fun Intent?.getMandatoryLongExtra(key: String): Long {
    val extras = this?.extras
    // A missing key reads as -1 through the default, so the last check catches it: an intent
    // without a workspace id throws "argument for key extras.workspace_id - is invalid (-1)".
    val value = extras?.getLong(key, -1L)
    if (extras == null) {
        throw IllegalArgumentException("bundle is null for $key")
    }
    if (value == null) {
        throw IllegalArgumentException("argument for $key is null")
    }
    if (value == -1L) {
        throw IllegalArgumentException("argument for key $key - is invalid (-1)")
    }
    return value
}

private const val EXTRAS_WORKSPACE_ID = "extras.workspace_id"
private const val EXTRAS_CURRENT_USER_ID = "extras.current_user_id"
