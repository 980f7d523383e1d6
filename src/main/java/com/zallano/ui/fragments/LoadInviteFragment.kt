/*
 * Shows a loading screen while an invite is looked up. On first creation it reads the invite code
 * and mode from its arguments and registers the activity-scoped AcceptInviteViewModel's receiver
 * for the two lookup actions. It then sends an InviteJoinAction. The view model's loading LiveData
 * switches between the progress bar and the content container. After recreation with saved state
 * nothing is re-sent, relying on the activity-scoped view model.
 */
package com.zallano.ui.fragments

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewCrossfader
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.zallano.R
import app.util2.ToolbarUtils
import app.viewmodel.AcceptInviteViewModel
import app.viewmodel.InviteJoinAction

class LoadInviteFragment : ToolbarFragment() {

    private val viewModel: AcceptInviteViewModel by activityViewModels()
    private val visibilityController = ViewCrossfader(1)

    override fun onCreateView(inflater: LayoutInflater, root: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_load_invite, root, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        val container = view.findViewById<View>(R.id.container)

        ToolbarUtils.setupToolbar(activity as AppCompatActivity, toolbar, "")

        // Loading true shows only the progress bar, and false shows only the container.
        viewModel.loading.observe(viewLifecycleOwner) { loading: Boolean ->
            progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            container.visibility = if (loading) View.GONE else View.VISIBLE
        }

        // savedInstanceState is null only on first creation, so recreation neither registers the
        // receiver again nor repeats the lookup.
        if (savedInstanceState == null) {
            // requireArguments throws if there are no arguments at all, and a missing key throws
            // IllegalArgumentException naming that key.
            val inviteCode = requireArguments().getString("extras.invite_code")
                    ?: throw IllegalArgumentException("argument for extras.invite_code is null")
            val inviteMode = requireArguments().getString("extras.invite_mode")
                    ?: throw IllegalArgumentException("argument for extras.invite_mode is null")
            val model = viewModel
            // Listen for the invite lookup response before the request is sent
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(model.getApplication()).registerReceiver(model.receiver, IntentFilter().apply {
                // The first action covers an invite lookup and the second a URL-join lookup; the
                // one receiver handles whichever response arrives.
                addAction("/v3.9/invites/getone")
                addAction("/v3.9/url_join/getone")
            })
            val apiClient = model.accountComponent
            // The mode comes before the code, unlike the order in which they were read above.
            InviteJoinAction(inviteMode, inviteCode, 1).handle(apiClient.apiClient, apiClient.messageHandler, apiClient.badgeManager, apiClient.syncCoordinator)
        }

        visibilityController.e(container, progressBar)
    }

}
