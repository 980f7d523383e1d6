/*
 * Hosts one channel-browsing fragment chosen by membership state, reading the user id, workspace
 * id and browse type that newIntent writes as intent extras. createFragment checks each extra with
 * require or requireNotNull, so a missing bundle, a missing or -1 id, or a missing type throws
 * IllegalArgumentException. Only the two ids are passed on to the fragment as arguments.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.observers.FragmentHostActivity
import app.ui.common.MembershipState
import app.util2.IntentExtras
import com.zallano.ui.fragments.BrowseArchivedChannelsFragment
import com.zallano.ui.fragments.BrowseChannelsFragment2

class BrowseChannelsActivity : FragmentHostActivity() {
    override fun createFragment(): Fragment {
        // Required long arguments use -1 as the missing value
        val userIdExtras = intent?.extras
        // getLong returns the -1 default when the key is absent, so a missing id is caught by the
        // require below.
        val userIdArgument = userIdExtras?.getLong("extras.current_user_id", -1L)
        requireNotNull(userIdExtras) { "bundle is null for extras.current_user_id" }
        requireNotNull(userIdArgument) { "argument for extras.current_user_id is null" }
        require(userIdArgument != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
        val userId: Long = userIdArgument

        val organizationIdExtras = intent?.extras
        val organizationIdArgument = organizationIdExtras?.getLong("extras.workspace_id", -1L)
        requireNotNull(organizationIdExtras) { "bundle is null for extras.workspace_id" }
        requireNotNull(organizationIdArgument) { "argument for extras.workspace_id is null" }
        require(organizationIdArgument != -1L) { "argument for key extras.workspace_id - is invalid (-1)" }
        val organizationId: Long = organizationIdArgument

        val typeExtras = intent?.extras
        val typeArgument = typeExtras?.getSerializable("extras.browse_channels_type")
        requireNotNull(typeExtras) { "bundle is null for extras.browse_channels_type" }
        requireNotNull(typeArgument) { "argument for extras.browse_channels_type is null" }
        // The cast relies on newIntent having stored a MembershipState under this key.
        val browseChannelsType = typeArgument as MembershipState

        // The when covers each MembershipState value, so it needs no else branch.
        return when (browseChannelsType) {
            MembershipState.NOT_JOINED -> BrowseChannelsFragment2()
            MembershipState.ARCHIVED -> BrowseArchivedChannelsFragment()
        }.also { IntentExtras.withArguments(it, "extras.current_user_id" to userId, "extras.workspace_id" to organizationId) }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context, userId: Long, organizationId: Long, browseChannelsType: MembershipState): Intent {
            val intent = Intent(context, BrowseChannelsActivity::class.java)
            IntentExtras.putExtras(
                    intent,
                    "extras.current_user_id" to userId,
                    "extras.workspace_id" to organizationId,
                    "extras.browse_channels_type" to browseChannelsType
            )
            return intent
        }
    }
}
