/*
 * Shows a SearchDetailFragment for one search result. createIntent stores the extras under fixed
 * keys. createFragment, called by FrameActivity on first creation, reads them back, checks the
 * required ones and copies all seven into the fragment's arguments under the same keys. A missing
 * required extra throws IllegalArgumentException out of onCreate instead of returning null, so
 * FrameActivity's null path is never taken here.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.SearchDetailFragment
import com.zallano.util.withArguments

class SearchDetailActivity : FrameActivity() {

    override fun createFragment(): Fragment? {
        val currentUserId: Long = requireLongExtra("extras.current_user_id")
        val workspaceId: Long = requireLongExtra("extras.workspace_id")
        val searchId: String = requireStringExtra("extras.search_id")
        val searchDetailId: String = requireStringExtra("extras.search_detail_id")
        val detailLink = requireStringExtra("extras.detail_link")
        // Title and conversation are optional. A missing title stays null and a missing flag reads
        // as false.
        val title: String? = intent.getStringExtra("extras.title")
        val conversation: Boolean = intent.getBooleanExtra("extras.conversation", false)

        val fragment = SearchDetailFragment()
        fragment.withArguments(
            "extras.current_user_id" to currentUserId,
            "extras.workspace_id" to workspaceId,
            "extras.search_id" to searchId,
            "extras.search_detail_id" to searchDetailId,
            "extras.detail_link" to detailLink,
            "extras.title" to title,
            "extras.conversation" to conversation
        )
        return fragment
    }

    /**
     * Reads a required long extra; -1 counts as invalid.
     */
    private fun requireLongExtra(key: String): Long {
        val extras = intent?.extras
        // getLong falls back to -1, so a missing key and a stored -1 both fail at the range check.
        // For example, workspaceId -1 passed to createIntent is rejected here.
        val value = extras?.getLong(key, -1L)
        // The value is null only when the extras are null, so this check fires first and its
        // message names the missing bundle.
        requireNotNull(extras) { "bundle is null for $key" }
        requireNotNull(value) { "argument for $key is null" }
        require(value != -1L) { "argument for key $key - is invalid (-1)" }
        return value
    }

    /**
     * Reads a required string extra; error messages are prefixed with the intent's action, if any.
     */
    private fun requireStringExtra(key: String): String {
        val currentIntent = intent
        val extras = currentIntent?.extras
        // getString yields null both when the key is absent and when the value is not a String,
        // and both reject with the same message.
        val value = extras?.getString(key)
        requireNotNull(extras) {
            val message = "bundle is null for $key"
            // With no action the message is plain, e.g. "bundle is null for extras.search_id";
            // with action A it becomes "A - bundle is null for extras.search_id".
            currentIntent?.action?.let { "$it - $message" } ?: message
        }
        return requireNotNull(value) {
            val message = "argument for $key is null"
            currentIntent?.action?.let { "$it - $message" } ?: message
        }
    }

    /**
     * createIntent writes exactly the keys createFragment reads, so renaming a key on only one
     * side makes the activity throw on start.
     */
    companion object {
        /** A search result's hits (its detail link) in this screen. */
        @JvmStatic
        fun createIntent(context: Context, currentUserId: Long, workspaceId: Long, searchId: String, searchDetailId: String,
                         detailLink: String, title: String?, conversation: Boolean): Intent =
            Intent(context, SearchDetailActivity::class.java)
                .putExtra("extras.current_user_id", currentUserId)
                .putExtra("extras.workspace_id", workspaceId)
                .putExtra("extras.search_id", searchId)
                .putExtra("extras.search_detail_id", searchDetailId)
                .putExtra("extras.detail_link", detailLink)
                .putExtra("extras.title", title)
                .putExtra("extras.conversation", conversation)
    }
}
