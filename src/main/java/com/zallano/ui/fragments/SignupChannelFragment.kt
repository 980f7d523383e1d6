/*
 * Collects a name in the shared signup form and submits it as a new channel in the current
 * workspace, with the current user as creator and only member. Before the add is queued on the
 * view model's sync manager, the view model's receiver is registered for the channel-add
 * broadcast, and the view watches the view model's result through an AttachmentUrlObserver.
 */
package com.zallano.ui.fragments

import android.app.Application
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.R
import com.zallano.Twist
import com.zallano.engine.sync.SyncManager
import com.zallano.model.Channel
import com.zallano.model.Session
import com.zallano.viewmodel.CreateChannelViewModel
import observers.AttachmentUrlObserver

class SignupChannelFragment : AbsSignupFormFragment() {

    /**
     * Activity-scoped, so the registered receiver and the result outlive this fragment and are
     * shared with the hosting activity.
     */
    private val viewModelLazy = activityViewModels<CreateChannelViewModel>()

    override fun getEmptyFieldError(): String {
        return getString(R.string.form_empty_team_name)
    }

    override fun submitForm(validFormData: String) {
        // requireNotNull throws IllegalArgumentException when no session is loaded, so a submit
        // before sign-in crashes instead of creating a channel with no owner.
        val session: Session = requireNotNull((requireContext().applicationContext as Twist).session.value)
        val viewModel = viewModelLazy.value
        val workspaceId = Twist.appState().currentWorkspaceId
        val userId = session.currentUserId
        // Listen for the result of the channel creation request
        LocalBroadcastManager.getInstance(viewModel.getApplication<Application>())
            .registerReceiver(viewModel.receiver, IntentFilter("/v3.9/channels/add"))
        val manager: SyncManager = viewModel.engine.syncManager
        // The entered name becomes the channel name, and longArrayOf(userId) makes the creator its
        // single member.
        manager.add(
            Channel(
                workspaceId, validFormData, "", userId, longArrayOf(userId), 0, true, true,
                Channel.DEFAULT_IDS, Channel.DEFAULT_IDS, false
            ),
            1
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupForm(R.string.channel_creation_title, R.string.channel_creation_desc, R.string.channel_creation_name, R.string.channel_creation_button)
        // Bound to viewLifecycleOwner so the observer is removed when the view is destroyed and
        // added again on the next onViewCreated.
        viewModelLazy.value.result.observe(viewLifecycleOwner, AttachmentUrlObserver(this))
    }

    companion object
}
